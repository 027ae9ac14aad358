/*
 * Plain holder of two int fields, hash and Value, both starting at zero.
 */
package EvroTix.paka.engine;

public class typeEval 
{

  public typeEval()
  {
  }
  public int hash = 0;
  public int Value = 0;

}
