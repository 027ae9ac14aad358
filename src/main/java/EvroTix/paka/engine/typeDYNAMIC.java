package EvroTix.paka.engine;

public class typeDYNAMIC {

	  // Flags
	  public int SAVED_FLAGS;// saved flags
	
	  public int oo;// castling rights
	  public int ep; // en passant square
	  public int cp;//saved captured piece
	
	  public int flags;
	  public int PositionalValue;
	
	  // - additional
	  public int lazy;
	  public int killer1;
	  public int killer2;
	  
	  public int material; // material evaluation
	  public int reversible;
	  public int move; //Move which led to current position
	  // attacks
	  public long wAtt;
	  public long bAtt;
	  public long wXray;
	  public long bXray;
	  public long wKcheck;
	  public long bKcheck;
	  public int wKdanger;
	  public int bKdanger;
	  // positional static eval
	  public SCORE STATIC;

	  public boolean move_is_check; // the move executed was a checking move

	  // Hashing
	  public long HASH;
	  public long PAWN_HASH;

	  // search
	  public boolean exact;

	  // gen
	  public int age;
	  
//      copy
	public void copy(typeDYNAMIC src){
		  wKcheck = src.wKcheck;
		  bKcheck = src.bKcheck;
		  oo = src.oo;
		  ep = src.ep;
		  cp = src.cp;
		  flags = src.flags;
		  lazy = src.lazy;
		  killer1 = src.killer1;
		  killer2 = src.killer2;
		  material = src.material; 
		  reversible = src.reversible;
		  move = src.move; 
		  wAtt = src.wAtt;
		  bAtt = src.bAtt;
		  wXray = src.wXray;
		  bXray = src.bXray;
		  STATIC= src.STATIC.c();
		  Value             = src.Value;
		  exact             = src.exact;
		  HASH              = src.HASH;
		  PAWN_HASH         = src.PAWN_HASH;
		}
	  
	  public int Value;
}
