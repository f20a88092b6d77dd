/*
 * Checks the small helpers: TPreferencesHelper reads and writes preferences whose keys and default
 * values are string resources, and it maps stored values to their display entries. The other tests
 * cover date parsing, comparing CharArrayBuffer contents, loading the typeface from assets, and
 * Xlog, which writes only when it is active and at or above its level. The Xlog test changes
 * static settings and restores them in finally.
 */
package se.evtenix.liba.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CharArrayBuffer;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import com.torvovel.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import se.evtenix.liba.Xlog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Used for resources, assets and preferences.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReadTypedValuesWithResourceDefaults() {
        SharedPreferences settings = mContext.getSharedPreferences("helper", Context.MODE_PRIVATE);
        TPreferencesHelper helper = new TPreferencesHelper(mContext, settings);

        // Defaults are string resources parsed to the requested type, so with the key's own text
        // as the default the boolean reads false.
        assertTrue(helper.getBoolean(R.string.KEY_FIRST_RUN, R.string.DEFAULT_FIRST_RUN));
        assertFalse(helper.getBoolean(R.string.KEY_FIRST_RUN, R.string.KEY_FIRST_RUN));
        assertEquals(100, helper.getInt(R.string.KEY_SCALE, R.string.DEFAULT_SCALE));
        assertEquals(0L, helper.getLong(R.string.KEY_START_COUNTER, R.string.DEFAULT_START_COUNTER));
        // The same scale default reads as 100 when parsed as an int or as a float.
        assertEquals(100f, helper.getFloat(R.string.KEY_SCALE, R.string.DEFAULT_SCALE), 0f);
        // A default string that cannot be parsed as an int throws NumberFormatException instead of
        // falling back.
        assertThrows(NumberFormatException.class, () -> helper.getInt(R.string.KEY_SCALE, R.string.DEFAULT_FIRST_RUN));

        helper.putLong(R.string.KEY_START_COUNTER, 5L);
        helper.putFloat(R.string.KEY_SCALE, 1.5f);
        helper.putString(R.string.KEY_CURRENT_SECTION, "7");
        // putLong writes under the key resource's text, start_counter, which the raw preferences
        // can read directly.
        assertEquals(5L, settings.getLong("start_counter", 0L));
        assertEquals(1.5f, helper.getFloat(R.string.KEY_SCALE, R.string.DEFAULT_SCALE), 0f);
        // getStringAsInt parses the stored string 7 into the int 7.
        assertEquals(7, helper.getStringAsInt(R.string.KEY_CURRENT_SECTION, R.string.DEFAULT_SCALE));

        assertTrue(helper.contains(R.string.KEY_CURRENT_SECTION));
        helper.remove(R.string.KEY_CURRENT_SECTION);
        assertFalse(helper.contains(R.string.KEY_CURRENT_SECTION));
        // Once the key is removed, reads fall back to the default string, here 100.
        assertEquals("100", helper.getString(R.string.KEY_CURRENT_SECTION, R.string.DEFAULT_SCALE));

        // clear empties the default preferences only; the helper's own file keeps the scale stored
        // by putFloat.
        TPreferencesHelper.clear(mContext);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mContext).getAll().isEmpty());
        assertTrue(helper.contains(R.string.KEY_SCALE));
    }

    @Test
    public void entryForValueIsTheEntryAtTheValuesIndex() {
        TPreferencesHelper helper = new TPreferencesHelper(mContext, mContext.getSharedPreferences("entries", Context.MODE_PRIVATE));
        String[] entries = mContext.getResources().getStringArray(android.R.array.emailAddressTypes);
        String[] values = {"home", "work", "other", "custom"};

        helper.putString(R.string.KEY_CURRENT_SECTION, "work");
        // The stored value work is at index 1 of the values array, so the entry at index 1 is
        // returned.
        assertEquals(entries[1], helper.getEntryForValue(R.string.KEY_CURRENT_SECTION, R.string.DEFAULT_SCALE, android.R.array.emailAddressTypes, values));
        helper.putString(R.string.KEY_CURRENT_SECTION, "none");
        // A value missing from the values array yields an empty string.
        assertEquals("", helper.getEntryForValue(R.string.KEY_CURRENT_SECTION, R.string.DEFAULT_SCALE, android.R.array.emailAddressTypes, values));

        helper.putString(R.string.KEY_CURRENT_SECTION, entries[2]);
        // This overload takes the values as an array resource; using the entries array for both
        // maps a stored entry to itself.
        assertEquals(entries[2], helper.getEntryForValue(R.string.KEY_CURRENT_SECTION, R.string.DEFAULT_SCALE,
                android.R.array.emailAddressTypes, android.R.array.emailAddressTypes));
    }

    @Test
    public void datesParseOrFail() throws ParseException {
        // GregorianCalendar months start at 0, so month 2 is March, matching both strings below.
        long expected = new GregorianCalendar(2014, 2, 1).getTimeInMillis();
        assertEquals(expected, TDateHelper.parseDate("2014-03-01", "yyyy-MM-dd"));
        assertEquals(expected, TDateHelper.parseDate("1 Mar 2014", new SimpleDateFormat("d MMM yyyy", Locale.US)));
        // Text that does not match the pattern throws ParseException.
        assertThrows(ParseException.class, () -> TDateHelper.parseDate("March", "yyyy-MM-dd"));
    }

    @Test
    public void charArrayBuffersCompareTheCopiedChars() {
        CharArrayBuffer first = buffer("abcX", 3);
        // Only the first sizeCopied chars are compared, so abcX and abcY match when 3 chars were
        // copied.
        assertTrue(TTextHelper.compareCharArrayBuffer(first, buffer("abcY", 3)));
        assertFalse(TTextHelper.compareCharArrayBuffer(first, buffer("abdX", 3)));
        // Buffers with different sizeCopied values are unequal even when their chars match.
        assertFalse(TTextHelper.compareCharArrayBuffer(first, buffer("abcX", 4)));
    }

    private static CharArrayBuffer buffer(String text, int sizeCopied) {
        CharArrayBuffer buffer = new CharArrayBuffer(text.toCharArray());
        buffer.sizeCopied = sizeCopied;
        return buffer;
    }

    @Test
    public void fontComesFromTheAssets() {
        TUiHelper helper = new TUiHelper(mContext.getAssets());
        // Both overloads return a typeface from the assets; passing null still gives one.
        assertNotNull(helper.getTf());
        assertNotNull(helper.getTf(null));
    }

    @Test
    public void xlogWritesOnlyWhenActiveAndAtItsLevel() {
        try {
            // Nothing is written while Xlog is inactive, so this error never appears.
            Xlog.e("tag", "inactive");
            Xlog.setActive(true);
            Xlog.setLevel(Log.WARN);
            // With the level at WARN, info messages are dropped and the warning goes through.
            Xlog.i("tag", "below the level");
            Xlog.w("tag", "warning");
            Xlog.setUseGlobalTag(true);
            Xlog.setGlobalTag("GLOBAL");
            // With the global tag switched on, this error is logged under GLOBAL and not under the
            // class name.
            Xlog.e(HelpersTest.class, "error");

            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tag");
            assertEquals(1, logs.size());
            assertEquals("warning", logs.get(0).msg);
            logs = ShadowLog.getLogsForTag("GLOBAL");
            assertEquals(1, logs.size());
            assertEquals(Log.ERROR, logs.get(0).type);
        } finally {
            // Xlog's settings are static, so they are put back for the tests that follow.
            Xlog.setActive(false);
            Xlog.setUseGlobalTag(false);
            Xlog.setGlobalTag("XLOG");
        }
    }
}
