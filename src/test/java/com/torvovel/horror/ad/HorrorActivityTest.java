/*
 * These Robolectric tests cover the Horror app's compilation screen, row taps, the share, play and
 * about menu items, fullscreen handling and analytics logging. setUp makes AsyncTask background
 * work run inline, and start() also idles the main looper, so the compilation the activity loads
 * is on screen before any assertion. Tests read the default SharedPreferences to check what the
 * app stored. The expected titles, texts and URLs come from the app's bundled resources and
 * assets.
 */
package com.torvovel.horror.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.torvovel.lib.R;
import com.torvovel.lib.ThumbnailItem;
import com.torvovel.lib.section.SectionActivity;
import com.torvovel.lib.section.SectionWebActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import se.evtenix.liba.THelpAboutActivity;
import se.evtenix.liba.Xlog;

@RunWith(RobolectricTestRunner.class)
public class HorrorActivityTest {

    private Horror mApp;
    private SharedPreferences mSettings;

    @Before
    public void setUp() {
        // Each AsyncTask's background part now runs synchronously on the test thread when it is
        // executed; what it posts back to the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The cast holds only because the test runs with the Horror application configured as the
        // app.
        mApp = (Horror) RuntimeEnvironment.getApplication();
        mSettings = PreferenceManager.getDefaultSharedPreferences(mApp);
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within 10 ms of simulated time, which lets
        // posted results reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static ActivityController<HorrorActivity> start() {
        // setup() drives the activity through create, start, post-create, resume and visible.
        ActivityController<HorrorActivity> controller = Robolectric.buildActivity(HorrorActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Taps a row of the compilation screen and returns the intent it starts.
     */
    private static Intent tapRow(int row) {
        HorrorActivity activity = start().get();
        ListView list = (ListView) activity.findViewById(R.id.saw__compilation_contents_listView);
        // getChildAt(row) is the view at that position only while the list is unscrolled, which
        // holds right after start().
        list.performItemClick(list.getChildAt(row), row, 0);
        // Returns the recorded intent and removes it, or null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startClearsTheFirstRunFlagAndCountsStarts() {
        // Logging is off in this build. The application's own start already ran once before the
        // test body, so the first-run flag is cleared and the counter stands at 1.
        assertFalse(Xlog.isActive());
        assertFalse(mSettings.getBoolean("first_run", true));
        assertEquals(1, mSettings.getInt("start_counter", 0));

        // Calling onCreate again acts as a second start, raising the counter from 1 to 2.
        mApp.onCreate();
        assertEquals(2, mSettings.getInt("start_counter", 0));
        assertFalse(mApp.isPro());
    }

    @Test
    public void compilationScreenShowsTheCompilationAndReusesItAfterRecreation() {
        ActivityController<HorrorActivity> controller = start();
        HorrorActivity activity = controller.get();

        assertEquals("Horror", activity.getTitle().toString());
        TextView text = (TextView) activity.findViewById(R.id.saw__compilation_header_text);
        assertEquals("Short horror stories. Read them with the lights on.", text.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.saw__compilation_header_image)).getDrawable());

        ListView list = (ListView) activity.findViewById(R.id.saw__compilation_contents_listView);
        // The fixture compilation has three sections; row 2 is the url-type one that the web test
        // taps.
        assertEquals(3, list.getCount());
        View row = list.getChildAt(2);
        assertEquals("Campfire Tales", ((TextView) row.findViewById(R.id.saw__thumbnail_title)).getText().toString());
        assertEquals("More stories on a web page", ((TextView) row.findViewById(R.id.saw__thumbnail_subtitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.saw__thumbnail_icon)).getDrawable());
        assertTrue(list.getDivider() instanceof GradientDrawable);
        assertEquals(1, list.getDividerHeight());

        ThumbnailItem first = (ThumbnailItem) list.getItemAtPosition(0);
        controller.recreate();
        idle();
        list = (ListView) controller.get().findViewById(R.id.saw__compilation_contents_listView);
        // assertSame proves the recreated activity was given the same ThumbnailItem instance, not
        // a freshly parsed copy.
        assertSame(first, list.getItemAtPosition(0));
    }

