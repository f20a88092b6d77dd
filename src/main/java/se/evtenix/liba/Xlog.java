/*
 * Wraps android.util.Log behind a process-wide switch and a minimum level, both held in static
 * fields. Each d, e, i, v and w overload prints only when active is true and level is at or below
 * that call's priority. Each takes its tag from a string or from a class's canonical name, which
 * getTag swaps for globalTag when useGlobalTag is set. Nothing prints until setActive(true) is
 * called and setLevel lowers the level from its start value.
 */
package se.evtenix.liba;

import android.util.Log;

public class Xlog {
	/**
	 * Off by default, so every call is dropped until setActive(true).
	 */
	private static boolean active = false;
	private static boolean useGlobalTag = false;
	/**
	 * Public and also reachable through setGlobalTag; used only while useGlobalTag is true.
	 */
	public static String globalTag = "XLOG";
	/**
	 * Starts at Log.ASSERT, which is above every priority these methods use, so even with active
	 * on nothing prints until the level is lowered. For example, setLevel(Log.WARN) lets w and e
	 * through and drops d, i and v.
	 */
	private static int level = Log.ASSERT;

	public static void d(String tag, String msg) {
		// Log.DEBUG is 3, so this passes only for level VERBOSE (2) or DEBUG (3).
		if (active && (level <= Log.DEBUG)) {
			Log.d(getTag(tag), msg);
		}
	}

	public static void d(Class c, String msg) {
		if (active && (level <= Log.DEBUG)) {
			// The tag is the class's canonical name, such as se.evtenix.liba.Xlog, unless the
			// global tag replaces it.
			Log.d(getTag(c.getCanonicalName()), msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (active && (level <= Log.DEBUG)) {
			Log.d(getTag(tag), msg, tr);
		}
	}

	public static void d(Class c, String msg, Throwable tr) {
		if (active && (level <= Log.DEBUG)) {
			Log.d(getTag(c.getCanonicalName()), msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (active && (level <= Log.ERROR)) {
			Log.e(getTag(tag), msg);
		}
	}

	public static void e(Class c, String msg) {
		if (active && (level <= Log.ERROR)) {
			Log.e(getTag(c.getCanonicalName()), msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (active && (level <= Log.ERROR)) {
			Log.e(getTag(tag), msg, tr);
		}
	}

	public static void e(Class c, String msg, Throwable tr) {
		if (active && (level <= Log.ERROR)) {
			Log.e(getTag(c.getCanonicalName()), msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (active && (level <= Log.INFO)) {
			Log.i(getTag(tag), msg);
		}
	}

	public static void i(Class c, String msg) {
		if (active && (level <= Log.INFO)) {
			Log.i(getTag(c.getCanonicalName()), msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (active && (level <= Log.INFO)) {
			Log.i(getTag(tag), msg, tr);
		}
	}

	public static void i(Class c, String msg, Throwable tr) {
		if (active && (level <= Log.INFO)) {
			Log.i(getTag(c.getCanonicalName()), msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if (active && (level <= Log.VERBOSE)) {
			Log.v(getTag(tag), msg);
		}
	}

	public static void v(Class<?> c, String msg) {
		if (active && (level <= Log.VERBOSE)) {
			Log.v(getTag(c.getCanonicalName()), msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (active && (level <= Log.VERBOSE)) {
			Log.v(getTag(tag), msg, tr);
		}
	}

	public static void v(Class c, String msg, Throwable tr) {
		if (active && (level <= Log.VERBOSE)) {
			Log.v(getTag(c.getCanonicalName()), msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (active && (level <= Log.WARN)) {
			Log.w(getTag(tag), msg);
		}
	}

	public static void w(Class c, String msg) {
		if (active && (level <= Log.WARN)) {
			Log.w(getTag(c.getCanonicalName()), msg);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (active && (level <= Log.WARN)) {
			Log.w(getTag(tag), msg, tr);
		}
	}

	public static void w(Class c, String msg, Throwable tr) {
		if (active && (level <= Log.WARN)) {
			Log.w(getTag(c.getCanonicalName()), msg, tr);
		}
	}

	/**
	 * @return the active
	 */
	public static boolean isActive() {
		return active;
	}

	/**
	 * @param aActive the active to set
	 */
	public static void setActive(boolean aActive) {
		active = aActive;
	}

	/**
	 * @return the useGlobalTag
	 */
	public static boolean isUseGlobalTag() {
		return useGlobalTag;
	}

	/**
	 * @param aUseGlobalTag the useGlobalTag to set
	 */
	public static void setUseGlobalTag(boolean aUseGlobalTag) {
		useGlobalTag = aUseGlobalTag;
	}

	/**
	 * @return the globalTag
	 */
	public static String getGlobalTag() {
		return globalTag;
	}

	/**
	 * @param aGlobalTag the globalTag to set
	 */
	public static void setGlobalTag(String aGlobalTag) {
		globalTag = aGlobalTag;
	}

	/**
	 * @return the level
	 */
	public static int getLevel() {
		return level;
	}

	/**
	 * @param aLevel the level to set
	 */
	public static void setLevel(int aLevel) {
		level = aLevel;
	}

	/**
	 * Returns globalTag whenever useGlobalTag is set, ignoring the caller's tag; otherwise returns
	 * the caller's tag.
	 */
	private static String getTag(String localTag) {
		String tag;
		if (useGlobalTag) {
			tag = globalTag;
		} else {
			tag = localTag;
		}

		return tag;
	}
}
