/*
 * Fixed array of 255 pre-built zero moves; cnt, starting at zero, counts the slots in use.
 */
package EvroTix.paka.engine;

public class typeMoveList  {
  
  public typeMOVE[] moves ;
  public int cnt;
  public typeMoveList()
  {
	cnt=0;
	moves =new typeMOVE[255]; /* Should be big enough */
	for(int i=0;i<255;i++)
		moves[i]=new typeMOVE(0);
  }
}
