package EvroTix.paka.engine;

import java.util.Random;

/** Static board tables, filled by inits(); the magic tables are filled by magic_mult. */
public class BoardTables {
	public static long[] SqSet = new long[64];
	public static long[] SqClear = new long[64];
	public static long[] AttN = new long[64];
	public static long[] AttK = new long[64];
	/** The diagonals and the rank and file through a square, without it. */
	public static long[] DIAG = new long[64];
	public static long[] ORTHO = new long[64];
	/** 0 and 1 the two diagonal directions, 2 rank, 3 file, 4 not on one line. */
	public static int[][] LINE = new int[64][64];
	/** Piece-square values, White positive and Black negative. */
	public static SCORE[][] PST = new SCORE[16][64];
	/** Piece keys; [8][0] is the side to move, [8][ep] the en passant square, [0][oo] castling. */
	public static long[][] ZOBRIST = new long[16][64];
	public static int[][] HISTORY = new int[16][64];
	/** Largest static gain seen for a quiet move, by piece and the move's low 12 bits. */
	public static int[][] POSITIONAL_GAIN = new int[16][4096];
	public static type_MM[] BISHOP_MM = new type_MM[64];
	public static type_MM[] ROOK_MM = new type_MM[64];
	public static long[] MM_DIAG = new long[5248];
	public static long[] MM_ORTHO = new long[102400];

	public static void inits() {
		Random rnd = new Random(20120101L);
		for (int a = 0; a < 64; a++) {
			SqSet[a] = 1L << a;
			SqClear[a] = ~SqSet[a];
		}
		for (int a = 0; a < 64; a++) {
			int fa = BitOps.FILE(a), ra = BitOps.RANK(a);
			AttN[a] = AttK[a] = DIAG[a] = ORTHO[a] = 0;
			for (int b = 0; b < 64; b++) {
				int df = BitOps.FILE(b) - fa, dr = BitOps.RANK(b) - ra;
				int adf = Math.abs(df), adr = Math.abs(dr);
				if (adf * adr == 2) AttN[a] |= SqSet[b];
				if (a != b && adf <= 1 && adr <= 1) AttK[a] |= SqSet[b];
				LINE[a][b] = (a == b) ? 4 : (df == dr) ? 0 : (df == -dr) ? 1 : (dr == 0) ? 2 : (df == 0) ? 3 : 4;
				if (LINE[a][b] < 2) DIAG[a] |= SqSet[b];
				else if (LINE[a][b] < 4) ORTHO[a] |= SqSet[b];
			}
			int cf = Math.min(fa, 7 - fa), cr = Math.min(ra, 7 - ra), c = cf + cr;
			int[][] pst = {
				{0, 0}, {(ra - 1) * 4 + (cf == 3 && ra > 1 ? 10 : 0), (ra - 1) * 12},
				{c * 8 - 20, c * 8 - 20}, {-20 * ra - (cf >= 2 ? 15 : 0), c * 8 - 20},
				{c * 4 - 10, c * 4 - 10}, {c * 4 - 10, c * 4 - 10},
				{(ra == 6 ? 20 : 0) + cf * 2, 0}, {c * 2, c * 4}};
			for (int p = 0; p < 8; p++) {
				PST[p][a] = new SCORE(pst[p][0], pst[p][1]);
				PST[p + 8][a ^ 56] = new SCORE(-pst[p][0], -pst[p][1]);
			}
			for (int p = 0; p < 16; p++) ZOBRIST[p][a] = rnd.nextLong();
		}
		ResetHistory();
		ResetPositionalGain();
	}

	public static void ResetHistory() {
		for (int[] h : HISTORY) java.util.Arrays.fill(h, 0);
	}

	public static void ResetPositionalGain() {
		for (int[] g : POSITIONAL_GAIN) java.util.Arrays.fill(g, 0);
	}
}
