package EvroTix.paka.engine;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Move generation for the side to move of a wh_bl. The My* generators give pseudo-legal moves
 * with an order key from bit 16 up; GenMoves gives the legal moves as typeMOVE.
 */
public class move_gen {
	private static final long FILE_A = 0x0101010101010101L;
	private static final long FILE_H = 0x8080808080808080L;
	/** Rank of a piece type for ordering captures: P 1, N and B 2, R 3, Q 4, K 6. */
	private static final int[] RANKV = {0, 1, 2, 6, 2, 2, 3, 4};

	private static long diag(int sq, long occ) {
		type_MM m = BoardTables.BISHOP_MM[sq];
		return BoardTables.MM_DIAG[m.index + (int) (((occ & m.mask) * m.mult) >>> m.shift)];
	}

	private static long orth(int sq, long occ) {
		type_MM m = BoardTables.ROOK_MM[sq];
		return BoardTables.MM_ORTHO[m.index + (int) (((occ & m.mask) * m.mult) >>> m.shift)];
	}

	/** Attacks of a piece of type 2 to 7 on sq; by symmetry also the squares it attacks sq from. */
	private static long att(int type, int sq, long occ) {
		switch (type) {
			case 2: return BoardTables.AttN[sq];
			case 3: return BoardTables.AttK[sq];
			case 6: return orth(sq, occ);
			case 7: return orth(sq, occ) | diag(sq, occ);
			default: return diag(sq, occ);
		}
	}

	public static long AttB(int sq, wh_bl board) { return diag(sq, board.POSITION.OccupiedBW); }
	public static long AttR(int sq, wh_bl board) { return orth(sq, board.POSITION.OccupiedBW); }
	public static long AttQ(int sq, wh_bl board) { return AttB(sq, board) | AttR(sq, board); }

	static boolean SqAttacked(typePOS P, int sq, boolean byWhite) {
		int c = byWhite ? 0 : 8;
		long[] bb = P.bitboard;
		long occ = P.OccupiedBW;
		return (BoardTables.AttN[sq] & bb[2 + c]) != 0 || (BoardTables.AttK[sq] & bb[3 + c]) != 0
			|| (wh_bl.PAWN_FROM[c >> 3][sq] & bb[1 + c]) != 0
			|| (diag(sq, occ) & (bb[4 + c] | bb[5 + c] | bb[7 + c])) != 0
			|| (orth(sq, occ) & (bb[6 + c] | bb[7 + c])) != 0;
	}

	/** After MakeMove: the side that moved has left its king attacked. */
	static boolean LeftInCheck(typePOS P) {
		return SqAttacked(P, P.wtm ? P.bKsq : P.wKsq, P.wtm);
	}

	private static long attacks(typePOS P, int c) {
		long[] bb = P.bitboard;
		long p = bb[1 + c];
		long a = c == 0 ? ((p & ~FILE_A) << 7) | ((p & ~FILE_H) << 9)
			: ((p & ~FILE_A) >>> 9) | ((p & ~FILE_H) >>> 7);
		for (long b = bb[c] & ~p; b != 0; b &= b - 1) {
			int sq = BitOps.BSF(b);
			a |= att(P.sq[sq] & 7, sq, P.OccupiedBW);
		}
		return a;
	}

	/** Pieces between a slider of colour c and king k with nothing else between; table gets the slider. */
	private static long xray(typePOS P, int c, int k, int[] table) {
		long occ = P.OccupiedBW, x = 0;
		long[] bb = P.bitboard;
		for (int t = 4; t <= 6; t += 2) {
			long sliders = (t == 4 ? bb[4 + c] | bb[5 + c] : bb[6 + c]) | bb[7 + c];
			long seen = att(t, k, occ);
			for (long b = seen & occ; b != 0; b &= b - 1) {
				int s = BitOps.BSF(b);
				long behind = att(t, k, occ ^ BoardTables.SqSet[s]) & ~seen & sliders;
				if (behind != 0) {
					x |= BoardTables.SqSet[s];
					table[s] = BitOps.BSF(behind);
				}
			}
		}
		return x;
	}

