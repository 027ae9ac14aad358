package EvroTix.paka.engine;

/** Make and undo of a move on the board; UndoMove is the exact inverse of MakeMove. */
public class mo {
	/** Castling rights kept when a move touches the square (a1, e1, h1, a8, e8, h8 clear theirs). */
	private static final int[] KEEP_OO = new int[64];
	static {
		java.util.Arrays.fill(KEEP_OO, 15);
		KEEP_OO[0] = 13; KEEP_OO[4] = 12; KEEP_OO[7] = 14;
		KEEP_OO[56] = 7; KEEP_OO[60] = 3; KEEP_OO[63] = 11;
	}

	/** Adds (sign 1) or removes (sign -1) piece pc on s, with its bitboards, keys and scores. */
	private static void put(typePOS P, int s, int pc, int sign) {
		long b = BoardTables.SqSet[s];
		P.sq[s] = sign > 0 ? pc : 0;
		P.bitboard[pc] ^= b;
		P.bitboard[pc < 8 ? 0 : 8] ^= b;
		P.OccupiedBW ^= b;
		typeDYNAMIC D = P.DYN;
		D.HASH ^= BoardTables.ZOBRIST[pc][s];
		if ((pc & 7) == 1) D.PAWN_HASH ^= BoardTables.ZOBRIST[pc][s];
		D.material += sign * Evaluation.MATERIAL_VALUE[pc];
		if (sign > 0) D.STATIC.add(BoardTables.PST[pc][s]);
		else D.STATIC.sub(BoardTables.PST[pc][s]);
		if (pc == 3) P.wKsq = s;
		if (pc == 11) P.bKsq = s;
	}

	/** The rook's origin and target for a castling king move to `to`. */
	private static int[] rookMove(int to) {
		return (to & 7) == 6 ? new int[] {to + 1, to - 1} : new int[] {to - 2, to + 1};
	}

	/** Promotion code 4 to 7 (n, b, r, q) as the piece it becomes on `to`. */
	private static int promoted(int move, int to, boolean white) {
		int pr = (move & 0x7000) >>> 12;
		int pc = pr == 4 ? 2 : pr == 7 ? 7 : pr == 6 ? 6
			: ((BoardTables.SqSet[to] & 0xaa55aa55aa55aa55L) != 0 ? 5 : 4);
		return white ? pc : pc + 8;
	}

	public static void MakeMove(wh_bl board, int move) {
		move &= 0x7FFF;
		typePOS P = board.POSITION;
		typeDYNAMIC D = P.DYN, N = board.DYN_STACK[++P.height];
		int k1 = N.killer1, k2 = N.killer2;
		N.copy(D);
		N.killer1 = k1;
		N.killer2 = k2;
		P.DYN_1 = D;
		P.DYN = N;
		int fr = BitOps.FROM(move), to = BitOps.TO(move), pc = P.sq[fr];
		boolean white = P.wtm;
		N.move = move;
		N.exact = false;
		N.reversible++;
		N.HASH ^= BoardTables.ZOBRIST[8][0];
		if (D.ep != 0) N.HASH ^= BoardTables.ZOBRIST[8][D.ep];
		N.ep = 0;
		int capSq = BitOps.MoveIsEP(move) ? (white ? to - 8 : to + 8) : to;
		N.cp = P.sq[capSq];
		if (N.cp != 0) {
			put(P, capSq, N.cp, -1);
			N.reversible = 0;
		}
		put(P, fr, pc, -1);
		put(P, to, BitOps.MoveIsProm(move) ? promoted(move, to, white) : pc, 1);
		if ((pc & 7) == 1) {
			N.reversible = 0;
			if (Math.abs(to - fr) == 16) {
				N.ep = (fr + to) / 2;
				N.HASH ^= BoardTables.ZOBRIST[8][N.ep];
			}
		}
		if (BitOps.MoveIsOO(move)) {
			int[] r = rookMove(to);
			int rook = P.sq[r[0]];
			put(P, r[0], rook, -1);
			put(P, r[1], rook, 1);
		}
		N.oo = D.oo & KEEP_OO[fr] & KEEP_OO[to];
		N.HASH ^= BoardTables.ZOBRIST[0][D.oo] ^ BoardTables.ZOBRIST[0][N.oo];
		P.wtm = !white;
		N.move_is_check = BitOps.IN_CHECK(P);
	}

	public static void UndoMove(wh_bl board, int move) {
		move &= 0x7FFF;
		typePOS P = board.POSITION;
		int fr = BitOps.FROM(move), to = BitOps.TO(move), pc = P.sq[to];
		boolean white = !P.wtm;
		// The changes to keys and scores land in the DYN that is dropped below.
		put(P, to, pc, -1);
		put(P, fr, BitOps.MoveIsProm(move) ? (white ? 1 : 9) : pc, 1);
		if (BitOps.MoveIsOO(move)) {
			int[] r = rookMove(to);
			int rook = P.sq[r[1]];
			put(P, r[1], rook, -1);
			put(P, r[0], rook, 1);
		}
		if (P.DYN.cp != 0)
			put(P, BitOps.MoveIsEP(move) ? (white ? to - 8 : to + 8) : to, P.DYN.cp, 1);
		P.wtm = white;
		P.DYN = P.DYN_1;
		P.height--;
		P.DYN_1 = P.height > 0 ? board.DYN_STACK[P.height - 1] : null;
		move_gen.Mobility(board);
	}
}
