package EvroTix.paka.engine;

/**
 * Bit and move helpers. A move holds the target square in bits 0-5, the origin in bits 6-11 and
 * a flag in bits 12-14: 1 castling, 2 en passant, 4 to 7 a promotion (n, b, r, q). List entries
 * may carry an order key from bit 16 up; bit 16 is set where a capture cannot lose.
 */
public class BitOps {
	public static final int FLAG_OO = 0x1000;
	public static final int FLAG_EP = 0x2000;

	public static int FROM(int move) { return (move >> 6) & 63; }
	public static int TO(int move) { return move & 63; }
	public static int FILE(int sq) { return sq & 7; }
	public static int RANK(int sq) { return sq >> 3; }
	public static boolean MoveIsProm(int move) { return (move & 0x7000) >= 0x4000; }
	public static boolean MoveIsEP(int move) { return (move & 0x7000) == FLAG_EP; }
	public static boolean MoveIsOO(int move) { return (move & 0x7000) == FLAG_OO; }
	public static int EasySEE(int move) { return (move >>> 16) & 1; }

	public static int BSF(long b) { return Long.numberOfTrailingZeros(b); }
	public static long BitClearLsb(long b) { return b & (b - 1); }
	public static long BitSet(int sq, long b) { return b | (1L << sq); }
	public static int POPCNT(long b) { return Long.bitCount(b); }
	public static boolean PIECE_WHITE(int piece) { return piece < 8; }

	/** The side to move is in check. */
	public static boolean IN_CHECK(typePOS POSITION) {
		return move_gen.SqAttacked(POSITION, POSITION.wtm ? POSITION.wKsq : POSITION.bKsq, !POSITION.wtm);
	}

	public static boolean WhiteOO(typePOS POSITION) { return (POSITION.DYN.oo & 1) != 0; }
	public static boolean WhiteOOO(typePOS POSITION) { return (POSITION.DYN.oo & 2) != 0; }
	public static boolean BlackOO(typePOS POSITION) { return (POSITION.DYN.oo & 4) != 0; }
	public static boolean BlackOOO(typePOS POSITION) { return (POSITION.DYN.oo & 8) != 0; }

	/** The eight bytes of v, highest first, one char each. */
	public static String longUnsignedBin(long v) {
		String s = "";
		for (int i = 56; i >= 0; i -= 8) s = s + (char) ((v >>> i) & 0xFF);
		return s;
	}

	/** "e4" gives 28; anything that is not a square gives -1. */
	public static int SqByAt(String at) {
		if (at.length() != 2) return -1;
		int f = at.charAt(0) - 'a', r = at.charAt(1) - '1';
		return (f < 0 || f > 7 || r < 0 || r > 7) ? -1 : f + r * 8;
	}
}
