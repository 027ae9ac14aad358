package EvroTix.paka.engine;

/** Pawn structure: passed, doubled and isolated pawns, cached by DYN.PAWN_HASH. */
public class pawnEv {
	/** PASSED[0][sq]: squares ahead of a white pawn on sq, on its file and the two beside it; [1] for Black. */
	static final long[][] PASSED = new long[2][64];
	private static final long[] FILE = new long[8];
	private static final long[] BESIDE = new long[8];
	private static typePawnEval[] TABLE;

	public static void inits() {
		TABLE = new typePawnEval[1 << 14];
		for (int f = 0; f < 8; f++) FILE[f] = 0x0101010101010101L << f;
		for (int f = 0; f < 8; f++) BESIDE[f] = (f > 0 ? FILE[f - 1] : 0) | (f < 7 ? FILE[f + 1] : 0);
		for (int sq = 0; sq < 64; sq++) {
			long files = FILE[sq & 7] | BESIDE[sq & 7];
			int r = sq >> 3;
			PASSED[0][sq] = r == 7 ? 0 : files & (-1L << ((r + 1) * 8));
			PASSED[1][sq] = files & ((1L << (r * 8)) - 1);
		}
	}

	/** One side's pawns against the other's, c 0 for White and 1 for Black. */
	private static void side(SCORE s, long mine, long theirs, int c) {
		for (long b = mine; b != 0; b &= b - 1) {
			int sq = BitOps.BSF(b), f = sq & 7, rr = c == 0 ? (sq >> 3) : 7 - (sq >> 3);
			if ((FILE[f] & mine & ~BoardTables.SqSet[sq]) != 0) s.add(new SCORE(-10, -20));
			if ((BESIDE[f] & mine) == 0) s.add(new SCORE(-10, -15));
			if ((PASSED[c][sq] & theirs) == 0) s.add(new SCORE(5 * rr, 4 * rr * rr + 10));
		}
	}

	/** The pawn structure score, White positive. */
	static SCORE Eval(typePOS P) {
		long h = P.DYN.PAWN_HASH;
		int i = (int) h & (TABLE.length - 1);
		typePawnEval e = TABLE[i];
		if (e == null || e.PAWN_HASH != h) {
			e = new typePawnEval();
			e.PAWN_HASH = h;
			SCORE w = new SCORE(0, 0), b = new SCORE(0, 0);
			side(w, P.bitboard[1], P.bitboard[9], 0);
			side(b, P.bitboard[9], P.bitboard[1], 1);
			w.sub(b);
			e.score = w;
			TABLE[i] = e;
		}
		return e.score;
	}
}
