/*
 * Sets up board positions from FEN text and turns positions and moves back into text. ReadFEN
 * splits a FEN string, lets ParseFen fill the sq[] array, stores side to move, castling, en
 * passant and reversible count, then has InitBitboards derive bitboards, hashes, material and the
 * piece-square score from sq[], so sq[] must be filled first. ReadMoves and MovesToPGN replay a
 * space-separated move list by matching each token against the movestr of generated moves, then
 * applying it with MakeMove and recomputing mobility. FullMoveStr reads the board after the move
 * has been made.
 */
package EvroTix.paka.engine;

public class util {
    /**
     * Standard starting position in FEN, loaded by NewGame through ReadFEN.
     */
    static final String ORIGINAL_POSITION = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";

    public static void NewGame(wh_bl board)
    // new game
    {
        ReadFEN(board, ORIGINAL_POSITION);
    }

    public static void InitBitboards(typePOS POSITION)
    // establish bitboards from sq[]
    {
        // Per-colour occupancy is gathered here and stored in bitboard slots 0 and 8 at the end,
        // which no piece code uses.
        long wOcc = 0;
        long bOcc = 0;
        int pi;
        // All 16 boards are cleared because the loop below only sets bits for pieces present;
        // without it stale bits from an earlier position would remain.
        for (int i = 0; i < 16; i++) POSITION.bitboard[i] = 0;
        POSITION.DYN.HASH = 0;
        POSITION.DYN.PAWN_HASH = 0;
        POSITION.DYN.material = 0;
        POSITION.height = 0;
        POSITION.DYN.STATIC = new SCORE(0, 0);

        for (int i = 0; i <= 63; i++)
            if ((pi = POSITION.sq[i]) > 0) {
                POSITION.DYN.STATIC.add(BoardTables.PST[pi][i]);
                POSITION.DYN.HASH ^= BoardTables.ZOBRIST[pi][i];
                // Only codes 1 and 9, the white and black pawns as ParseFen encodes them, enter
                // the pawn hash.
                if (pi == 1 || pi == 9) POSITION.DYN.PAWN_HASH ^= BoardTables.ZOBRIST[pi][i];
                POSITION.DYN.material += Evaluation.MATERIAL_VALUE[pi];
                POSITION.bitboard[pi] = BitOps.BitSet(i, POSITION.bitboard[pi]);
                if (BitOps.PIECE_WHITE(pi)) wOcc = BitOps.BitSet(i, wOcc);
                else bOcc = BitOps.BitSet(i, bOcc);
            }
        // Codes 3 and 11 are the kings, and BSF takes the lowest set square of each king board, so
        // one king per side is expected.
        long wK = POSITION.bitboard[3], bK = POSITION.bitboard[11];
        POSITION.wKsq = BitOps.BSF(wK);
        POSITION.bKsq = BitOps.BSF(bK);
        POSITION.OccupiedBW = wOcc | bOcc;
        POSITION.bitboard[0] = wOcc;
        POSITION.bitboard[8] = bOcc;
    }

    public static String MoveStr(int move)
    // converting move to text of the format "e2e4"
    {
        String s = "";
        // A zero move yields an empty string.
        if (move != 0) {
            int fr = BitOps.FROM(move), to = BitOps.TO(move);
            s = s + (char) (BitOps.FILE(fr) + 'a');
            s = s + (char) (BitOps.RANK(fr) + '1');
            s = s + (char) (BitOps.FILE(to) + 'a');
            s = s + (char) (BitOps.RANK(to) + '1');
            if (BitOps.MoveIsProm(move)) {
                // Bits 12 to 14 hold the promotion piece; indices 4 to 7 select n, b, r, q, while
                // the lower indices are placeholders.
                int pr = (move & 0x7000) >>> 12;
                s = s + "0123nbrq".charAt(pr);
            }
        }
        return (s);
    }

    public static String FullMoveStr(int move, wh_bl board)
    // converting move to text of the format "Ng1-f3+"
    {
        int pr = 0;
        String s = "";
        if (move != 0) {
            int fr = BitOps.FROM(move), to = BitOps.TO(move);
            // The caller has already made the move, so the piece letter is read from the
            // destination square; promotions skip it because that square now holds the promoted
            // piece.
            if (BitOps.MoveIsProm(move))
                pr = (move & 0x7000) >>> 12;
            else
                s = s + Evaluation.Notate_piece[board.POSITION.sq[to]];


            s = s + (char) (BitOps.FILE(fr) + 'a');
            s = s + (char) (BitOps.RANK(fr) + '1');
            // DYN.cp is read after the move, so a nonzero value marks this move as a capture.
            s = s + (board.POSITION.DYN.cp != 0 ? "x" : "-");
            s = s + (char) (BitOps.FILE(to) + 'a');
            s = s + (char) (BitOps.RANK(to) + '1');
            if (pr != 0) s = s + "=" + "0123NBRQ".charAt(pr);
            // IN_CHECK tests the side now to move; the caller-set CHECKMATE flag chooses "#" over
            // "+".
            if (BitOps.IN_CHECK(board.POSITION)) s = s + (board.CHECKMATE ? "#" : "+");
        }
        return (s);
    }


