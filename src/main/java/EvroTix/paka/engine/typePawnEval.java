/*
 * Mutable record pairing a 64-bit pawn hash key with a SCORE and per-side integer counters; all
 * fields are public.
 */
package EvroTix.paka.engine;

public class typePawnEval {
    public long PAWN_HASH;
    public SCORE score;
    public int bPassedFiles;
    public int bPfile_count;
    public int wPassedFiles;
    public int wPfile_count;
    public int wPdark;
    public int wPlight;
    public int bPdark;
    public int bPlight;
    public int OpenFileCount;
    public int wDrawWeight;
    public int bDrawWeight;
    public int wKdanger;
    public int bKdanger;
}
