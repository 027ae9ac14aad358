/*
 * Holds the state of one staged move picker: the current phase, the read index into LIST, the
 * transposition move, and up to 64 bad captures.
 */
package EvroTix.paka.engine;

public class typeNEXT  {
  public int phase;
  public int mask;
  public int bc;
  public int[] BAD_CAPS ;//[64];
  public int exclude;
  public int trans_move;
  public int move;
  public long TARGET;
  public typeMoveList LIST ;
  
  // trans_move could be 0
  
  public typeNEXT()
  {
	LIST= new typeMoveList();
	BAD_CAPS = new int[64];
  }
}
