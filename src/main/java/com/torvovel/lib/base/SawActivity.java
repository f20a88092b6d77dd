/*
 * Common base for the library's activities: it loads default shared preferences and keeps the
 * window's fullscreen flag in step with a stored preference. It also supplies a shared options
 * menu (fullscreen toggle, store search, about screen, up navigation) and reports activity start
 * and stop to EasyTracker outside debug builds. onCreate must run initListeners before
 * initComponents, because initComponents registers the listener that initListeners creates.
 * Subclasses can add an AdMob banner into a LinearLayout and show blocking error dialogs.
 */
package com.torvovel.lib.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.torvovel.lib.R;

import se.evtenix.liba.THelpAboutActivity;
import se.evtenix.liba.helpers.TPreferencesHelper;

public abstract class SawActivity extends FragmentActivity {

    /**
     * Static, so once any activity has read a non-empty AdMob code from resources, later
     * activities reuse it; it stays null while the resource is empty.
     */
    private static String sAdMobUnitId = null;
    protected ActionBar mActionBar;
    protected AdRequest mAdRequest;
    protected AdView mAdView;
    private MenuItem mFullscreenMenuItem;
    private OnSharedPreferenceChangeListener mPreferenceChangeListener;
    protected TPreferencesHelper mPreferencesHelper;
    protected SawApplication mApp;
    protected SharedPreferences mSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.txn__loading);

        initListeners();
        initComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saw__activity_common, menu);

        // Kept so the fullscreen toggle can update its checkmark later.
        mFullscreenMenuItem = menu.findItem(R.id.menu_fullscreen);

        // set initial state
        mFullscreenMenuItem.setChecked(
                mPreferencesHelper.getBoolean(
                R.string.KEY_LAF_FULLSCREEN,
                R.string.KEY_LAF_FULLSCREEN));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_fullscreen) {
            // The new state is the inverse of the stored one: stored true gives false, stored
            // false gives true.
            boolean isFullscreen = false;

            // Set new state
            if (!mPreferencesHelper.getBoolean(R.string.KEY_LAF_FULLSCREEN, R.string.KEY_LAF_FULLSCREEN)) {
                isFullscreen = true;
            }

            // setFullscreen both changes the window flag and writes the new value back.
            setFullscreen(isFullscreen);
            // Apply it on the menu
            mFullscreenMenuItem.setChecked(isFullscreen);
        } else if (itemId == R.id.menu_play) {
            dispatchPlayIntent();
        } else if (itemId == R.id.menu_about) {
            startActivity(new Intent(this, THelpAboutActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start and stop tracking use the same debug check, so they stay paired.
        if (!mApp.isDebug()) {
            EasyTracker.getInstance().activityStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!mApp.isDebug()) {
            EasyTracker.getInstance().activityStop(this);
        }
    }

    /**
     * The dialog is built on the given activity, and its only button just closes it.
     */
    public void showErrorAndDismissDialog(Activity anActivity, String aTitle, String aMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(anActivity);

        dialog.setTitle(aTitle);
        dialog.setMessage(aMessage).setCancelable(false)
                .setPositiveButton(R.string.txn__close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    public void showErrorAndQuitDialog(String aTitle, String aMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(aTitle);
        dialog.setMessage(aMessage);
        dialog.setCancelable(false);
        // The dialog is not cancelable, so this button is the only way out, and it finishes this
        // activity.
        dialog.setNegativeButton(R.string.txn__quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Returns false and adds nothing when no AdMob unit id is known; anID must name a LinearLayout
     * in the current content view.
     */
    protected boolean activateAdmob(int anID) {
        boolean isAdActive = false;

        if (sAdMobUnitId != null) {
            mAdRequest = new AdRequest();
            mAdView = new AdView(this, AdSize.BANNER, sAdMobUnitId);
            mAdView.loadAd(mAdRequest);

            // Add the ad to the view 
            LinearLayout layout = (LinearLayout) findViewById(anID);
            layout.addView(mAdView);

            isAdActive = true;
        }

        return isAdActive;
    }

    protected void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener aSharedPreferenceChangeListener) {
        mSettings.registerOnSharedPreferenceChangeListener(aSharedPreferenceChangeListener);
    }

    protected void setText(int anID, String aText) {
        TextView textView = (TextView) findViewById(anID);
        textView.setText(aText);
    }

    private void dispatchPlayIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=com.torvovel"));

        startActivity(intent);
    }

    private void initComponents() {
        mActionBar = getActionBar();
        // The preference helper wraps these default preferences, and both must exist before
        // setFullscreen below, which writes through the helper.
        mSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mPreferencesHelper = new TPreferencesHelper(this, mSettings);
        registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);

        mApp = (SawApplication) getApplication();

        String adMobId = getString(R.string.saw__app_code_admob);
        if (adMobId.length() > 0) {
            sAdMobUnitId = adMobId;
        }

        // The stored fullscreen value is applied during creation, falling back to the DEFAULT
        // resource.
        setFullscreen(mPreferencesHelper.getBoolean(R.string.KEY_LAF_FULLSCREEN, R.string.DEFAULT_LAF_FULLSCREEN));
    }

    private void initListeners() {
        mPreferenceChangeListener = new OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences aSharedPreferences, String aKey) {
                // Only the fullscreen key triggers a reaction; changes to other preferences are
                // ignored.
                if (aKey.equalsIgnoreCase(getString(R.string.KEY_LAF_FULLSCREEN))) {
                    setFullscreen(mPreferencesHelper.getBoolean(R.string.KEY_LAF_FULLSCREEN, R.string.DEFAULT_LAF_FULLSCREEN));
                }
            }
        };
    }

    private void setFullscreen(boolean aSetFullscreen) {
        if (aSetFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Persisting here lets the change listener and the menu checkmark read the same value.
        mPreferencesHelper.putBoolean(R.string.KEY_LAF_FULLSCREEN, aSetFullscreen);
    }
}
