package EvroTix.paka.engine;

/**
 * The position seen from the side to move: "My" is the side to move, "Opp" the other. refresh()
 * rebuilds the view from POSITION and the attacks that move_gen.Mobility stored in DYN.
 */
public class wh_bl {
	public typePOS POSITION;
	public boolean wtm;
	public boolean CHECKMATE;
	/** The DYN stack: DYN_STACK[POSITION.height] is POSITION.DYN. */
	typeDYNAMIC[] DYN_STACK;
	/** One move picker per search height. */
	typeNEXT[] NEXT = new typeNEXT[1024];
	/** Scratch list for move_gen.AnyLegal. */
	typeMoveList ANY = new typeMoveList();

	/** PAWN_FROM[0][sq]: squares from which a white pawn attacks sq; [1] for Black. */
	static final long[][] PAWN_FROM = new long[2][64];
	static {
		for (int sq = 0; sq < 64; sq++) {
			int f = sq & 7;
			if (f < 7 && sq >= 7) PAWN_FROM[0][sq] |= 1L << (sq - 7);
			if (f > 0 && sq >= 9) PAWN_FROM[0][sq] |= 1L << (sq - 9);
			if (f > 0 && sq < 57) PAWN_FROM[1][sq] |= 1L << (sq + 7);
			if (f < 7 && sq < 55) PAWN_FROM[1][sq] |= 1L << (sq + 9);
		}
	}

	public int EnumMyP, EnumMyN, EnumMyK, EnumMyBL, EnumMyBD, EnumMyR, EnumMyQ;
	public int EnumOppP, EnumOppK;
	public long BitboardMyP, BitboardMyN, BitboardMyB, BitboardMyR, BitboardMyQ, BitboardMyK;
	public long BitboardOppP, BitboardOppN, BitboardOppB, BitboardOppR, BitboardOppQ, BitboardOppK;
	public long MyOccupied, OppOccupied, OppAttacked;
	public long[] MyAttackedPawns, OppAttackedPawns;
	public long MyXRAY;
	public int[] MyXrayTable;
	public int MyKingSq, OppKingSq;
	public boolean CastleOO, CastleOOO;
	public int WHITE_G1, WHITE_C1;
	public long WHITE_F1G1, WHITE_B1C1D1, WHITE_C1D1;
	public int NUMBER_RANK2;
	public long wBitboardOcc, bBitboardOcc;

	public wh_bl(typePOS POSITION) {
		this.POSITION = POSITION;
	}

	/** A fresh DYN stack, long enough for a whole game plus a search; POSITION.DYN is its base. */
	public void DYNobjects() {
		if (DYN_STACK == null) {
			DYN_STACK = new typeDYNAMIC[1024];
			for (int i = 1; i < DYN_STACK.length; i++) DYN_STACK[i] = new typeDYNAMIC();
		}
		DYN_STACK[0] = new typeDYNAMIC();
		POSITION.DYN = DYN_STACK[0];
		POSITION.DYN_1 = null;
		POSITION.height = 0;
	}

	public void refresh() {
		typePOS P = POSITION;
		long[] bb = P.bitboard;
		wtm = P.wtm;
		int me = wtm ? 0 : 8, op = 8 - me;
		EnumMyP = 1 + me; EnumMyN = 2 + me; EnumMyK = 3 + me; EnumMyBL = 4 + me;
		EnumMyBD = 5 + me; EnumMyR = 6 + me; EnumMyQ = 7 + me;
		EnumOppP = 1 + op; EnumOppK = 3 + op;
		BitboardMyP = bb[1 + me]; BitboardMyN = bb[2 + me]; BitboardMyK = bb[3 + me];
		BitboardMyB = bb[4 + me] | bb[5 + me]; BitboardMyR = bb[6 + me]; BitboardMyQ = bb[7 + me];
		BitboardOppP = bb[1 + op]; BitboardOppN = bb[2 + op]; BitboardOppK = bb[3 + op];
		BitboardOppB = bb[4 + op] | bb[5 + op]; BitboardOppR = bb[6 + op]; BitboardOppQ = bb[7 + op];
		MyOccupied = bb[me];
		OppOccupied = bb[op];
		wBitboardOcc = bb[0];
		bBitboardOcc = bb[8];
		OppAttacked = wtm ? P.DYN.bAtt : P.DYN.wAtt;
		MyAttackedPawns = PAWN_FROM[wtm ? 0 : 1];
		OppAttackedPawns = PAWN_FROM[wtm ? 1 : 0];
		MyXRAY = wtm ? P.DYN.wXray : P.DYN.bXray;
		MyXrayTable = wtm ? P.XRAYw : P.XRAYb;
		MyKingSq = wtm ? P.wKsq : P.bKsq;
		OppKingSq = wtm ? P.bKsq : P.wKsq;
		CastleOO = wtm ? BitOps.WhiteOO(P) : BitOps.BlackOO(P);
		CastleOOO = wtm ? BitOps.WhiteOOO(P) : BitOps.BlackOOO(P);
		int base = wtm ? 0 : 56;
		WHITE_G1 = base + 6;
		WHITE_C1 = base + 2;
		WHITE_F1G1 = 0x60L << base;
		WHITE_B1C1D1 = 0x0EL << base;
		WHITE_C1D1 = 0x0CL << base;
		NUMBER_RANK2 = wtm ? 1 : 6;
	}

	public boolean PIECE_IS_MINE(int piece) { return piece != 0 && (piece < 8) == wtm; }
	public boolean PIECE_IS_OPP(int piece) { return piece != 0 && piece != 8 && (piece < 8) != wtm; }

	public int FORWARD(int sq) { return wtm ? sq + 8 : sq - 8; }
	public int BACKWARD(int sq) { return wtm ? sq - 8 : sq + 8; }
	public int BACKWARD2(int sq) { return wtm ? sq - 16 : sq + 16; }
	/** The square a pawn of mine captures to sq from, coming from the file on the left; -1 off the board. */
	public int BACK_LEFT(int sq) { return (sq & 7) == 0 ? -1 : (wtm ? sq - 9 : sq + 7); }
	public int BACK_RIGHT(int sq) { return (sq & 7) == 7 ? -1 : (wtm ? sq - 7 : sq + 9); }
	public boolean EIGHTH_RANK(int sq) { return BitOps.RANK(sq) == (wtm ? 7 : 0); }
	/** sq lies on my first four ranks, where a pawn of the opponent is far advanced. */
	public boolean FOURTH_RANK(int sq) { return wtm ? BitOps.RANK(sq) <= 3 : BitOps.RANK(sq) >= 4; }

	/** The opponent has just pushed a passed pawn to sq, and far is true. */
	public boolean PassedPawnPush(int sq, boolean far) {
		return far && POSITION.sq[sq] == EnumOppP
			&& (pawnEv.PASSED[wtm ? 1 : 0][sq] & BitboardMyP) == 0;
	}
}
