/*
 * Tests the board core directly: move generation through perft counts, making and undoing moves,
 * FEN reading and writing, move text and PGN, exchange checks and the staged move picker. Each
 * test builds its boards with board(). System.err is swapped for a buffer so tests can assert on
 * the messages the engine prints. move() packs the from and to squares into the int form the
 * engine's move calls take.
 */
package EvroTix.paka.engine;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The board core and util's calls, as the activity and the search use them. */
public class EngineTest {
	static evroTix_eng e;
	ByteArrayOutputStream errors = new ByteArrayOutputStream();
	PrintStream stderr = System.err;

	@BeforeClass public static void engine() { e = new evroTix_eng(); }
	/**
	 * Each test's error output goes to errors, and restoreErrors puts System.err back even when
	 * the test fails.
	 */
	@Before public void catchErrors() { System.setErr(new PrintStream(errors)); }
	@After public void restoreErrors() { System.setErr(stderr); }

	static wh_bl board(String fen) {
		wh_bl w = new wh_bl(new typePOS());
		assertTrue(util.ReadFEN(w, fen));
		return w;
	}

	static int move(String s) {
		// The to square takes the low six bits and the from square sits above it, so the result
		// carries no flag bits.
		int fr = BitOps.SqByAt(s.substring(0, 2)), to = BitOps.SqByAt(s.substring(2, 4));
		return fr << 6 | to;
	}

	long perft(wh_bl w, int depth) {
		typeMoveList L = new typeMoveList();
		move_gen.GenMoves(w, L);
		// At the last ply the generated moves are counted without being made.
		if (depth == 1) return L.cnt;
		String fen = util.EmitFen(w.POSITION);
		long n = 0;
		for (int i = 0; i < L.cnt; i++) {
			mo.MakeMove(w, L.moves[i].move);
			move_gen.Mobility(w);
			n += perft(w, depth - 1);
			mo.UndoMove(w, L.moves[i].move);
			// After each undo the FEN must match the one before the move, and validate() reports
			// any board inconsistency on System.err.
			assertEquals(fen, util.EmitFen(w.POSITION));
			MoveSelector.validate(w, "perft");
		}
		return n;
	}

	@Test public void perftCountsMovesWithCastlingEnPassantAndPromotion() {
		assertEquals(8902, perft(board(util.ORIGINAL_POSITION), 3));
		assertEquals(2039, perft(board("r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R w KQkq - 0 1"), 2));
		assertEquals(2812, perft(board("8/2p5/3p4/KP5r/1R3p1k/8/4P1P1/8 w - - 0 1"), 3));
		assertEquals(1486, perft(board("rnbq1k1r/pp1Pbppp/2p5/8/2B5/8/PPP1NnPP/RNBQK2R w KQ - 1 8"), 2));
		// Any message validate() printed during the perft runs would show up here.
		assertEquals("", errors.toString());
	}

	@Test public void fenReadAndWrittenBack() {
		String fen = "r3k2r/p1ppqpb1/bn2pnp1/3PN3/1p2P3/2N2Q1p/PPPBBPPP/R3K2R b Kq e3 7 0";
		assertEquals(fen, util.EmitFen(board(fen).POSITION));
		typePOS P = new typePOS();
		// A FEN of placement and side to move alone still parses.
		assertTrue(util.ParseFen(P, "8/8/8/8/8/8/8/R3K2b w"));
		assertEquals(6, P.sq[0]);
		assertEquals(3, P.sq[4]);
		assertEquals(12, P.sq[7]);
		// A 9 makes a rank longer than eight squares, so parsing fails.
		assertFalse(util.ParseFen(P, "9/8"));
		// Spaces, dots and '=' all count as empty squares, so the third and fourth rows each
		// become "8" and "  p     " becomes "2p5".
		assertEquals("8/2p5/8/8/8/8/8/7K", util.BStr2Fen("        " + "  p     " + "........" + "========" + "        " + "        " + "        " + "       K"));
	}

	@Test public void movesReadAsTextAndIllegalOnesRefused() {
		wh_bl w = board(util.ORIGINAL_POSITION);
		assertTrue(util.ReadMoves(w, "e2e4 e7e5 g1f3 b8c6 f1c4 g8f6 e1g1"));
		assertEquals("r1bqkb1r/pppp1ppp/2n2n2/4p3/2B1P3/5N2/PPPP1PPP/RNBQ1RK1 b kq - 5 0", util.EmitFen(w.POSITION));
		// The f8 bishop still stands between king and rook, so ReadMoves reports the move on
		// System.err and returns false.
		assertFalse(util.ReadMoves(w, "e8g8"));
		assertTrue(errors.toString().contains("Move e8g8 not valid"));
		MoveSelector.validate(w, "after ReadMoves");
		// A refused move must leave the board consistent.
		assertFalse(errors.toString().contains("validation"));
	}

