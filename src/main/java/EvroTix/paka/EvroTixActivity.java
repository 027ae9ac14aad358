/*
 * Runs a chess game screen on Android in which the user plays against a search engine. onCreate
 * shows a loading message, and half a second later the engine is built and the board is drawn
 * through the static board helper, whose A and C must be set before any drawing. Board taps go to
 * onClick, which selects a piece, then a target, plays the matching generated move and queues
 * GoIfOurMove. That runnable asks ss.Search for a reply whenever the side-to-move flag equals
 * flip. Every played move is appended to mHist, which undo replays from a new game.
 */
package EvroTix.paka;

import EvroTix.paka.engine.BitOps;
import EvroTix.paka.engine.mo;
import EvroTix.paka.engine.move_gen;
import EvroTix.paka.engine.evroTix_eng;
import EvroTix.paka.engine.ss;
import EvroTix.paka.engine.typeMOVE;
import EvroTix.paka.engine.typeMoveList;
import EvroTix.paka.engine.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class EvroTixActivity  extends Activity implements View.OnClickListener {
    private Handler mHandler = new Handler();

    /**
     * Created only in mUpdateUITimerTask, so it stays null for the first half second; menu
     * handling checks for that before touching it.
     */
    public evroTix_eng Engine;
    /**
     * Moves played so far in coordinate form separated by single spaces, e.g. "e2e4 e7e5"; undo
     * trims it and replays it.
     */
    public String mHist = "";
    
    public boolean GameOver = false;
    
    public Context 		aContext = null;
    private EvroTixActivity aHandle = null;

	/**
	 * Lowercase target square of the last move, e.g. "e5", drawn highlighted; empty when there is
	 * none.
	 */
	public String wasAt = "";
    /**
     * Lowercase square of the user's selected piece, in unflipped board coordinates; empty when
     * nothing is selected.
     */
    public String dragAt = "";
    /**
     * The engine moves whenever POSITION.wtm equals this flag; it also mirrors the drawn board and
     * is toggled by each new game.
     */
    public boolean flip = false;
    public boolean SmallDisp = false;
    public int  DispMinSize;
    public DisplayMetrics dMetrics;
    
	public TextView GetTextView(String name){
		return findViewById(Ptr.Id(name));
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ScreenAdj(true);
        TextView tv = GetTextView("MESS");
        tv.setText("LOADING...");
        tv.setTextColor(Color.parseColor("#ffffff"));
		
        aHandle = this; 
		aContext = this;
		// Delayed so the loading text is shown before the engine is built.
		mHandler.postDelayed(mUpdateUITimerTask, 500);
    }
    
	private final Runnable mUpdateUITimerTask = new Runnable() {
		public void run() {
			Engine = new evroTix_eng();
			board.A = aHandle;
			board.C = aContext;
			board.AdjustSp2pxScale(true);
			board.DrawSquares();
			board.DrawHeaders();
			board.DrawPosition();
			mHandler.postDelayed(GoIfOurMove, 500);
			TextView tv = GetTextView("MESS");
			tv.setText("");
			DrawStatus();
		}
	};

	private final Runnable GoIfOurMove = new Runnable() {
		public void run() {
			boolean rp = false;
			// Acts only on the engine's turn; a best move that matches no generated move is not
			// played.
			if (!GameOver&&(Engine.w.POSITION.wtm==flip)){
				ss.Search(Engine.w);
				if (ss.BestMoveFound.length()>0){
					typeMoveList moves = new typeMoveList();
					move_gen.GenMoves(Engine.w, moves);
					GameOver=(moves.cnt==0);
					for (int i = 0; i < moves.cnt; i++) {
						typeMOVE mv = moves.moves[i];
						if ((mv != null) && mv.movestr.equals(ss.BestMoveFound)) {
							  mo.MakeMove(Engine.w, mv.move);
							  move_gen.Mobility(Engine.w);
							  mHist += ((mHist.length()>0) ? " " : "") + mv.movestr;
							  dragAt = "";
							  // Target square of the best move string, e.g. "g8f6" gives "f6".
							  wasAt = ss.BestMoveFound.substring(2, 4);
							  typeMoveList moves1 = new typeMoveList();
							  move_gen.GenMoves(Engine.w, moves1);
							  // The game ends when the side now to move has no legal move.
							  GameOver=(moves1.cnt==0);
							  break;
						}
					}   
				} else GameOver=true;
				rp=true;
			}
			if (rp) board.DrawPosition();
			DrawStatus();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rt = true;
		String But = Ptr.ButId(item.getItemId());
		// Until the engine is loaded, half a second after start, no item is taken.
		if (But.length() == 0 || Engine == null) rt = false;
		else
		if (But.equals("BUTNEW")) {
			util.NewGame(Engine.w);
			// Swapping sides each new game means the engine opens every second game, and
			// GoIfOurMove is queued so that it moves if it is on turn.
			flip = !flip;
			dragAt = "";
			wasAt = "";
			mHist="";
			GameOver=false;
			board.DrawHeaders();
			board.DrawPosition();
			DrawStatus();
			mHandler.postDelayed(GoIfOurMove, 500);
		} else
		if (But.equals("BUTUNDO")) {
			if (mHist.length()>0){
				// Two moves are removed so the user is back on turn: "e2e4 e7e5 g1f3 b8c6" becomes
				// "e2e4 e7e5" with wasAt "e5". With a single move in the history, both passes
				// leave it empty.
				for (int k = 0; k < 2; k++) {
					int at = mHist.lastIndexOf(" ");
					mHist = (at>=0) ? mHist.substring(0, at) : "";
					dragAt = "";
					// highlight the target square of the last remaining move
					int last = mHist.lastIndexOf(" ") + 1;
					wasAt = mHist.length()==0 ? "" : mHist.substring(last+2, last+4);
				}
				// The position is rebuilt by replaying the trimmed history from the start rather
				// than by unmaking moves.
				util.NewGame(Engine.w);
				util.ReadMoves(Engine.w, mHist);
				GameOver=false;
				board.DrawPosition();
				DrawStatus();
				mHandler.postDelayed(GoIfOurMove, 500);
			} else rt = false;
		} else
		if (But.contains("LEVEL")) {
			if (But.equals("LEVEL2")) {
				ss.SEARCH_SEC_TIMEOUT=2;
				ss.SEARCH_DEPTH=4;
			} 
			if (But.equals("LEVEL6")) {
				ss.SEARCH_SEC_TIMEOUT=6;
				ss.SEARCH_DEPTH=8;
			} 
			if (But.equals("LEVEL10")) {
				ss.SEARCH_SEC_TIMEOUT=10;
				ss.SEARCH_DEPTH=10;
			} 
			if (But.equals("LEVEL15")) {
				ss.SEARCH_SEC_TIMEOUT=15;
				ss.SEARCH_DEPTH=12;
			} 
			// no redraw
		} else
		if (But.equals("BUTSCRADJ")) {
			TextView mess = GetTextView("MESS");
			mess.setText("");
			mess.setTextSize(0);
			// Passing false forces SmallDisp, which switches the board to 8 squares across and
			// hides the headers and the status text.
			ScreenAdj(false);
			board.DrawHeaders();
			board.DrawSquares();
			// Rescaling reads the height of the A1 cell, so it runs after the squares are resized.
			board.AdjustSp2pxScale(false);
			board.DrawPosition();
			DrawStatus();
		} else if (But.equals("BUTABOUT")) {
			Toast.makeText(aContext, R.string.about, Toast.LENGTH_LONG).show();
		} else rt = false;
		return rt;
	}

	/**
	 * True when the piece code belongs to the side to move: 1-7 when wtm is set, 9-15 otherwise; 0
	 * and 8 never match.
	 */
	private boolean Our(int pc){
		boolean rt = true;
		if (!Engine.w.POSITION.wtm){
			rt = ((pc>8)&&(pc<16));
		} else {
			rt = ((pc>0)&&(pc<8));
		}
		return rt;
	}
	
	public void onClick(View v) {
		boolean rp = false;
		// Only ids that map to two characters are handled as squares; any other view id does
		// nothing here.
		String sqAt = Ptr.AtId(v.getId());
		if (sqAt.length()==2){
			// Undoes the flipped display so sqAt is in board coordinates, e.g. view "B3" is square
			// "g6" when flipped.
			sqAt = board.AtInv(sqAt).toLowerCase();
			int sq = BitOps.SqByAt(sqAt);
			if( !GameOver && (sq>=0)){
				int pc      = Engine.w.POSITION.sq[sq];
				typeMoveList moves = new typeMoveList();
				move_gen.GenMoves(Engine.w, moves);
				GameOver=(moves.cnt==0);
				String s="";
				// A tap selects the square when nothing is selected or the tapped piece is the
				// mover's own, but only if some legal move starts there.
				if ((dragAt.length()==0)||Our(pc)){
					s+=(char)(BitOps.FILE(sq)+'a');
					s+=(char)(BitOps.RANK(sq)+'1');
					for (int i = 0; i < moves.cnt; i++) {
						if ((moves.moves[i] != null) && moves.moves[i].movestr.substring(0,2).equals(s)) {
							dragAt = sqAt;
							rp=true;
							break;
						}
					}   
				}                   
				// Otherwise a tap on an empty or enemy square tries the move from the selection;
				// matching the "q" form lets a pawn reaching the last rank promote to a queen
				// without asking.
				if (!rp&&(dragAt.length()>0)&&((pc==0)||!Our(pc))){
					s="";
					s+=dragAt;
					s+=(char)(BitOps.FILE(sq)+'a');
					s+=(char)(BitOps.RANK(sq)+'1');
					for (int i = 0; i < moves.cnt; i++) {
						typeMOVE mv = moves.moves[i];
						if ((mv != null) && (mv.movestr.equals(s)||mv.movestr.equals(s+"q"))) {
							mo.MakeMove(Engine.w, mv.move);
							move_gen.Mobility(Engine.w);
							mHist += ((mHist.length()>0) ? " " : "") + mv.movestr;
							dragAt = "";
							rp=true;
							wasAt = sqAt;
							// The engine reply is queued so the user's move is drawn first.
							mHandler.postDelayed(GoIfOurMove, 500);
							break;
						}
					}   
				}
			}
		}
		if (rp) board.DrawPosition();
		DrawStatus();
	}
	
	@SuppressWarnings("deprecation")
	private void ScreenAdj(boolean bySize){
		dMetrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);

		// Using the shorter side keeps the board square in either orientation; 0 falls back to
		// 240, and a short side of 240 or less counts as a small display.
		DispMinSize=Math.min(dMetrics.heightPixels,dMetrics.widthPixels);
		if (DispMinSize==0) DispMinSize=240;
        // 240x320, 320x240
		SmallDisp = !bySize||(DispMinSize<=240);
	}

	private void DrawStatus(){
		String status = "Your move";
		// Shows Thinking on the engine's turn, otherwise check+ when the mover is in check.
		if (Engine.w.POSITION.wtm== flip) status = "Thinking"; else
		if (BitOps.IN_CHECK(Engine.w.POSITION)) status = "check+";
		// At game end, being in check means checkmate, with the score chosen by Engine.w.wtm;
		// otherwise the game is scored a draw, which also covers the engine finding no move.
		if (GameOver) {
			if (BitOps.IN_CHECK(Engine.w.POSITION)){
				status = "Checkmate! "+(Engine.w.wtm ? "0-1" : "1-0");
			} else 
				status = "1/2-1/2";
		}
		board.MessOut(status);
	}
}