	/** Attacks and x-rays of both sides into DYN and POSITION, then the side-to-move view. */
	public static void Mobility(wh_bl board) {
		typePOS P = board.POSITION;
		typeDYNAMIC D = P.DYN;
		D.wAtt = attacks(P, 0);
		D.bAtt = attacks(P, 8);
		D.wXray = xray(P, 0, P.bKsq, P.XRAYw);
		D.bXray = xray(P, 8, P.wKsq, P.XRAYb);
		board.refresh();
	}

	/** A capture (or promotion) with its order key; easy where it cannot lose. */
	private static void cap(typeMoveList L, int m, int vr, int ar, boolean easy) {
		L.moves[L.cnt++].move = m | ((vr * 8 + 7 - ar) << 1 | (easy ? 1 : 0)) << 16;
	}

	/** Pawn moves to the last rank: all four promotions, the queen first. */
	private static void promotions(typeMoveList L, int m, int victim, boolean queenOnly) {
		for (int pr = 7; pr >= (queenOnly ? 7 : 4); pr--)
			cap(L, m | pr << 12, RANKV[victim & 7] + (pr == 7 ? 4 : 0), 1, victim != 0);
	}

	/** Captures on targets, all promotions that capture, and the queen promotions that don't. */
	public static void MyCapture(wh_bl board, typeMoveList list, long targets) {
		typePOS P = board.POSITION;
		targets &= board.OppOccupied;
		for (long b = board.BitboardMyP; b != 0; b &= b - 1) {
			int fr = BitOps.BSF(b), to = board.FORWARD(fr);
			for (long t = board.OppAttackedPawns[fr] & targets; t != 0; t &= t - 1) {
				int ct = BitOps.BSF(t), victim = P.sq[ct];
				if (board.EIGHTH_RANK(ct)) promotions(list, fr << 6 | ct, victim, false);
				else cap(list, fr << 6 | ct, RANKV[victim & 7], 1, true);
			}
			if (board.EIGHTH_RANK(to) && P.sq[to] == 0) promotions(list, fr << 6 | to, 0, true);
		}
		int ep = P.DYN.ep;
		if (ep != 0 && (targets & BoardTables.SqSet[board.BACKWARD(ep)]) != 0)
			for (long b = board.BitboardMyP & board.MyAttackedPawns[ep]; b != 0; b &= b - 1)
				cap(list, BitOps.BSF(b) << 6 | ep | BitOps.FLAG_EP, 1, 1, true);
		for (long b = board.MyOccupied & ~board.BitboardMyP; b != 0; b &= b - 1) {
			int fr = BitOps.BSF(b), pc = P.sq[fr];
			long t = att(pc & 7, fr, P.OccupiedBW) & targets;
			if ((pc & 7) == 3) t &= ~board.OppAttacked;
			for (; t != 0; t &= t - 1) {
				int ct = BitOps.BSF(t);
				cap(list, fr << 6 | ct, RANKV[P.sq[ct] & 7], RANKV[pc & 7],
					Evaluation.Value[P.sq[ct]] >= Evaluation.Value[pc]);
			}
		}
	}

	/** A quiet move: mode 0 keeps it with its history key, 1 if it checks, 2 if it doesn't and gains mask. */
	private static void quiet(wh_bl board, typeMoveList L, int fr, int to, long checks, int mode, int mask) {
		int m = fr << 6 | to, pc = board.POSITION.sq[fr];
		boolean check = (checks & BoardTables.SqSet[to]) != 0;
		if (mode == 0) L.moves[L.cnt++].move = m | (BoardTables.HISTORY[pc][to] >> 1) << 16;
		else if (mode == 1 ? check : !check && BoardTables.POSITIONAL_GAIN[pc][m] >= mask)
			L.moves[L.cnt++].move = m;
	}

