package com.torvovel.horror.ad;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
