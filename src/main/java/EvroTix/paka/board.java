/*
 * Draws the activity's board: it sizes and colours the 64 square TextViews, labels the edge
 * headers and paints pieces from the engine's square array. It uses fields A and C, which the
 * activity sets before the first call. AtInv maps between board coordinates and view ids, so the
 * whole board mirrors when A.flip is set. sp2px converts square sizes in pixels to the unit
 * setTextSize takes.
 */
package EvroTix.paka;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class board {
	public static EvroTixActivity A;
	public static Context C;
	public static float sp2px;

	/**
	 * Both sizes are the screen's short side divided by 8 on a small display, else by 11: 480 px
	 * gives 43 px squares, and 240 px gives 30.
	 */
	public static int fSize(){
		return A.DispMinSize/(A.SmallDisp ?  8 : 11);
	}
	public static int sqSize(){
		return A.DispMinSize/(A.SmallDisp ?  8 : 11);
	}

	public static void AdjustSp2pxScale(boolean firstInit){
		TextView tv = A.GetTextView("MESS");
		float px = tv.getTextSize();
		if (firstInit){
			// Scale from pixels to text size, taken from the message view's current size: 40 px
			// gives 0.5; a zero size falls back to 1.
			sp2px = (px==0) ? 1 : 20/px;
			int sizeT = (int) (sqSize()*sp2px);
			tv.setTextSize(sizeT/3);
		} else {
			TextView tv2 = A.GetTextView("A1");
			// The factor uses integer division, so a 43 px square with a 20 px cell multiplies the
			// scale by 2.
			int hg = tv2.getHeight();
			// A cell not laid out yet, or taller than the square, leaves the scale as it is.
			if (hg > 0 && hg <= sqSize()) sp2px *= sqSize()/hg;
		}
	}

	static public String AtInv(String At){
		String nAt = At;
		// When flipped, columns A-H become H-A, rows 1-8 become 8-1 and header edges 0 and 9 swap,
		// e.g. "B3" to "G6". Applying the mapping twice gives back the original id.
		if (A.flip){
			char c0 = nAt.charAt(0);
			char c1 = nAt.charAt(1);
			if (c0=='0') c0='9'; else
			if (c0=='9') c0='0'; else {
				int x = (c0-'A');
				c0 = (char) (7-x+'A');
			}
			{
				int y = (c1-'0');
				c1 = (char) (9-y+'0');
			}
			nAt = ""+c0+c1;
		}
		return nAt; 
	}

	static public void DrawSquares(){
	String id = "";
	for (int y = 0; y < 8; y++ ){ 
	for (int x = 0; x < 8; x++ ){ 
		id = "";
		id += (char)(x+'A');
		id += (char)(y+'1');
		TextView tv = A.GetTextView(id);
		tv.setWidth(sqSize());
		tv.setHeight(sqSize());
		tv.setTextColor(Color.parseColor("#111111"));
		tv.setGravity(Gravity.CENTER);
		// Every square sends its taps to the activity's onClick.
		tv.setOnClickListener(A);
	}
	}
	}

	static public void DrawHeaders(){
	String id = "";
	String  c = "";
	for (int x = 0; x < 8; x++ ){ 
		// Headers sit on all four edges, with letters in rows 0 and 9 and digits in columns 0 and
		// 9. SetHD routes each one through AtInv, so a flipped board shows them reversed.
		id = ""+(char)(x+'A')+"0"; c=id.substring(0, 1); 
		SetHD(id, c); 
		id = ""+(char)(x+'A')+"9"; c=id.substring(0, 1); 
		SetHD(id, c); 
		id = "0"+(char)(x+'1'); c=id.substring(1, 2); 
		SetHD(id, c); 
		id = "9"+(char)(x+'1'); c=id.substring(1, 2); 
		SetHD(id, c); 
	}
	}
	static private void SetHD(String id, String c) {
		TextView tv = A.GetTextView("h"+AtInv(id));
		tv.setTextColor(Color.parseColor("#ffffff"));
		// Headers are blank on a small display.
		tv.setText(A.SmallDisp ? "" : c);
		int sizeT = (int) (sqSize()*sp2px);
		tv.setTextSize(sizeT/4);
		tv.setGravity(Gravity.CENTER);
	}
	
	static public void MessOut(String txtout){
		if (!A.SmallDisp) A.GetTextView("MESS").setText(txtout); 
	}

	
	static public void DrawPosition(){
	String  id = "";
	TextView tv; 
	int k = 0;
	String pcC;
	int pc;
	int sizeT;
	// The piece code indexes this table of image names; codes 0 and 8 are empty squares, and codes
	// above 8 get the dark colour.
	String[] pI={"empty", "bp", "bn", "bk", "bb", "bb", "br", "bq", "empty", "bp", "bn", "bk", "bb", "bb", "br", "bq"};
	for (int y = 0; y < 8; y++ ){ 
		for (int x = 0; x < 8; x++ ){ 
			id = "";
			id += (char)(x+'A');
			id += (char)(y+'1');
			tv = A.GetTextView(AtInv(id));
			// k runs from 0 to 63 with rank outer and file inner, so the index is y*8+x: a1 is 0,
			// h1 is 7 and a2 is 8.
			pc = A.Engine.pz.sq[k++];
			pcC = (pc > 8) ? "#330000" : "#ff3300";
			tv.setTextColor(Color.parseColor(pcC));
			tv.setText(Ptr.sId(pI[pc]));
			sizeT = (int) (sqSize()*sp2px);
			tv.setTextSize(sizeT*4/5);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(Color.parseColor(((x+y)%2==0) ? "#99cc66" : "#ffffff"));
			// The last-move and selection highlights override the checker colour, and the
			// selection wins when both fall on one square; both fields hold unflipped lowercase
			// ids.
			if (A.wasAt.equals(id.toLowerCase()))  tv.setBackgroundColor(Color.parseColor("#669999"));
			if (A.dragAt.equals(id.toLowerCase()))  tv.setBackgroundColor(Color.parseColor("#ff6699"));
		}
	}
}
}