	private static void quiets(wh_bl board, typeMoveList L, int mode, int mask) {
		typePOS P = board.POSITION;
		long occ = P.OccupiedBW, empty = ~occ;
		int k = board.OppKingSq;
		for (long b = board.BitboardMyP; b != 0; b &= b - 1) {
			int fr = BitOps.BSF(b), to = board.FORWARD(fr);
			if (P.sq[to] != 0) continue;
			long checks = board.MyAttackedPawns[k];
			if (board.EIGHTH_RANK(to)) {
				if (mode == 0)
					for (int pr = 4; pr <= 6; pr++) L.moves[L.cnt++].move = fr << 6 | to | pr << 12;
				continue;
			}
			quiet(board, L, fr, to, checks, mode, mask);
			if (BitOps.RANK(fr) == board.NUMBER_RANK2 && P.sq[board.FORWARD(to)] == 0)
				quiet(board, L, fr, board.FORWARD(to), checks, mode, mask);
		}
		for (long b = board.MyOccupied & ~board.BitboardMyP; b != 0; b &= b - 1) {
			int fr = BitOps.BSF(b), type = P.sq[fr] & 7;
			long t = att(type, fr, occ) & empty;
			if (type == 3) t &= ~board.OppAttacked;
			long checks = att(type, k, occ);
			for (; t != 0; t &= t - 1) quiet(board, L, fr, BitOps.BSF(t), checks, mode, mask);
		}
		if (mode == 0 && (board.OppAttacked & board.BitboardMyK) == 0) {
			int ks = board.MyKingSq;
			if (board.CastleOO && (occ & board.WHITE_F1G1) == 0 && (board.OppAttacked & board.WHITE_F1G1) == 0)
				L.moves[L.cnt++].move = ks << 6 | board.WHITE_G1 | BitOps.FLAG_OO;
			if (board.CastleOOO && (occ & board.WHITE_B1C1D1) == 0 && (board.OppAttacked & board.WHITE_C1D1) == 0)
				L.moves[L.cnt++].move = ks << 6 | board.WHITE_C1 | BitOps.FLAG_OO;
		}
	}

	/** Quiet moves: pushes, underpromotions, piece moves to empty squares and castling. */
	public static void MyOrdinary(wh_bl board, typeMoveList list) {
		quiets(board, list, 0, 0);
	}

	/** Quiet moves that give check directly; the captures on targets come before them. */
	public static void MyQuietChecks(wh_bl board, typeMoveList list, long targets) {
		quiets(board, list, 1, 0);
	}

	/** Quiet moves that don't check and whose positional gain is at least mask. */
	public static void MyPositionalGain(wh_bl board, typeMoveList list, int mask) {
		quiets(board, list, 2, mask);
	}

	/** Drops the moves MyNext gave already, then orders the rest by history, best first. */
	public static void SortOrdinary(typeMoveList list, int from, int trans, int killer1, int killer2) {
		int n = from;
		for (int i = from; i < list.cnt; i++) {
			int m = list.moves[i].move & 0x7FFF;
			if (m == trans || m == killer1 || m == killer2) continue;
			typeMOVE t = list.moves[n];
			list.moves[n++] = list.moves[i];
			list.moves[i] = t;
		}
		list.cnt = n;
		Arrays.sort(list.moves, from, n, new SortByMvDesc());
	}

	public static class SortByMvDesc implements Comparator<typeMOVE> {
		public int compare(typeMOVE a, typeMOVE b) {
			return Integer.compare(b.move, a.move);
		}
	}

	/** The side to move has a legal move; the view must be current. */
	static boolean AnyLegal(wh_bl board) {
		if ((board.OppAttacked & board.BitboardMyK) == 0
			&& (BoardTables.AttK[board.MyKingSq] & ~board.MyOccupied & ~board.OppAttacked) != 0)
			return true;
		typeMoveList L = board.ANY;
		L.cnt = 0;
		MyCapture(board, L, board.OppOccupied);
		MyOrdinary(board, L);
		for (int i = 0; i < L.cnt; i++) {
			int m = L.moves[i].move & 0x7FFF;
			mo.MakeMove(board, m);
			boolean legal = !LeftInCheck(board.POSITION);
			mo.UndoMove(board, m);
			if (legal) return true;
		}
		return false;
	}

	/** The legal moves of the side to move, with their text; checkmate marks a mating move. */
	public static void GenMoves(wh_bl board, typeMoveList list) {
		typeMoveList L = new typeMoveList();
		MyCapture(board, L, board.OppOccupied);
		MyOrdinary(board, L);
		for (int i = 0; i < L.cnt; i++) {
			int m = L.moves[i].move & 0x7FFF;
			mo.MakeMove(board, m);
			if (!LeftInCheck(board.POSITION)) {
				typeMOVE t = new typeMOVE(m);
				if (board.POSITION.DYN.move_is_check) {
					Mobility(board);
					t.checkmate = !AnyLegal(board);
				}
				list.moves[list.cnt++] = t;
			}
			mo.UndoMove(board, m);
		}
	}
}