    public static boolean ReadFEN(wh_bl board, String fen)
    // FEN reading from position in "fen" to sq[] array
    {
        boolean z = false;
        // At least five space-separated fields are needed, since f[4] is read below; the full-move
        // number is not read.
        String[] f = fen.split(" ");

        ParseFen(board.POSITION, f[0]);
        // The index into this table is a 4-bit castling mask: K=1, Q=2, k=4, q=8, so "KQkq" gives
        // 15 and "Kq" gives 9; letters in any other order match nothing.
        String[] Cstl = {"-", "K", "Q", "KQ", "k", "Kk", "Qk", "KQk",
                "q", "Kq", "Qq", "KQq", "kq", "Kkq", "Qkq", "KQkq"};

        // Called before any DYN field below is written.
        board.DYNobjects();
        board.POSITION.wtm = f[1].equals("w");
        int j;
        for (j = 15; j >= 0; j--)
            if (f[2].equals(Cstl[j])) {
                board.POSITION.DYN.oo = j;
                break;
            }
        if (j >= 0) {
            int ep = 0;
            if (!f[3].equals("-")) {
                // The square is file + 8 × rank, so "e3" gives 4 + 2 × 8 = 20; values outside
                // 0..63 reject the FEN.
                ep = (byte) (f[3].charAt(0) - 'a' + (f[3].charAt(1) - '1') * 8);
                if (ep < 0 || ep > 63) return (false);
            }
            board.POSITION.DYN.ep = ep;
            // Byte.parseByte throws NumberFormatException for non-numeric text or counts above
            // 127.
            board.POSITION.DYN.reversible = Byte.parseByte(f[4]);
            // Runs only after ParseFen has filled sq[], because it derives every bitboard and hash
            // from that array.
            InitBitboards(board.POSITION);
            BoardTables.ResetPositionalGain();
            BoardTables.ResetHistory();
            board.refresh();
            move_gen.Mobility(board);
            z = true;
        }
        // Stays false when the castling field matched no table entry.
        return (z);
    }


    public static String EmitFen(typePOS POSITION)
    // converting position represented by sq[] into FEN
    {
        int e = 0;
        // Indexed by piece code; both bishop codes of a colour print as B or b, and the '0'
        // entries are never reached because empty squares are counted separately.
        final String PIECE_CHAR = "0PNKBBRQ0pnkbbrq";

        String ARR = "";
        // Ranks run from 8 down to 1 and files from a to h, and e counts a run of empty squares
        // that is flushed as a digit.
        for (int r = 7; r >= 0; r--) {
            for (int f = 0; f <= 7; f++)
                if (POSITION.sq[(r << 3) + f] == 0) e++;
                else {
                    if (e > 0) ARR = ARR + Integer.toString(e);
                    e = 0;
                    ARR = ARR + PIECE_CHAR.charAt(POSITION.sq[(r << 3) + f]);
                }
            if (e > 0) ARR = ARR + Integer.toString(e);
            e = 0;
            if (r != 0) ARR = ARR + "/";
        }

        ARR = ARR + " " + (POSITION.wtm ? 'w' : 'b') + " ";

        if (BitOps.WhiteOO(POSITION)) ARR = ARR + ("K");
        if (BitOps.WhiteOOO(POSITION)) ARR = ARR + ("Q");
        if (BitOps.BlackOO(POSITION)) ARR = ARR + ("k");
        if (BitOps.BlackOOO(POSITION)) ARR = ARR + ("q");
        // "-" is written only when no castling bit is set.
        if (POSITION.DYN.oo == 0) ARR = ARR + ("-");
        ARR = ARR + " ";

        // An ep value of 0 stands for no en passant square, matching what ReadFEN stores for "-".
        if (POSITION.DYN.ep == 0) ARR = ARR + ("-");
        else {
            ARR = ARR + ((char) ('a' + (POSITION.DYN.ep & 7)));
            ARR = ARR + ((char) ('1' + (POSITION.DYN.ep >> 3)));
        }

        ARR = ARR + " " + Integer.toString(POSITION.DYN.reversible) + " 0";

        return (ARR);
    }

    public static String BStr2Fen(String board)
    // converting a 64-character board string (empty squares as ' ', '.' or '=') to FEN-board string
    {
        String s = "";
        int e = 0;
        // Every 8 characters become one rank ending in "/", so the first 8 characters must be rank
        // 8 for ParseFen; the input needs at least 64 characters.
        for (int i = 1; i <= 64; i++) {
            char ch = board.charAt(i - 1);
            if (" .=".indexOf(ch) >= 0) e++;
            else {
                if (e > 0) s = s + Integer.toString(e);
                e = 0;
                s = s + ch;
            }
            if (i % 8 == 0) {
                if (e > 0) s = s + Integer.toString(e);
                e = 0;
                if (i < 64) s = s + "/";
            }
        }
        return (s);
    }

