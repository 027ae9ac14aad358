package EvroTix.paka.engine;

/** Static evaluation for the side to move. */
public class Ev {
	public static final int MATE = 32000;

	/**
	 * Material, piece-square score weighed by game phase and pawn structure into DYN.Value. A
	 * position with no legal move is exact: mated (mv.checkmate set) or stalemate.
	 */
	public static void EVAL(wh_bl board, typeMOVE mv, int depth) {
		typePOS P = board.POSITION;
		typeDYNAMIC D = P.DYN;
		int phase = 0;
		for (int pc = 2; pc < 16; pc++) phase += Evaluation.PHASE[pc] * BitOps.POPCNT(P.bitboard[pc]);
		phase = Math.min(phase, 24);
		SCORE pawns = pawnEv.Eval(P);
		int op = D.STATIC.op + pawns.op, eg = D.STATIC.eg + pawns.eg;
		int v = D.material + (op * phase + eg * (24 - phase)) / 24;
		if (!P.wtm) v = -v;
		D.exact = !move_gen.AnyLegal(board);
		if (D.exact) {
			boolean mated = BitOps.IN_CHECK(P);
			v = mated ? -(MATE - P.height) : 0;
			if (mated && mv != null) mv.checkmate = true;
		}
		D.Value = v;
		// Learn the gain of the quiet move that led here.
		int m = D.move;
		if (P.DYN_1 != null && m != 0 && D.cp == 0 && !BitOps.MoveIsProm(m) && !D.exact) {
			int[] g = BoardTables.POSITIONAL_GAIN[P.sq[BitOps.TO(m)]];
			int gain = -v - P.DYN_1.Value;
			if (gain > g[m & 07777]) g[m & 07777] = gain;
			else g[m & 07777]--;
		}
	}
}
