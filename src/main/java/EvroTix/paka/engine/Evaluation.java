package EvroTix.paka.engine;

/** Piece values by piece code (1 P, 2 N, 3 K, 4 and 5 B, 6 R, 7 Q, +8 for Black). */
public class Evaluation {
	/** Material, White positive and Black negative. */
	public static int[] MATERIAL_VALUE = new int[16];
	/** Exchange values for SEE, the same for both colours. */
	public static int[] Value = new int[16];
	public static String[] Notate_piece = {"", "", "N", "K", "B", "B", "R", "Q", "", "", "N", "K", "B", "B", "R", "Q"};
	/** Game phase weight: 24 with all pieces on the board. */
	public static int[] PHASE = new int[16];

	public static void inits() {
		int[] v = {0, 100, 325, 12345, 325, 325, 500, 975};
		int[] ph = {0, 0, 1, 0, 1, 1, 2, 4};
		for (int pc = 0; pc < 16; pc++) {
			Value[pc] = v[pc & 7];
			MATERIAL_VALUE[pc] = (pc & 7) == 3 ? 0 : (pc < 8 ? v[pc] : -v[pc & 7]);
			PHASE[pc] = ph[pc & 7];
		}
	}
}
