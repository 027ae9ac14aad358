/*
 * Plain record of int fields: a move, separate upper and lower values and depths, flags and age.
 */
package EvroTix.paka.engine;

public class typeHash {

  public int hash = 0;
  public int move;
  public int ValueUpper;
  public int ValueLower;
  public int DepthUpper;
  public int DepthLower;
  public int flags;
  public int age;
}
