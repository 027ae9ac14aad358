package EvroTix.paka.engine;

public class typePOS {
	
  /**
   * Piece code per square, 0 for empty; validate treats codes above 0 as pieces.
   */
  public int[] sq;//[64];
  public int[] XRAYb;//[64];
  public int[] XRAYw;//[64];
  /**
   * One bitboard per piece code, 16 in all.
   */
  public long[] bitboard;//[16]
  public typeDYNAMIC DYN;
  public typeDYNAMIC DYN_1;
  public int wKsq;// White King square
  public int bKsq;// Black King square
  public long OccupiedBW; // occupied squares of both colours
  public int height; // position array height
  public boolean wtm;

  /**
   * DYN and DYN_1 are left null here and must be set before use.
   */
  public typePOS()
  {
	sq=new int [64];
    XRAYb=new int[64];
    XRAYw=new int[64];
    bitboard = new long[16];
    height=0;
  }
}
