/*
 * Builds an engine instance by filling the static lookup tables, then loading the bundled
 * YakovBin.zip resource. It finally reads the standard start position from FEN into a new board.
 */
package EvroTix.paka.engine;

public class evroTix_eng {
	public typePOS pz; 
	public wh_bl w;
	String FENpos;
	public evroTix_eng(){
		BoardTables.inits();
   		Evaluation.inits();
   		pawnEv.inits();
   		
   		yakov.YakovInStream =getClass().getResourceAsStream("YakovBin.zip");
   		
   		yakov.UnzipYakov();
   		magic_mult.magic_mult_init();
   		pz = new typePOS();
   		w=new wh_bl(pz);
   		FENpos="rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
   		util.ReadFEN(w,FENpos);
	}
}
