/*
 * Picks a move by iterative deepening over the legal root moves, handing slices of them to mc_ss
 * threads each iteration and keeping the best move of the last iteration that finished. node is a
 * principal-variation alpha-beta search that drops into quiesce at depth zero and shares
 * HASH_TABLE, STOP and STOP_AT as static state. Each move is made, attacks are rebuilt with
 * Mobility, the move is dropped if it leaves its own king attacked, and it is undone before the
 * board is read again.
 */
package EvroTix.paka.engine;

import java.util.Arrays;

/**
 * The search. Depths are in mc's units: 2 a ply, 1 more for a check. Search runs iterative
 * deepening over the root moves, split into slices of mc_ss.Moves_per_Thread for mc's threads.
 */
public class ss {
	public static int SEARCH_SEC_TIMEOUT = 2;
	public static int SEARCH_DEPTH = 4;
	public static String BestMoveFound = "";
	/** Root score of the previous iteration. */
	public static int ROOT_PREVIOUS = 0;
	static volatile boolean STOP;
	static long STOP_AT;
	static int ITERATION;
	static typeHash[] HASH_TABLE = new typeHash[1 << 16];

	public static void Search(wh_bl w) {
		BestMoveFound = yakov.BookMove(w);
		if (BestMoveFound.length() > 0) return;
		typeMoveList L = new typeMoveList();
		move_gen.GenMoves(w, L);
		// With no legal move, BestMoveFound keeps the empty book result.
		if (L.cnt == 0) return;
		typeMOVE[] root = Arrays.copyOf(L.moves, L.cnt);
		String fen = util.EmitFen(w.POSITION);
		// A new table each search, so no entry carries over from another position.
		HASH_TABLE = new typeHash[HASH_TABLE.length];
		STOP = false;
		STOP_AT = System.currentTimeMillis() + SEARCH_SEC_TIMEOUT * 1000L;
		ROOT_PREVIOUS = 0;
		int best = 0;
		for (ITERATION = 1; ITERATION <= SEARCH_DEPTH; ITERATION++) {
			mc_ss threads = new mc_ss();
			int n = 0;
			// Each slice of Moves_per_Thread moves gets its own thread. Were that value 8, 20
			// moves would give slices 0-7, 8-15 and 16-19, with n = 3. A depth of 2 * ITERATION is
			// ITERATION plies.
			for (int from = 0; from < root.length; from += mc_ss.Moves_per_Thread)
				threads.Search(n++, Arrays.copyOfRange(root, from, Math.min(root.length, from + mc_ss.Moves_per_Thread)),
					fen, -32750, 32750, 2 * ITERATION);
			try {
				for (int i = 0; i < n; i++) threads.MyThreads[i].join();
			} catch (InterruptedException e) {
				STOP = true;
			}
			// An iteration cut short by the clock is dropped.
			if (STOP) break;
			// The highest root score over all slices wins; on a tie the lower slice index is kept.
			mc_ss.ThreadVars top = threads.MyThreadV[0];
			for (int i = 1; i < n; i++)
				if (threads.MyThreadV[i].ROOT_SCORE > top.ROOT_SCORE) top = threads.MyThreadV[i];
			best = top.ROOT_BEST_MOVE;
			ROOT_PREVIOUS = top.ROOT_SCORE;
			// Shifting the earlier moves up one place puts the best move first for the next
			// iteration and keeps the others in order.
			for (int i = 0; i < root.length; i++)
				if (root[i].move == best) {
					typeMOVE t = root[i];
					System.arraycopy(root, 0, root, 1, i);
					root[0] = t;
					break;
				}
			// A score within 100 of mate, or a passed deadline, ends the deepening early.
			if (Math.abs(ROOT_PREVIOUS) > Ev.MATE - 100 || System.currentTimeMillis() > STOP_AT) break;
		}
		BestMoveFound = util.MoveStr(best);
	}

	public static int MyPV(wh_bl board, int alpha, int beta, int depth, boolean inCheck) {
		return node(board, alpha, beta, depth, inCheck, true);
	}

	public static int MyCut(wh_bl board, int beta, int depth) {
		return node(board, beta - 1, beta, depth, false, false);
	}

	public static int MyCutCheck(wh_bl board, int beta, int depth) {
		return node(board, beta - 1, beta, depth, true, false);
	}

	/** A null-window node at depth 5 or less: stand pat, then captures, checks and gaining moves. */
	public static int MyLowDepth(wh_bl board, int beta, int depth) {
		return MyCut(board, beta, depth);
	}

	public static int MyLowDepthCheck(wh_bl board, int beta, int depth) {
		return MyCutCheck(board, beta, depth);
	}

	/** The move picker of this height, emptied. */
	private static typeNEXT next(wh_bl board, int phase) {
		int h = board.POSITION.height;
		typeNEXT N = board.NEXT[h];
		if (N == null) N = board.NEXT[h] = new typeNEXT();
		N.phase = phase;
		N.LIST.cnt = 0;
		N.bc = 0;
		N.move = 0;
		N.trans_move = 0;
		if (phase == 11) {
			move_gen.MyCapture(board, N.LIST, board.OppOccupied);
			move_gen.MyOrdinary(board, N.LIST);
		}
		return N;
	}

