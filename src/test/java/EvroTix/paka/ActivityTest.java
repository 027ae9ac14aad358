/*
 * Drives the chess activity under Robolectric as a user would, by clicking square views and menu
 * items and reading back the texts and colours the screen shows. Each test starts from start(),
 * which lowers the search depth and time so engine replies come quickly. The engine's reply needs
 * looper time, so a test taps, calls idle(), then reads the result. setPosition() skips play by
 * writing a FEN into the engine's board and redrawing.
 */
package EvroTix.paka;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import EvroTix.paka.engine.ss;
import EvroTix.paka.engine.util;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Each job of the screen, as a user runs it: taps on the squares and the menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	ActivityController<EvroTixActivity> c;
	EvroTixActivity a;

	@Before public void start() {
		// These are static settings shared with the engine tests; small values keep each engine
		// reply short.
		ss.SEARCH_DEPTH = 3;
		ss.SEARCH_SEC_TIMEOUT = 2;
		c = Robolectric.buildActivity(EvroTixActivity.class).setup();
		a = c.get();
		// This is read before the first idle(), while the engine still loads; after idle() the
		// message turns to "Your move".
		assertEquals("LOADING...", text("MESS"));
		idle();
	}

	void idle() {
		// The main looper is advanced three times by 500 ms so delayed main-thread work, such as
		// the engine's reply, gets to run.
		for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	String text(String id) {
		return ((TextView) a.findViewById(Ptr.Id(id))).getText().toString();
	}

	String piece(String name) {
		return a.getString(Ptr.sId(name));
	}

	void tap(String... squares) {
		for (String s : squares) a.findViewById(Ptr.Id(s)).performClick();
	}

	/** The position as a user sees it, with the colours of the squares. */
	String screen() {
		StringBuilder s = new StringBuilder();
		for (int r = 8; r >= 1; r--)
			for (char f = 'A'; f <= 'H'; f++) {
				TextView v = a.findViewById(Ptr.Id("" + f + r));
				// Text, text colour and background of all 64 squares go into one string, so two
				// equal results mean nothing visible changed.
				s.append(v.getText()).append(v.getCurrentTextColor()).append(((ColorDrawable) v.getBackground()).getColor());
			}
		return s.toString();
	}

	int background(String id) {
		// This assumes every square background is a ColorDrawable; the cast fails otherwise.
		return ((ColorDrawable) a.findViewById(Ptr.Id(id)).getBackground()).getColor();
	}

	void setPosition(String fen) {
		// The position goes straight into the engine's board, so no moves or history come with it.
		util.ReadFEN(a.Engine.w, fen);
		board.DrawPosition();
	}

	@Test public void startShowsTheStartPosition() {
		assertEquals(piece("br"), text("A1"));
		assertEquals(piece("bk"), text("E8"));
		assertEquals(piece("bp"), text("D2"));
		assertEquals("", text("D4"));
		assertEquals("A", text("hA0"));
		assertEquals("8", text("h08"));
		assertEquals("Your move", text("MESS"));
		// A menu item picked while the engine still loads is not taken.
		assertFalse(shadowOf(Robolectric.buildActivity(EvroTixActivity.class).setup().get()).clickMenuItem(R.id.butnew));
	}

	@Test public void tapsSelectAndMove() {
		tap("E2");
		// 0xffff6699 is the background Start.show() prints as selected, and 0xff669999 the one it
		// prints as last move.
		assertEquals(0xffff6699, background("E2"));
		tap("G1");
		assertEquals(0xffff6699, background("G1"));
		assertNotEquals(0xffff6699, background("E2"));
		String selected = screen();
		// The knight on G1 cannot reach E5, so the tap is ignored and both selection and screen
		// stay as they were.
		tap("E5");
		assertEquals(selected, screen());
		tap("E2", "E4");
		assertEquals("", text("E2"));
		assertEquals(piece("bp"), text("E4"));
		assertEquals(0xff669999, background("E4"));
		// No idle() has run yet, so the engine's reply has not come.
		assertEquals("Thinking", text("MESS"));
	}

	@Test public void promotionTapMakesAQueen() {
		setPosition("7k/1P6/8/8/8/8/8/K7 w - - 0 1");
		// No choice is offered: the pawn reaching the last rank becomes a queen at once.
		tap("B7", "B8");
		assertEquals(piece("bq"), text("B8"));
	}

	@Test public void engineAnswersThePlayer() {
		tap("E2", "E4");
		idle();
		assertEquals("", text("E7"));
		assertEquals(piece("bp"), text("E5"));
		assertEquals("Your move", text("MESS"));
		// After a3a4 the black queen is free to take the h1 rook with check, which the engine is
		// expected to find.
		setPosition("4k3/8/8/3q4/8/P7/8/4K2R w - - 0 1");
		tap("A3", "A4");
		idle();
		assertEquals(piece("bq"), text("H1"));
		assertEquals("check+", text("MESS"));
	}

	@Test public void mateEndsTheGame() {
		setPosition("6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1");
		tap("A1", "A8");
		idle();
		assertEquals("Checkmate! 1-0", text("MESS"));
		String end = screen();
		// Ra8 has mated, so this tap is ignored and the screen stays the same.
		tap("G1", "F1");
		idle();
		assertEquals(end, screen());
		// Two new games give the player White again.
		shadowOf(a).clickMenuItem(R.id.butnew);
		shadowOf(a).clickMenuItem(R.id.butnew);
		// The player is White again; a3a4 lets the black rook mate on b1.
		setPosition("1r4k1/5ppp/8/8/8/P7/6PP/7K w - - 0 1");
		tap("A3", "A4");
		idle();
		assertEquals("Checkmate! 0-1", text("MESS"));
	}

	@Test public void newGameSwapsColours() {
		tap("E2", "E4");
		idle();
		shadowOf(a).clickMenuItem(R.id.butnew);
		// After one new game the player has Black, the board is drawn flipped and the engine moves
		// first: its pawn on e4 shows at D5, file and rank mirrored.
		assertTrue(a.flip);
		assertEquals(piece("br"), text("A8"));
		assertEquals(piece("bk"), text("D8"));
		assertEquals("Thinking", text("MESS"));
		idle();
		assertEquals("e2e4", a.mHist);
		assertEquals(piece("bp"), text("D5"));
		assertEquals("Your move", text("MESS"));
	}

	@Test public void undoTakesBackAMovePair() {
		String start = screen();
		// Undo with no moves played leaves the screen unchanged.
		shadowOf(a).clickMenuItem(R.id.butundo);
		assertEquals(start, screen());
		tap("E2", "E4");
		idle();
		String first = screen();
		tap("G1", "F3");
		idle();
		assertEquals(4, a.mHist.split(" ").length);
		// Undo removes the player's last move and the engine's reply together, taking the history
		// from four moves to two.
		shadowOf(a).clickMenuItem(R.id.butundo);
		assertEquals("e2e4 e7e5", a.mHist);
		assertEquals(first, screen());
		// A recreated screen, e.g. after a rotation, starts a game and a history afresh.
		a = c.recreate().get();
		idle();
		tap("E2", "E4");
		assertEquals("e2e4", a.mHist);
	}

	@Test public void levelSetsTimeAndDepth() {
		// Each row holds a menu item, the expected seconds and the expected depth.
		int[][] levels = {{R.id.but2sec, 2, 4}, {R.id.but6sec, 6, 8}, {R.id.but10sec, 10, 10}, {R.id.but15sec, 15, 12}};
		for (int[] l : levels) {
			shadowOf(a).clickMenuItem(l[0]);
			assertEquals(l[1], ss.SEARCH_SEC_TIMEOUT);
			assertEquals(l[2], ss.SEARCH_DEPTH);
		}
	}

	@Test public void screenAdjustFillsTheWidth() {
		int size = ((TextView) a.findViewById(R.id.A1)).getMinWidth();
		// Fitting the board to the width clears the coordinate labels and the message and widens
		// the cells, while the pieces stay.
		shadowOf(a).clickMenuItem(R.id.butscradj);
		assertEquals("", text("hA0"));
		assertEquals("", text("h01"));
		assertEquals("", text("MESS"));
		assertTrue(((TextView) a.findViewById(R.id.A1)).getMinWidth() > size);
		assertEquals(piece("br"), text("A1"));
		// Again on a smaller screen, with the cells still at their former, larger height.
		idle();
		// The new qualifiers change the screen size the next adjust works from.
		RuntimeEnvironment.setQualifiers("w200dp-h300dp");
		shadowOf(a).clickMenuItem(R.id.butscradj);
		assertTrue(((TextView) a.findViewById(R.id.A1)).getTextSize() > 0);
	}

	@Test public void aboutShowsItsToast() {
		shadowOf(a).clickMenuItem(R.id.butabout);
		assertEquals(a.getString(R.string.about), ShadowToast.getTextOfLatestToast());
	}
}
