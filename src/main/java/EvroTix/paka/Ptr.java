/*
 * Translates between the text names the rest of the program uses for board cells, buttons and
 * piece codes and the Android resource IDs generated for the layout and string tables. Id turns a
 * cell or row name into a view ID. ButId and AtId go the other way, from a view ID to a button
 * command token or a square name. sId picks the string resource for a two-letter piece code. Each
 * method is a fixed chain of comparisons with no shared state, so calls can come in any order and
 * from any thread.
 */
package EvroTix.paka;

/**
 * Holds only static lookups and no fields, so callers use it without creating an instance.
 */
public class Ptr {

    // Returns Android "R.id" value which corresponds to the given ID string
    public static int Id(String ID) {
        // Compares the name against up to 111 literals in order and returns on the first exact,
        // case-sensitive match. For example, Id("C5") returns R.id.C5, while Id("c5") or any
        // unlisted name falls through to 0, so a caller must check for 0 before looking up a view
        // with it. The covered names are "MESS", the square names A1 to H8, the row views Row1 to
        // Row8, and the frame cells around the board: hRow9 and hRow0 with hA9..hH9 and hA0..hH0
        // for the top and bottom rows, and h0n and h9n at each end of row n. Because ID.equals is
        // called on the argument, a null name throws a NullPointerException instead of returning
        // 0.
        if (ID.equals("MESS")) {return R.id.MESS;}
        else if (ID.equals("hRow9")) {return R.id.hRow9;}
        else if (ID.equals("h09")) {return R.id.h09;}
        else if (ID.equals("hA9")) {return R.id.hA9;}
        else if (ID.equals("hB9")) {return R.id.hB9;}
        else if (ID.equals("hC9")) {return R.id.hC9;}
        else if (ID.equals("hD9")) {return R.id.hD9;}
        else if (ID.equals("hE9")) {return R.id.hE9;}
        else if (ID.equals("hF9")) {return R.id.hF9;}
        else if (ID.equals("hG9")) {return R.id.hG9;}
        else if (ID.equals("hH9")) {return R.id.hH9;}
        else if (ID.equals("h99")) {return R.id.h99;}
        else if (ID.equals("Row8")) {return R.id.Row8;}
        else if (ID.equals("h08")) {return R.id.h08;}
        else if (ID.equals("A8")) {return R.id.A8;}
        else if (ID.equals("B8")) {return R.id.B8;}
        else if (ID.equals("C8")) {return R.id.C8;}
        else if (ID.equals("D8")) {return R.id.D8;}
        else if (ID.equals("E8")) {return R.id.E8;}
        else if (ID.equals("F8")) {return R.id.F8;}
        else if (ID.equals("G8")) {return R.id.G8;}
        else if (ID.equals("H8")) {return R.id.H8;}
        else if (ID.equals("h98")) {return R.id.h98;}
        else if (ID.equals("Row7")) {return R.id.Row7;}
        else if (ID.equals("h07")) {return R.id.h07;}
        else if (ID.equals("A7")) {return R.id.A7;}
        else if (ID.equals("B7")) {return R.id.B7;}
        else if (ID.equals("C7")) {return R.id.C7;}
        else if (ID.equals("D7")) {return R.id.D7;}
        else if (ID.equals("E7")) {return R.id.E7;}
        else if (ID.equals("F7")) {return R.id.F7;}
        else if (ID.equals("G7")) {return R.id.G7;}
        else if (ID.equals("H7")) {return R.id.H7;}
        else if (ID.equals("h97")) {return R.id.h97;}
        else if (ID.equals("Row6")) {return R.id.Row6;}
        else if (ID.equals("h06")) {return R.id.h06;}
        else if (ID.equals("A6")) {return R.id.A6;}
        else if (ID.equals("B6")) {return R.id.B6;}
        else if (ID.equals("C6")) {return R.id.C6;}
        else if (ID.equals("D6")) {return R.id.D6;}
        else if (ID.equals("E6")) {return R.id.E6;}
        else if (ID.equals("F6")) {return R.id.F6;}
        else if (ID.equals("G6")) {return R.id.G6;}
        else if (ID.equals("H6")) {return R.id.H6;}
        else if (ID.equals("h96")) {return R.id.h96;}
        else if (ID.equals("Row5")) {return R.id.Row5;}
        else if (ID.equals("h05")) {return R.id.h05;}
        else if (ID.equals("A5")) {return R.id.A5;}
        else if (ID.equals("B5")) {return R.id.B5;}
        else if (ID.equals("C5")) {return R.id.C5;}
        else if (ID.equals("D5")) {return R.id.D5;}
        else if (ID.equals("E5")) {return R.id.E5;}
        else if (ID.equals("F5")) {return R.id.F5;}
        else if (ID.equals("G5")) {return R.id.G5;}
        else if (ID.equals("H5")) {return R.id.H5;}
        else if (ID.equals("h95")) {return R.id.h95;}
        else if (ID.equals("Row4")) {return R.id.Row4;}
        else if (ID.equals("h04")) {return R.id.h04;}
        else if (ID.equals("A4")) {return R.id.A4;}
        else if (ID.equals("B4")) {return R.id.B4;}
        else if (ID.equals("C4")) {return R.id.C4;}
        else if (ID.equals("D4")) {return R.id.D4;}
        else if (ID.equals("E4")) {return R.id.E4;}
        else if (ID.equals("F4")) {return R.id.F4;}
        else if (ID.equals("G4")) {return R.id.G4;}
        else if (ID.equals("H4")) {return R.id.H4;}
        else if (ID.equals("h94")) {return R.id.h94;}
        else if (ID.equals("Row3")) {return R.id.Row3;}
        else if (ID.equals("h03")) {return R.id.h03;}
        else if (ID.equals("A3")) {return R.id.A3;}
        else if (ID.equals("B3")) {return R.id.B3;}
        else if (ID.equals("C3")) {return R.id.C3;}
        else if (ID.equals("D3")) {return R.id.D3;}
        else if (ID.equals("E3")) {return R.id.E3;}
        else if (ID.equals("F3")) {return R.id.F3;}
        else if (ID.equals("G3")) {return R.id.G3;}
        else if (ID.equals("H3")) {return R.id.H3;}
        else if (ID.equals("h93")) {return R.id.h93;}
        else if (ID.equals("Row2")) {return R.id.Row2;}
        else if (ID.equals("h02")) {return R.id.h02;}
        else if (ID.equals("A2")) {return R.id.A2;}
        else if (ID.equals("B2")) {return R.id.B2;}
        else if (ID.equals("C2")) {return R.id.C2;}
        else if (ID.equals("D2")) {return R.id.D2;}
        else if (ID.equals("E2")) {return R.id.E2;}
        else if (ID.equals("F2")) {return R.id.F2;}
        else if (ID.equals("G2")) {return R.id.G2;}
        else if (ID.equals("H2")) {return R.id.H2;}
        else if (ID.equals("h92")) {return R.id.h92;}
        else if (ID.equals("Row1")) {return R.id.Row1;}
        else if (ID.equals("h01")) {return R.id.h01;}
        else if (ID.equals("A1")) {return R.id.A1;}
        else if (ID.equals("B1")) {return R.id.B1;}
        else if (ID.equals("C1")) {return R.id.C1;}
        else if (ID.equals("D1")) {return R.id.D1;}
        else if (ID.equals("E1")) {return R.id.E1;}
        else if (ID.equals("F1")) {return R.id.F1;}
        else if (ID.equals("G1")) {return R.id.G1;}
        else if (ID.equals("H1")) {return R.id.H1;}
        else if (ID.equals("h91")) {return R.id.h91;}
        else if (ID.equals("hRow0")) {return R.id.hRow0;}
        else if (ID.equals("h00")) {return R.id.h00;}
        else if (ID.equals("hA0")) {return R.id.hA0;}
        else if (ID.equals("hB0")) {return R.id.hB0;}
        else if (ID.equals("hC0")) {return R.id.hC0;}
        else if (ID.equals("hD0")) {return R.id.hD0;}
        else if (ID.equals("hE0")) {return R.id.hE0;}
        else if (ID.equals("hF0")) {return R.id.hF0;}
        else if (ID.equals("hG0")) {return R.id.hG0;}
        else if (ID.equals("hH0")) {return R.id.hH0;}
        else if (ID.equals("h90")) {return R.id.h90;}
        else {return 0;}
    }