	@Test public void pgnNumbersMovesAndMarksMate() {
		// A mate adds '#' and the result, and pieces other than pawns get their letter.
		assertEquals("1. f2-f3 e7-e5 2. g2-g4 Qd8-h4# 0:1", util.MovesToPGN("f2f3 e7e5 g2g4 d8h4").trim());
		// Captures are written with 'x', and without a mate no result is added and a trailing
		// space stays.
		assertEquals("1. e2-e4 d7-d5 2. e4xd5 Qd8xd5 3. Nb1-c3 ", util.MovesToPGN("e2e4 d7d5 e4d5 d8d5 b1c3"));
		wh_bl w = board("4k3/1P6/8/8/8/8/8/4K3 w - - 0 1");
		util.ReadMoves(w, "b7b8q");
		assertEquals("b7-b8=Q+", util.FullMoveStr(move("b7b8") | 0x7000, w));
	}

	@Test public void specialMovesAreMadeAndUndone() {
		wh_bl w = board("r3k2r/8/8/3pP3/8/8/6p1/R3K2R w KQkq d6 0 1");
		String fen = util.EmitFen(w.POSITION);
		// The en passant capture empties d5, the square of the taken pawn.
		assertTrue(util.ReadMoves(w, "e5d6"));
		assertEquals(0, w.POSITION.sq[BitOps.SqByAt("d5")]);
		// The pawn takes on h1 and becomes a knight, then White castles long.
		assertTrue(util.ReadMoves(w, "g2h1n e1c1"));
		assertEquals("r3k2r/8/3P4/8/8/8/8/2KR3n b kq - 1 0", util.EmitFen(w.POSITION));
		// The moves are undone in reverse order, each passed with the flag bits UndoMove needs for
		// its kind, and the starting FEN must come back.
		mo.UndoMove(w, move("e1c1") | BitOps.FLAG_OO);
		mo.UndoMove(w, move("g2h1") | 0x4000);
		mo.UndoMove(w, move("e5d6") | BitOps.FLAG_EP);
		assertEquals(fen, util.EmitFen(w.POSITION));
		// Castling out of, through or into check is no move.
		typeMoveList L = new typeMoveList();
		// The black rook on d1 gives check, and the queen on g1 covers f1 and g1.
		move_gen.GenMoves(board("r3k2r/8/8/8/8/8/8/R2rK1qR w KQkq - 0 1"), L);
		for (int i = 0; i < L.cnt; i++) assertFalse(L.moves[i].movestr, L.moves[i].movestr.matches("e1[cg]1"));
	}

	@Test public void exchangesJudgedBySee() {
		wh_bl w = board("4k3/8/2p5/3pn3/8/5N2/8/3QK3 w - - 0 1");
		// Nxe5 wins an undefended knight, while Qxd5 gives the queen for a pawn the c6 pawn
		// defends.
		assertTrue(MoveSelector.MySEE(w, move("f3e5")));
		assertFalse(MoveSelector.MySEE(w, move("d1d5")));
		// A rook behind the first recaptures.
		assertTrue(MoveSelector.MySEE(board("3rk3/8/3p4/8/8/8/3R4/3RK3 w - - 0 1"), move("d2d6")));
		// With the extra black rook on d7 the exchange on d6 loses.
		assertFalse(MoveSelector.MySEE(board("3rk3/3r4/3p4/8/8/8/3R4/4K3 w - - 0 1"), move("d2d6")));
	}

	/** The moves the picker gives until it ends, each checked to come once. */
	static java.util.List<Integer> picked(wh_bl w, typeNEXT N) {
		java.util.List<Integer> got = new java.util.ArrayList<Integer>();
		// Masking with 0x7FFF drops any higher bits so moves compare with move(); a zero move ends
		// the list.
		for (int m; (m = MoveSelector.MyNext(w, N) & 0x7FFF) != 0; ) {
			assertFalse(got.contains(m));
			got.add(m);
		}
		return got;
	}

	@Test public void pickerGivesEachMoveOnceInItsStage() {
		wh_bl w = board("4k3/8/2p5/3pn3/8/5N2/8/3QK3 w - - 0 1");
		typeNEXT N = new typeNEXT();
		N.trans_move = move("e1f2");
		w.POSITION.DYN.killer1 = move("d1d4");
		w.POSITION.DYN.killer2 = move("d1a4");
		java.util.List<Integer> got = picked(w, N);
		typeMoveList L = new typeMoveList();
		move_gen.GenMoves(w, L);
		assertEquals(L.cnt, got.size());
		// The hash move comes first, then the winning capture, then the two killers, and the
		// losing capture d1d5 comes last.
		assertEquals(java.util.Arrays.asList(move("e1f2"), move("f3e5"), move("d1d4"), move("d1a4")), got.subList(0, 4));
		assertEquals(move("d1d5"), (int) got.get(got.size() - 1));
		// A killer that is no move here is not given.
		w.POSITION.DYN.killer1 = move("d1d6");
		N = new typeNEXT();
		N.phase = 1;
		MoveSelector.MyNext(w, N);
		assertNotEquals(move("d1d6"), MoveSelector.MyNext(w, N) & 0x7FFF);
		// The hash move, last of the captures, comes once.
		N = new typeNEXT();
		N.phase = 12;
		N.trans_move = move("d1d5");
		// picked() fails on a repeat, so this checks that the hash move is not given again among
		// the captures.
		picked(w, N);
		// A double step onto a piece is no move.
		assertFalse(MoveSelector.MyOK(board("4k3/8/8/8/4n3/8/4P3/4K3 w - - 0 1"), move("e2e4")));
	}
}