    public static boolean ParseFen(typePOS POSITION, String fen)
    // FEN parsing of FEN-board string
    {
        // tr is the rank from 7 down to 0, co the file, c1 the read position and x the target
        // square file + 8 × rank.
        int tr = 7, co = 0, c1 = 0, z, x, e, q;
        char sym;
        // Maps each letter's index in "pnrqkPNRQK" to its piece code, for example 'K' at index 9
        // gives 3 and 'p' at index 0 gives 9.
        int[] sqvl = {9, 10, 14, 15, 11, 1, 2, 6, 7, 3};
        // Every square is cleared first so squares the text skips stay empty; an early false
        // return leaves a partly filled board.
        for (int i = 0; i <= 63; i++) POSITION.sq[i] = 0;
        while (c1 < fen.length()) {
            z = 0;
            // Rejects text running past rank 1 or a digit pushing the file beyond 8.
            if (tr < 0 || co > 8) return (false);
            sym = fen.charAt(c1++);
            // Once a rank has all 8 files, only "/" may follow.
            if (co == 8 && sym != '/') return (false);
            x = co + (tr << 3);
            e = "0123456789".indexOf(sym);
            q = "pnrqkPNRQK".indexOf(sym);
            switch (sym) {
                // bishops get a separate piece code depending on their square colour
                case 'B':
                    z = ((BoardTables.SqSet[(tr << 3) + co] & 0xaa55aa55aa55aa55L) != 0 ? 5 : 4);
                    co++;
                    break;
                case 'b':
                    z = ((BoardTables.SqSet[(tr << 3) + co] & 0xaa55aa55aa55aa55L) != 0 ? 13 : 12);
                    co++;
                    break;
                // A space ends the board part, so a whole FEN line can be passed in.
                case ' ':
                    return (true);
                case '/':
                    tr--;
                    co = 0;
                    break;
                default:
                    if (q >= 0) {
                        z = sqvl[q];
                        co++;
                    } else if (e > 0) co += e;
                    else return (false);
            }
            if (z != 0) {
                if (x < 0 || x > 63) return (false);
                POSITION.sq[x] = z;
            }
            // Parsing stops once rank 1 is complete, ignoring anything after it.
            if (tr == 0 && co >= 8) return (true);
        }
        return (true);
    }


    public static boolean ReadMoves(wh_bl board, String moves)
    // read moves from a space-separated move string
    {
        int i, k = 0;
        boolean z = false;
        typeMoveList L;
        // An empty or blank string applies no moves and returns false.
        String trimmed = moves.trim();
        if (trimmed.length() != 0) {
            String[] mlist = trimmed.split(" ");
            while (k < mlist.length) {
                L = new typeMoveList();
                move_gen.GenMoves(board, L);
                // A token is accepted only if it equals the movestr of a move the generator
                // produced for the current position.
                for (i = 0; i < L.cnt; i++)
                    if (L.moves[i] != null && L.moves[i].movestr.equals(mlist[k])) {
                        mo.MakeMove(board, L.moves[i].move);
                        k++;
                        // Mobility is recomputed after each move, as ReadFEN does, before the next
                        // list is generated.
                        move_gen.Mobility(board);
                        break;
                    }
                // An unmatched token stops the replay with earlier moves already applied and
                // returns false.
                if (i >= L.cnt) {
                    err.out("Move " + mlist[k] + " not valid");
                    return (z);
                }
            }
            z = true;
        }
        return (z);
    }

    public static String MovesToPGN(String moves)
    // get numbered move text of the form "1. Ng1-f3 Nb8-c6" from a space-separated move string
    {
        int i, k = 0, Mnr = 0;
        // Replays on a fresh board from the start position, so no caller board is changed.
        typePOS pz = new typePOS();
        wh_bl board = new wh_bl(pz);
        NewGame(board);
        typeMoveList L;
        String PGN = "";
        String trimmed = moves.trim();
        if (trimmed.length() != 0) {
            String[] mlist = trimmed.split(" ");
            while (k < mlist.length) {
                L = new typeMoveList();
                move_gen.GenMoves(board, L);
                i = 0;
                while (i < L.cnt) {
                    if (L.moves[i] == null || !L.moves[i].movestr.equals(mlist[k])) {
                        i++;
                        continue;
                    }
                    // A move number is prefixed only before White's move, so Mnr counts full
                    // moves.
                    PGN = PGN + (board.wtm ? (Integer.toString(++Mnr) + ". ") : "");
                    mo.MakeMove(board, L.moves[i].move);
                    k++;
                    move_gen.Mobility(board);
                    // The generator's checkmate flag is copied to the board so that FullMoveStr
                    // appends "#".
                    if (L.moves[i].checkmate) {
                        board.CHECKMATE = true;
                    }
                    PGN = PGN + FullMoveStr(L.moves[i].move, board) + " ";
                    // After the move wtm names the mated side, so White to move gives "0:1".
                    if (board.CHECKMATE) PGN = PGN + (board.wtm ? "0:1" : "1:0");
                    break;
                }
                if (i >= L.cnt) {
                    err.out("Move " + mlist[k] + " not valid");
                    // An invalid token ends the replay and returns the text built so far.
                    break;
                }
            }
        }
        return (PGN);
    }
}