	private static int node(wh_bl board, int alpha, int beta, int depth, boolean inCheck, boolean pv) {
		if (depth <= 0) return quiesce(board, alpha, beta, inCheck, 0);
		// The clock is read only from iteration 2 on, so the first iteration is never cut short by
		// time here.
		if (ITERATION > 1 && System.currentTimeMillis() > STOP_AT) STOP = true;
		if (STOP) return 0;
		typePOS P = board.POSITION;
		typeDYNAMIC D = P.DYN;
		Ev.EVAL(board, null, depth);
		if (D.exact) return D.Value;
		// Non-PV nodes at depth 5 or less that are not in check stand pat: a static value at or
		// above beta returns at once, and otherwise it becomes the floor.
		boolean low = !pv && !inCheck && depth <= 5;
		int best = -32750;
		if (low) {
			if (D.Value >= beta) return D.Value;
			best = D.Value;
		}
		typeNEXT N = next(board, inCheck ? 11 : low ? 12 : 0);
		// For example, alpha 100, Value 50 and depth 4 give a mask of 100 - 50 - 80 = -30.
		N.mask = alpha - D.Value - 20 * depth;
		typeHash[] T = HASH_TABLE;
		// The low 16 bits of HASH pick the slot, and the high 32 bits confirm it.
		int i = (int) D.HASH & (T.length - 1), key = (int) (D.HASH >>> 32);
		typeHash e = T[i];
		if (e != null && e.hash == key) {
			N.trans_move = e.move;
			if (!pv && e.DepthLower >= depth && e.ValueLower >= beta) return e.ValueLower;
			if (!pv && e.DepthUpper >= depth && e.ValueUpper < beta) return e.ValueUpper;
		}
		int a0 = alpha, legal = 0, bestMove = 0;
		for (int m; (m = MoveSelector.MyNext(board, N) & 0x7FFF) != 0; ) {
			mo.MakeMove(board, m);
			move_gen.Mobility(board);
			if (move_gen.LeftInCheck(P)) {
				mo.UndoMove(board, m);
				continue;
			}
			boolean check = P.DYN.move_is_check;
			int nd = depth - 2 + (check ? 1 : 0), v;
			// The first legal move, or any move at a non-PV node, gets the full window. Later PV
			// moves get a null window first and are searched again only if they land strictly
			// inside it.
			if (legal++ == 0 || !pv) v = -node(board, -beta, -alpha, nd, check, pv);
			else {
				v = -node(board, -alpha - 1, -alpha, nd, check, false);
				if (v > alpha && v < beta) v = -node(board, -beta, -alpha, nd, check, true);
			}
			mo.UndoMove(board, m);
			if (STOP) return 0;
			// This runs after the undo, so an empty target means no capture. m < 0x2000 excludes
			// en passant and promotions but keeps castling.
			boolean quiet = P.sq[BitOps.TO(m)] == 0 && m < 0x2000;
			if (v > best) {
				best = v;
				bestMove = m;
			}
			if (v > alpha) {
				alpha = v;
				if (v >= beta) {
					if (quiet) MoveSelector.HISTORY_GOOD(board, m, depth);
					break;
				}
			} else if (quiet) MoveSelector.HISTORY_BAD(board, m, depth, alpha);
		}
		// An entry with another key is simply replaced.
		if (e == null || e.hash != key) {
			e = new typeHash();
			e.hash = key;
			T[i] = e;
		}
		if (bestMove != 0) e.move = bestMove;
		// An exact score inside the window sets both bounds.
		if (best > a0) {
			e.ValueLower = best;
			e.DepthLower = depth;
		}
		if (best < beta) {
			e.ValueUpper = best;
			e.DepthUpper = depth;
		}
		return best;
	}

	/** Captures on the opponent's pieces (quiet checks on the first ply too), or every evasion in check. */
	private static int quiesce(wh_bl board, int alpha, int beta, boolean inCheck, int ply) {
		typePOS P = board.POSITION;
		Ev.EVAL(board, null, 0);
		if (P.DYN.exact) return P.DYN.Value;
		// In check with no legal evasion, the mated score stays.
		int best = -(Ev.MATE - P.height);
		if (!inCheck) {
			best = P.DYN.Value;
			if (best >= beta) return best;
			if (best > alpha) alpha = best;
		}
		typeNEXT N = next(board, inCheck ? 11 : 7);
		N.TARGET = board.OppOccupied;
		for (int m; (m = MoveSelector.MyNext(board, N)) != 0; ) {
			// Only the first quiescence ply goes past picker phase 10.
			if (N.phase == 10 && ply > 0) break;
			// Phase 9 moves without the easy bit are skipped when MySEE rejects them. The mask
			// comes after this test because EasySEE reads bit 16.
			if (N.phase == 9 && BitOps.EasySEE(m) == 0 && !MoveSelector.MySEE(board, m & 0x7FFF)) continue;
			m &= 0x7FFF;
			mo.MakeMove(board, m);
			move_gen.Mobility(board);
			if (move_gen.LeftInCheck(P)) {
				mo.UndoMove(board, m);
				continue;
			}
			int v = -quiesce(board, -beta, -alpha, P.DYN.move_is_check, ply + 1);
			mo.UndoMove(board, m);
			if (v > best) {
				best = v;
				if (v > alpha) {
					alpha = v;
					if (v >= beta) break;
				}
			}
		}
		return best;
	}
}
