/*
 * Plain holder of three int fields, Value, token and flags, all starting at zero.
 */
package EvroTix.paka.engine;

public class typeMATERIAL
{

  public int Value = 0;
  public int token;
  public int flags;

}