    @Test
    public void urlRowOpensTheWebSectionWithItsBanner() {
        Intent intent = tapRow(2);
        assertEquals(SectionWebActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent passes its "title" and "url" extras into
        // SectionWebActivity.
        SectionWebActivity web = Robolectric.buildActivity(SectionWebActivity.class, intent).setup().get();
        assertEquals("Campfire Tales", web.getTitle().toString());
        WebView webView = (WebView) web.findViewById(R.id.saw__page_web_webView);
        // The url section points at a web page among the app's assets, read through the
        // android_asset file path.
        assertEquals("file:///android_asset/web/index.html", shadowOf(webView).getLastLoadedUrl());
        LinearLayout holder = (LinearLayout) web.findViewById(R.id.saw__page_web_admobHolder);
        assertTrue(holder.getChildAt(0) instanceof AdView);
    }

    @Test
    public void plainRowStoresTheSectionAndOpensIt() {
        Intent intent = tapRow(1);
        assertEquals(SectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("The Road", intent.getStringExtra("title"));
        // The tapped section's id is saved under current_section before SectionActivity is
        // started.
        assertEquals("road", mSettings.getString("current_section", ""));
    }

    @Test
    public void shareOffersTheStoreLink() {
        HorrorActivity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.menu_share);

        // Share wraps the ACTION_SEND intent in a chooser, so the real message is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Recommend Horror", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try Horror", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I read Horror and think you would like it: https://play.google.com/store/apps/details?id=com.torvovel.horror.ad",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullscreenIsToggledStoredAndAppliedAtStartAndOnChange() {
        HorrorActivity activity = start().get();
        assertFalse(isFullscreen(activity));

        // A single click sets three things: the window flag, the stored preference and the checked
        // state of the menu item.
        shadowOf(activity).clickMenuItem(R.id.menu_fullscreen);
        assertTrue(isFullscreen(activity));
        assertTrue(mSettings.getBoolean("laf_fullscreen", false));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_fullscreen).isChecked());

        // A new activity reads the stored flag while it starts.
        HorrorActivity next = start().get();
        assertTrue(isFullscreen(next));

        // Committing the preference alone clears fullscreen on the running activity, so that
        // activity reacts to preference changes.
        mSettings.edit().putBoolean("laf_fullscreen", false).commit();
        assertFalse(isFullscreen(next));
    }

    @Test
    public void playSearchesTheStoreAndAboutShowsTheAboutScreen() {
        HorrorActivity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.menu_play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("market://search?q=com.torvovel", play.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(THelpAboutActivity.class.getName(), about.getComponent().getClassName());
        THelpAboutActivity aboutActivity = Robolectric.buildActivity(THelpAboutActivity.class, about).setup().get();
        PreferenceScreen screen = aboutActivity.getPreferenceScreen();
        assertEquals("Horror", screen.getPreference(0).getTitle().toString());
        assertEquals("1.0", screen.getPreference(0).getSummary().toString());
        assertEquals("Copyright 2014 Torvovel", screen.getPreference(1).getSummary().toString());
        assertEquals("http://www.demo.example/", screen.getPreference(2).getIntent().getDataString());
    }

    @Test
    public void analyticsHearsStartAndStopOutsideDebugBuilds() {
        ActivityController<HorrorActivity> controller = start();
        // stop() is reached only through pause(), following the lifecycle order.
        controller.pause().stop();

        String name = HorrorActivity.class.getName();
        // Entry 0 must be the start event and entry 1 the stop event.
        assertEquals("activityStart " + name, ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
        assertEquals("activityStop " + name, ShadowLog.getLogsForTag("EasyTracker").get(1).msg);
    }

    private static boolean isFullscreen(HorrorActivity activity) {
        // Fullscreen here means the FLAG_FULLSCREEN bit is set in the window's layout flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
