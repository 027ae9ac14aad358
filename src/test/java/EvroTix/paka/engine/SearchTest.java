/*
 * Tests the move ss.Search picks for FEN positions, covering the book, the root moves shared among
 * threads and the evaluation. reply() loads a FEN into the engine's board and returns
 * ss.BestMoveFound after the search. The depth and time settings are static, so they are reset
 * before each test.
 */
package EvroTix.paka.engine;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The engine's reply: book, search, evaluation. */
public class SearchTest {
	evroTix_eng e;

	/**
	 * A new engine is made for each test, and the static limits are set again so values a test
	 * changed do not carry over.
	 */
	@Before public void engine() {
		e = new evroTix_eng();
		ss.SEARCH_DEPTH = 3;
		ss.SEARCH_SEC_TIMEOUT = 2;
	}

	String reply(String fen) {
		assertTrue(util.ReadFEN(e.w, fen));
		ss.Search(e.w);
		return ss.BestMoveFound;
	}

	@Test public void matesInOne() {
		assertEquals("a1a8", reply("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1"));
		// A score within 100 of MATE means the search found a forced mate.
		assertTrue(ss.ROOT_PREVIOUS > Ev.MATE - 100);
	}

	@Test public void takesAHangingQueen() throws InterruptedException {
		assertEquals("d2d5", reply("4k3/8/8/3q4/8/8/3R4/4K3 w - - 0 1"));
		// A later move that fails low does not mark the slice's best move as bad.
		mc_ss slice = new mc_ss();
		// One slice searches the two root moves from the FEN of the engine's board with a full
		// window and depth 4, and join waits for its first thread.
		slice.Search(0, new typeMOVE[] {new typeMOVE(EngineTest.move("d2d5")), new typeMOVE(EngineTest.move("e1f1"))},
			util.EmitFen(e.w.POSITION), -32750, 32750, 4);
		slice.MyThreads[0].join();
		assertFalse(slice.MyThreadV[0].BAD_MOVE);
		assertEquals("c6d4", reply("4k3/8/2n5/8/3Q4/8/8/4K3 b - - 0 1"));
	}

	@Test public void noLegalMoveGivesNoMove() {
		// Stalemate and mate both leave no legal move, so no move is given.
		assertEquals("", reply("7k/5Q2/6K1/8/8/8/8/8 b - - 0 1"));
		assertEquals("", reply("7k/6Q1/6K1/8/8/8/8/8 b - - 0 1"));
	}

	@Test public void rootMovesPastTheFirstThreadAreSearched() {
		// 59 moves: the only mate, Ng5-f7, is the last and falls to the second thread.
		assertEquals("g5f7", reply("6rk/6pp/8/6N1/1Q6/Q7/1Q6/2K5 w - - 0 1"));
	}

	@Test public void levelBoundsDepthAndTime() {
		String fen = "r1bqk2r/pppp1ppp/2n2n2/2b1p3/2B1P3/3P1N2/PPP2PPP/RNBQK2R w KQkq - 0 5";
		ss.SEARCH_DEPTH = 1;
		long t = System.currentTimeMillis();
		assertFalse(reply(fen).isEmpty());
		// Depth 1 ends long before the time limit.
		assertTrue(System.currentTimeMillis() - t < 1000);
		ss.SEARCH_DEPTH = 40;
		ss.SEARCH_SEC_TIMEOUT = 1;
		t = System.currentTimeMillis();
		assertFalse(reply(fen).isEmpty());
		// Depth 40 is out of reach here, so the one-second limit ends the search.
		assertTrue(System.currentTimeMillis() - t < 3000);
	}

	@Test public void bookAnswersItsLinesAndSearchTakesOver() {
		util.NewGame(e.w);
		util.ReadMoves(e.w, "e2e4");
		ss.Search(e.w);
		// e7e5 comes from the book.
		assertEquals("e7e5", ss.BestMoveFound);
		// The same position by another order of moves.
		util.NewGame(e.w);
		util.ReadMoves(e.w, "c2c4 e7e6 d2d4 g8f6 b1c3");
		ss.Search(e.w);
		// The book keys positions by FEN without the move counters, so a position reached by a
		// different order still finds its move.
		assertEquals("f8b4", ss.BestMoveFound);
		yakov.YakovInStream = null;
		// With no stream, UnzipYakov empties both the lines and the map, so the search itself must
		// find a legal move.
		yakov.UnzipYakov();
		ss.Search(e.w);
		assertFalse(ss.BestMoveFound.isEmpty());
		assertTrue(util.ReadMoves(e.w, ss.BestMoveFound));
	}

	@Test public void decidedPositionsAreExact() {
		assertTrue(util.ReadFEN(e.w, "7k/5Q2/6K1/8/8/8/8/8 b - - 0 1"));
		Ev.EVAL(e.w, null, 0);
		// Stalemate is an exact draw, with value 0.
		assertTrue(e.w.POSITION.DYN.exact);
		assertEquals(0, e.w.POSITION.DYN.Value);
		assertTrue(util.ReadFEN(e.w, "6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1"));
		typeMOVE mv = new typeMOVE(EngineTest.move("a1a8"));
		mo.MakeMove(e.w, mv.move);
		move_gen.Mobility(e.w);
		Ev.EVAL(e.w, mv, 0);
		assertTrue(e.w.POSITION.DYN.exact && mv.checkmate);
		// After the mate the value is mate in one, seen from the mated side.
		assertEquals(-(Ev.MATE - 1), e.w.POSITION.DYN.Value);
		// Material counts for the side to move.
		assertTrue(util.ReadFEN(e.w, "4k3/8/8/3q4/8/8/8/4K3 w - - 0 1"));
		Ev.EVAL(e.w, null, 0);
		// Black is up a queen and White is to move, so the value is far below zero.
		assertTrue(e.w.POSITION.DYN.Value < -800);
	}
}