    // Returns ID name of the button with the given Android "R.id" value
    public static String ButId(int ID) {
        // Turns the ID of a clicked control into a command token, testing each known button ID in
        // turn and returning "" when none matches. Most tokens are the upper-cased view name, for
        // example R.id.butundo gives "BUTUNDO". The level buttons are renamed by the number in
        // their name, so R.id.but6sec gives "LEVEL6" and R.id.but15sec gives "LEVEL15". R.id.MESS
        // appears here and also in Id, so the message view is handled both as a cell and as a
        // clickable control. To add a new button, add an ID branch here; otherwise its clicks come
        // back as "".
        if (ID == R.id.MESS) {return "MESS";}
        else if (ID == R.id.butnew) {return "BUTNEW";}
        else if (ID == R.id.butundo) {return "BUTUNDO";}
        else if (ID == R.id.butlevel) {return "BUTLEVEL";}
            // Level choices
        else if (ID == R.id.but2sec) {return "LEVEL2";}
        else if (ID == R.id.but6sec) {return "LEVEL6";}
        else if (ID == R.id.but10sec) {return "LEVEL10";}
        else if (ID == R.id.but15sec) {return "LEVEL15";}
        else if (ID == R.id.butscradj) {return "BUTSCRADJ";}
        else if (ID == R.id.butabout) {return "BUTABOUT";}
        else {return "";}
    }

