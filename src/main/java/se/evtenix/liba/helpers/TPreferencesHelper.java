/*
 * Reads and writes SharedPreferences values whose keys, and usually defaults, are given as string
 * resource ids resolved through the Context. Defaults are kept as string resources and parsed to
 * the wanted type before the lookup. Every put and remove goes through the one editor created in
 * the constructor and commits at once, so the write reaches storage before the method returns.
 * getEntryForValue maps a stored value back to its display label through parallel entry and value
 * arrays.
 */
package se.evtenix.liba.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class TPreferencesHelper {

    /**
     * Clears the context's default shared preferences, which need not be the instance that an
     * object of this class wraps.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }
    private Context mContext;
    private SharedPreferences.Editor mEditor;
    private Resources mResources;
    private SharedPreferences mSharedPreferences;

    public TPreferencesHelper(Context context, SharedPreferences sharedPreferences) {
        mContext = context;
        mResources = context.getResources();
        mSharedPreferences = sharedPreferences;
        mEditor = sharedPreferences.edit();
    }

    public boolean contains(int keyId) {
        return mSharedPreferences.contains(mContext.getString(keyId));
    }

    public boolean getBoolean(int keyId, int defaultValueId) {
        // Boolean.valueOf yields true only for the text "true" in any letter case; any other
        // resource text gives false.
        boolean defaultValue = Boolean.valueOf(mContext.getString(defaultValueId));
        boolean value = mSharedPreferences.getBoolean(mContext.getString(keyId), defaultValue);

        return value;
    }

    /**
     * Resolves the key resource to its name and defers to the String-key overload.
     */
    public String getEntryForValue(int key, int aDefaultValue, int anEntriesArray, int aValueArray) {
        return getEntryForValue(mContext.getString(key), aDefaultValue, anEntriesArray, aValueArray);
    }

    /**
     * The key id is resolved inside getString(int, String), and the value array is passed in
     * directly rather than loaded from resources.
     */
    public String getEntryForValue(int key, int aDefaultValue, int anEntriesArray, String[] aValueArray) {
        String[] arrayEntries = mResources.getStringArray(anEntriesArray);
        String defaultValue = mContext.getString(aDefaultValue);
        String value = getString(key, defaultValue);
        List<String> list = Arrays.asList(aValueArray);
        // Example: values {"a","b"} and entries {"Alpha","Beta"} with "b" stored give index 1 and
        // so "Beta"; a stored value not in the list gives -1, the array access throws, and the
        // empty string is returned.
        int index = list.indexOf(value);
        String result = "";

        try {
            result = arrayEntries[index];
        } catch (Exception e) {
            // no matching entry, keep the empty result
        }

        return result;
    }

    public String getEntryForValue(String key, int aDefaultValue, int anEntriesArray, int aValueArray) {
        String[] arrayEntries = mResources.getStringArray(anEntriesArray);
        String[] arrayValues = mResources.getStringArray(aValueArray);
        String defaultValue = mContext.getString(aDefaultValue);
        String value = mSharedPreferences.getString(key, defaultValue);
        List<String> list = Arrays.asList(arrayValues);
        int index = list.indexOf(value);
        String result = "";

        try {
            result = arrayEntries[index];
        } catch (Exception e) {
            // no matching entry, keep the empty result
        }

        return result;
    }

    public float getFloat(int keyId, int defaultValueId) {
        // Float.valueOf throws NumberFormatException if the default's resource text is not a
        // number; the int and long getters behave the same way.
        float defaultValue = Float.valueOf(mContext.getString(defaultValueId));

        return mSharedPreferences.getFloat(mContext.getString(keyId), defaultValue);
    }

    public int getInt(int keyId, int defaultValueId) {
        int defaultValue = Integer.valueOf(mContext.getString(defaultValueId));
        int value = mSharedPreferences.getInt(mContext.getString(keyId), defaultValue);

        return value;
    }

    public int getInt(String key, int defaultValue) {
        int value = mSharedPreferences.getInt(key, defaultValue);

        return value;
    }

    public long getLong(int keyId, int defaultValueId) {
        long defaultValue = Long.valueOf(mContext.getString(defaultValueId));
        long value = mSharedPreferences.getLong(mContext.getString(keyId), defaultValue);

        return value;
    }

    public String getString(int keyId, int defaultId) {
        return getString(keyId, mContext.getString(defaultId));
    }

    public String getString(int keyId, String defaultValue) {
        String value = mSharedPreferences.getString(mContext.getString(keyId), defaultValue);

        return value;
    }

    public int getStringAsInt(int keyId, int defaultValueId) {
        // The stored string is parsed, so a value that is not an integer throws
        // NumberFormatException.
        return Integer.valueOf(getString(keyId, defaultValueId));
    }

    public void putBoolean(int keyId, boolean boolValue) {
        // commit writes synchronously and returns only after storage is updated; because the
        // editor is shared, any change already pending on it is committed along with this one.
        mEditor.putBoolean(mContext.getString(keyId), boolValue);
        mEditor.commit();
    }

    public void putFloat(int keyId, float value) {
        putFloat(mContext.getString(keyId), value);
    }

    public void putFloat(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    public void putInt(int keyId, int intValue) {
        putInt(mContext.getString(keyId), intValue);
    }

    public void putInt(String key, int intValue) {
        mEditor.putInt(key, intValue);
        mEditor.commit();
    }

    public void putLong(int keyId, long value) {
        putLong(mContext.getString(keyId), value);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public void putString(int keyId, String value) {
        putString(mContext.getString(keyId), value);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void remove(int keyId) {
        remove(mContext.getString(keyId));
    }

    public void remove(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }
}
