/*
 * Application base that turns logging on or off by the debug resource flag and counts app starts
 * in default shared preferences when the process is created.
 */
package com.torvovel.lib.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.torvovel.lib.R;

import se.evtenix.liba.Xlog;
import se.evtenix.liba.helpers.TPreferencesHelper;

public abstract class SawApplication extends Application {

    private SharedPreferences mSettings;
    private TPreferencesHelper mPreferencesHelper;

    public boolean isDebug() {
        return getResources().getBoolean(R.bool.saw__app_debug);
    }

    public boolean isPro() {
        // A build counts as pro when its AdMob code resource is empty, the same case in which
        // SawActivity shows no ad.
        return TextUtils.isEmpty(getString(R.string.saw__app_code_admob));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Xlog.setActive(isDebug());
        Xlog.setLevel(Log.VERBOSE);
        Xlog.setUseGlobalTag(false);

        init();
        trackAppStart();
    }

    private void init() {
        mSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mPreferencesHelper = new TPreferencesHelper(this, mSettings);
    }

    private void trackAppStart() {
        // The first-run flag is true only until this first read; the counter rises once per
        // process start, so a stored 4 becomes 5.
        boolean isFirstRun = mPreferencesHelper.getBoolean(R.string.KEY_FIRST_RUN, R.string.DEFAULT_FIRST_RUN);

        if (isFirstRun) {
            mPreferencesHelper.putBoolean(R.string.KEY_FIRST_RUN, false);
        }

        int startCounter = mPreferencesHelper.getInt(R.string.KEY_START_COUNTER, R.string.DEFAULT_START_COUNTER);
        startCounter++;
        mPreferencesHelper.putInt(R.string.KEY_START_COUNTER, startCounter);
    }
}
