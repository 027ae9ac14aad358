/*
 * Wraps a move code with its text form, score and node count.
 */
package EvroTix.paka.engine;

public class typeMOVE
{
public String movestr;
  public typeMOVE( int m)
  {
    // Masking clears the sign bit, while movestr is built from the unmasked code and stays null
    // for a zero move.
    move =0x7FFFFFFF & m;
    if(m!=0) movestr=util.MoveStr(m);
  }

  public int move = 0;
  public int Value = 0;
  public int nodes = 0;

  // session variable
  public boolean checkmate = false;
  public void copyMOVE(typeMOVE MOVE2C)
  {
    move  = MOVE2C.move;
    movestr = MOVE2C.movestr;
    Value = MOVE2C.Value;
  }
}
