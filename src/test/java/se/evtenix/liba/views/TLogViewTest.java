/*
 * Checks that TLogView's text grows with add and addLine, is emptied by clear and replaced by set,
 * and comes back after a hierarchy state restore. The text is read from the view's first child.
 */
package se.evtenix.liba.views;

import static org.junit.Assert.assertEquals;

import android.os.Parcelable;
import android.util.SparseArray;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TLogViewTest {

    private static String text(TLogView log) {
        // Assumes the first child is the TextView that holds the log.
        return ((TextView) log.getChildAt(0)).getText().toString();
    }

    @Test
    public void logAppendsClearsSetsAndKeepsItsTextAcrossStateRestore() {
        TLogView log = new TLogView(RuntimeEnvironment.getApplication());
        log.add("a");
        log.add(new String[]{"b", "c"});
        log.addLine(1);
        log.addLine("line");
        log.addLine(new String[]{"x", "y"});
        // Traced: "a", then "bc" from the array, then "1\n", "line\n" and "[x, y]\n".
        assertEquals("abc1\nline\n[x, y]\n", text(log));

        log.clear();
        assertEquals("", text(log));
        log.set("kept");

        // Android saves view state only for views with an id, so the restore would not bring back
        // "kept" without one.
        log.setId(1);
        SparseArray<Parcelable> state = new SparseArray<>();
        log.saveHierarchyState(state);
        log.set("changed");
        log.restoreHierarchyState(state);
        assertEquals("kept", text(log));
    }
}
