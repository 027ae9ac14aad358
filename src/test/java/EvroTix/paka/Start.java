/*
 * Runs the app headless from the command line and prints the board after each input. Words in the
 * taps property are read in turn. A two-letter name is a square to click, and any other word is
 * matched against the names of the menu items. After each word the looper is advanced and the
 * board, message and latest toast are printed.
 */
package EvroTix.paka;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start command (not a test): mvn -q test -Dtest=Start -Dtaps="E2 E4 BUTUNDO" */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final int[] MENU = {R.id.butnew, R.id.butundo, R.id.butlevel, R.id.but2sec, R.id.but6sec,
        R.id.but10sec, R.id.but15sec, R.id.butscradj, R.id.butabout};
    EvroTixActivity a;

    @Test public void start() {
        a = Robolectric.buildActivity(EvroTixActivity.class).setup().get();
        idle();
        show("start");
        for (String w : System.getProperty("taps", "").trim().toUpperCase().split("\\s+")) {
            if (w.isEmpty()) continue;
            int id = Ptr.Id(w);
            // Ptr.AtId turns the id back into a name; squares have two-letter names, so every
            // other word is tried against each menu item.
            if (Ptr.AtId(id).length() == 2) a.findViewById(id).performClick();
            else for (int m : MENU) if (Ptr.ButId(m).equals(w)) shadowOf(a).clickMenuItem(m);
            idle();
            show(w);
        }
    }

    void idle() {
        // Four 500 ms steps give the engine two seconds of looper time before printing.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void show(String w) {
        System.out.println("> " + w + "   ([x] selected, (x) last move)");
        for (int r = 8; r >= 1; r--) {
            StringBuilder s = new StringBuilder();
            for (char f = 'A'; f <= 'H'; f++) {
                TextView v = a.findViewById(Ptr.Id("" + f + r));
                String t = v.getText().length() == 0 ? "." : v.getText().toString();
                // A background that is no ColorDrawable counts as 0 and prints as a plain square.
                int c = v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
                s.append(c == 0xffff6699 ? "[" + t + "]" : c == 0xff669999 ? "(" + t + ")" : " " + t + " ");
            }
            System.out.println(s);
        }
        System.out.println("MESS: " + ((TextView) a.findViewById(R.id.MESS)).getText());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        // Clearing the toast makes each one print only after the input that raised it.
        ShadowToast.reset();
    }
}