    // Returns ID name of the square with the given Android "R.id" value
    public static String AtId(int ID) {
        // Works as the inverse of Id, but only for the 64 playing squares. Passing R.id.E2 returns
        // "E2", so AtId(Id("E2")) gives back "E2". Frame and row IDs such as R.id.h05 or R.id.Row5
        // fall through to "" even though Id produces them, so an empty result means the view is
        // not a square. The chain runs from rank 8 down to rank 1, so squares near the top of the
        // board are matched with fewer comparisons.
        if (ID == R.id.A8) {return "A8";}
        else if (ID == R.id.B8) {return "B8";}
        else if (ID == R.id.C8) {return "C8";}
        else if (ID == R.id.D8) {return "D8";}
        else if (ID == R.id.E8) {return "E8";}
        else if (ID == R.id.F8) {return "F8";}
        else if (ID == R.id.G8) {return "G8";}
        else if (ID == R.id.H8) {return "H8";}
        else if (ID == R.id.A7) {return "A7";}
        else if (ID == R.id.B7) {return "B7";}
        else if (ID == R.id.C7) {return "C7";}
        else if (ID == R.id.D7) {return "D7";}
        else if (ID == R.id.E7) {return "E7";}
        else if (ID == R.id.F7) {return "F7";}
        else if (ID == R.id.G7) {return "G7";}
        else if (ID == R.id.H7) {return "H7";}
        else if (ID == R.id.A6) {return "A6";}
        else if (ID == R.id.B6) {return "B6";}
        else if (ID == R.id.C6) {return "C6";}
        else if (ID == R.id.D6) {return "D6";}
        else if (ID == R.id.E6) {return "E6";}
        else if (ID == R.id.F6) {return "F6";}
        else if (ID == R.id.G6) {return "G6";}
        else if (ID == R.id.H6) {return "H6";}
        else if (ID == R.id.A5) {return "A5";}
        else if (ID == R.id.B5) {return "B5";}
        else if (ID == R.id.C5) {return "C5";}
        else if (ID == R.id.D5) {return "D5";}
        else if (ID == R.id.E5) {return "E5";}
        else if (ID == R.id.F5) {return "F5";}
        else if (ID == R.id.G5) {return "G5";}
        else if (ID == R.id.H5) {return "H5";}
        else if (ID == R.id.A4) {return "A4";}
        else if (ID == R.id.B4) {return "B4";}
        else if (ID == R.id.C4) {return "C4";}
        else if (ID == R.id.D4) {return "D4";}
        else if (ID == R.id.E4) {return "E4";}
        else if (ID == R.id.F4) {return "F4";}
        else if (ID == R.id.G4) {return "G4";}
        else if (ID == R.id.H4) {return "H4";}
        else if (ID == R.id.A3) {return "A3";}
        else if (ID == R.id.B3) {return "B3";}
        else if (ID == R.id.C3) {return "C3";}
        else if (ID == R.id.D3) {return "D3";}
        else if (ID == R.id.E3) {return "E3";}
        else if (ID == R.id.F3) {return "F3";}
        else if (ID == R.id.G3) {return "G3";}
        else if (ID == R.id.H3) {return "H3";}
        else if (ID == R.id.A2) {return "A2";}
        else if (ID == R.id.B2) {return "B2";}
        else if (ID == R.id.C2) {return "C2";}
        else if (ID == R.id.D2) {return "D2";}
        else if (ID == R.id.E2) {return "E2";}
        else if (ID == R.id.F2) {return "F2";}
        else if (ID == R.id.G2) {return "G2";}
        else if (ID == R.id.H2) {return "H2";}
        else if (ID == R.id.A1) {return "A1";}
        else if (ID == R.id.B1) {return "B1";}
        else if (ID == R.id.C1) {return "C1";}
        else if (ID == R.id.D1) {return "D1";}
        else if (ID == R.id.E1) {return "E1";}
        else if (ID == R.id.F1) {return "F1";}
        else if (ID == R.id.G1) {return "G1";}
        else if (ID == R.id.H1) {return "H1";}
        else {return "";}
    }

    // Returns Android "R.string" value which corresponds to the given ID string
    public static int sId(String ID) {
        // Expects a two-letter code: 'w' or 'b' first, then one of k, q, r, b, n or p. For
        // example, sId("bn") returns R.string.bn. Any other text, including upper-case forms like
        // "WK", falls back to R.string.empty, so an unknown code still yields a valid resource ID
        // instead of 0 as in Id. A null code throws a NullPointerException, because equals is
        // called on it.
        if (ID.equals("wk")) { return R.string.wk; }
        else if (ID.equals("wq")) { return R.string.wq; }
        else if (ID.equals("wr")) { return R.string.wr; }
        else if (ID.equals("wb")) { return R.string.wb; }
        else if (ID.equals("wn")) { return R.string.wn; }
        else if (ID.equals("wp")) { return R.string.wp; }
        else if (ID.equals("bk")) { return R.string.bk; }
        else if (ID.equals("bq")) { return R.string.bq; }
        else if (ID.equals("br")) { return R.string.br; }
        else if (ID.equals("bb")) { return R.string.bb; }
        else if (ID.equals("bn")) { return R.string.bn; }
        else if (ID.equals("bp")) { return R.string.bp; }
        else {return R.string.empty;}
    }

}
