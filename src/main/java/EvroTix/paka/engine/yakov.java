package EvroTix.paka.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

/** The opening book: lines of moves ("e2e4 e7e5 ..."), one a row, in the first entry of a zip. */
public class yakov {
	/** The zipped book; null means no book. */
	public static InputStream YakovInStream;
	static List<String> LINES = new ArrayList<String>();
	/** Position (FEN without the move counters) to the next move of the first line through it. */
	private static Map<String, String> BOOK;

	public static void UnzipYakov() {
		LINES.clear();
		BOOK = null;
		if (YakovInStream == null) return;
		try {
			ZipInputStream zis = new ZipInputStream(YakovInStream);
			if (zis.getNextEntry() != null) {
				BufferedReader r = new BufferedReader(new InputStreamReader(zis, "UTF-8"));
				for (String line; (line = r.readLine()) != null; )
					if (line.trim().length() > 0) LINES.add(line.trim());
			}
			zis.close();
		} catch (IOException e) {
			err.out("Opening book not read: " + e.getMessage());
		}
	}

	private static String key(wh_bl board) {
		String fen = util.EmitFen(board.POSITION);
		return fen.substring(0, fen.lastIndexOf(' ', fen.lastIndexOf(' ') - 1));
	}

	/** The book's move for the position, or "" when no line reaches it. */
	static String BookMove(wh_bl board) {
		if (BOOK == null) {
			BOOK = new HashMap<String, String>();
			wh_bl b = new wh_bl(new typePOS());
			for (String line : LINES) {
				util.NewGame(b);
				for (String mv : line.split(" +")) {
					BOOK.putIfAbsent(key(b), mv);
					if (!util.ReadMoves(b, mv)) break;
				}
			}
		}
		String mv = BOOK.get(key(board));
		return mv == null ? "" : mv;
	}
}
