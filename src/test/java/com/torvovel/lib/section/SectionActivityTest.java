/*
 * Drives the section screen end to end under Robolectric: each test opens a section by tapping a
 * row of the home compilation list, then checks the pager, the page fragments, the options menu,
 * dialogs and stored preferences. The helpers share one pattern: act, then idle the main looper so
 * posted work runs before anything is asserted. open() builds a new home and section activity on
 * each call, so a test can call it again to reopen a section. setUp makes background loading run
 * at once, and one test instead queues it to choose when it runs.
 */
package com.torvovel.lib.section;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdView;
import com.torvovel.horror.ad.HorrorActivity;
import com.torvovel.lib.R;
import com.torvovel.lib.ThumbnailItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import se.evtenix.liba.TImageActivity;

@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

    /**
     * Row positions in the home compilation list, passed to open(); each row leads to a different
     * section.
     */
    private static final int HOUSE = 0;
    private static final int ROAD = 1;

    /**
     * A WebView whose user has pinched to 150 %, and which remembers the scale it was given.
     */
    @Implements(WebView.class)
    public static class ShadowPinchedWebView extends ShadowWebView {
        /**
         * Holds the last value the activity passed to setInitialScale; it stays 0 until that call
         * happens.
         */
        int mInitialScale;

        @Implementation
        protected float getScale() {
            // A fixed 1.5 stands for a pinch to 150 percent, so when a touch ends the activity
            // reads this scale and the zoom test expects 150 to be stored.
            return 1.5f;
        }

        @Implementation
        protected void setInitialScale(int scale) {
            mInitialScale = scale;
        }
    }

    private SharedPreferences mSettings;

    @Before
    public void setUp() {
        // Makes every AsyncTask run on the calling thread, so a section has finished loading by
        // the time setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The default preferences are where the zoom test finds the stored scale and scroll
        // offset.
        mSettings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Moves the main looper clock on by 10 ms and runs any task due in that time; restoring
        // the scroll needs a longer wait, so that test idles 500 ms itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Taps a row of the compilation screen and starts the section activity it asks for.
     */
    private static ActivityController<SectionActivity> open(int row) {
        // A new home activity is built on every call, so calling open twice gives two separate
        // section activities.
        HorrorActivity home = Robolectric.buildActivity(HorrorActivity.class).setup().get();
        // Lets the compilation list fill its rows; getChildAt below returns null if the row has
        // not been laid out.
        idle();
        ListView list = (ListView) home.findViewById(R.id.saw__compilation_contents_listView);
        list.performItemClick(list.getChildAt(row), row, 0);
        // The shadow records the intent instead of starting the activity, so the section activity
        // is built from that intent by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SectionActivity> controller = Robolectric.buildActivity(SectionActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static ViewPager pager(SectionActivity activity) {
        return (ViewPager) activity.findViewById(R.id.saw__page_viewPager);
    }

    /**
     * Matches fragments on their pageIndex argument; returns null when no fragment with a view
     * exists for that position.
     */
    private static View page(SectionActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SectionFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("pageIndex") == position) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.saw__page_header_text)).getText().toString();
    }

    private static String webText(View page) {
        // Returns the HTML most recently given to loadDataWithBaseURL, which is how page text
        // reaches the WebView.
        return shadowOf((WebView) page.findViewById(R.id.saw__page_contents_web)).getLastLoadDataWithBaseURL().data;
    }

    private static void selectPage(SectionActivity activity, int position) {
        pager(activity).setCurrentItem(position, false);
        idle();
    }

    private static void takeLink(SectionActivity activity, int link) {
        // The link list belongs to the page the pager currently shows, and link is a row position
        // in that list.
        ListView list = (ListView) page(activity, pager(activity).getCurrentItem()).findViewById(R.id.saw__page_contents_list);
        list.performItemClick(list.getChildAt(link), link, 0);
        idle();
    }

    private static void clickMenu(SectionActivity activity, int id) {
        // Calls the handler directly with the item from the built options menu, so no menu click
        // is dispatched.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
        idle();
    }

    private static int progress(SectionActivity activity) {
        // Looks up the framework's window progress bar through its system resource id; that bar
        // runs from 0 to 10000.
        int id = Resources.getSystem().getIdentifier("progress_horizontal", "id", "android");
        return ((ProgressBar) activity.getWindow().getDecorView().findViewById(id)).getProgress();
    }

    @Test
    public void sectionShowsItsPagesInNextOrderWithProgressAndBanner() {
        SectionActivity activity = open(HOUSE).get();

        assertEquals("The House", activity.getTitle().toString());
        assertEquals("Choose your way", activity.getActionBar().getSubtitle().toString());
        // Only the first page and the fork are listed before any link is taken; the pages after a
        // fork are added when one is chosen.
        assertArrayEquals(new String[]{"index", "hall"}, activity.getPageManager().getPageListAsArray());
        assertTrue(((LinearLayout) activity.findViewById(R.id.saw__page_admobHolder)).getChildAt(0) instanceof AdView);

        View standard = page(activity, 0);
        assertEquals("The House", title(standard));
        assertTrue(shown(standard, R.id.saw__page_header_image));
        assertNotNull(((ImageView) standard.findViewById(R.id.saw__page_header_image)).getDrawable());
        assertTrue(shown(standard, R.id.saw__page_contents_web));
        assertTrue(webText(standard).contains("Tonight a light is on."));
        assertFalse(shown(standard, R.id.saw__page_contents_list));
        // Progress follows the position out of the page count: the first of two pages gives 5000,
        // and the second gives 10000 at the end of this test.
        assertEquals(5000, progress(activity));

        selectPage(activity, 1);
        View fork = page(activity, 1);
        assertEquals("The Hall", title(fork));
        assertTrue(shown(fork, R.id.saw__page_header_image));
        assertFalse(shown(fork, R.id.saw__page_contents_web));
        ListView links = (ListView) fork.findViewById(R.id.saw__page_contents_list);
        assertTrue(links.isShown());
        assertEquals(2, links.getCount());
        ThumbnailItem stairs = (ThumbnailItem) links.getItemAtPosition(0);
        assertEquals("The Stairs", stairs.getTitle());
        assertEquals("Something waits upstairs.", stairs.getSubTitle());
        assertEquals("house/image/stairs.png", stairs.getImagePath());
        assertEquals(10000, progress(activity));
    }

    @Test
    public void forksJumpAndGoPreviousAndGoFirstReturn() {
        SectionActivity activity = open(HOUSE).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The House shows both Go First and Go Previous, while the road section checked at the end
        // hides Go Previous.
        assertTrue(menu.findItem(R.id.menuGoFirst).isVisible());
        assertTrue(menu.findItem(R.id.menuGoPrevious).isVisible());

        selectPage(activity, 1);
        takeLink(activity, 0);
        // Taking the first link appends the stairs page and the attic page after it, then jumps
        // the pager to index 2, the first added page.
        assertEquals(2, pager(activity).getCurrentItem());
        assertArrayEquals(new String[]{"index", "hall", "stairs", "attic"}, activity.getPageManager().getPageListAsArray());
        View image = page(activity, 2);
        assertEquals("The Stairs", title(image));
        assertTrue(shown(image, R.id.saw__page_header_image));
        assertFalse(shown(image, R.id.saw__page_contents_web));
        View text = page(activity, 3);
        assertEquals("The Attic", title(text));
        assertFalse(shown(text, R.id.saw__page_header_image));
        assertEquals("<p>Under the roof an old chair rocks, all by itself.</p> ", webText(text));

        clickMenu(activity, R.id.menuGoPrevious);
        assertEquals(1, pager(activity).getCurrentItem());
        // Go Previous goes back to the fork at index 1 and leaves the page stack empty.
        assertTrue(activity.getPageManager().getPageStack().isEmpty());

        takeLink(activity, 1);
        // Choosing the other link replaces the pages after the fork, so stairs and attic give way
        // to cellar.
        assertArrayEquals(new String[]{"index", "hall", "cellar"}, activity.getPageManager().getPageListAsArray());
        assertEquals("The Cellar", title(page(activity, 2)));
        assertTrue(webText(page(activity, 2)).contains("The door slams shut behind you."));

        clickMenu(activity, R.id.menuGoFirst);
        assertEquals(0, pager(activity).getCurrentItem());
        assertTrue(activity.getPageManager().getPageStack().isEmpty());

        Menu roadMenu = shadowOf(open(ROAD).get()).getOptionsMenu();
        assertTrue(roadMenu.findItem(R.id.menuGoFirst).isVisible());
        assertFalse(roadMenu.findItem(R.id.menuGoPrevious).isVisible());
    }

    @Test
    public void aboutSectionShowsItsCredits() {
        SectionActivity activity = open(HOUSE).get();
        assertEquals("About The House", shadowOf(activity).getOptionsMenu().findItem(R.id.menu_about_section).getTitle().toString());
        clickMenu(activity, R.id.menu_about_section);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("About The House", shadowOf(dialog).getTitle().toString());
        assertEquals("The House 1.0\n\nCopyright 2014 Torvovel Demo Author\n\nThanks to everyone who read the first drafts.",
                shadowOf(dialog).getMessage().toString());

        // The process ends with the dialog shown, and another section's dialog is opened meanwhile.
        ActivityController<SectionActivity> house = open(HOUSE);
        clickMenu(house.get(), R.id.menu_about_section);
        Bundle saved = new Bundle();
        // State is saved while The House's about dialog is still showing.
        house.pause().saveInstanceState(saved).stop();
        clickMenu(open(ROAD).get(), R.id.menu_about_section);
        open(HOUSE);
        // The restored activity uses the first House intent and the saved bundle, so the newest
        // dialog must be the restored House one and not the road one opened in between.
        Robolectric.buildActivity(SectionActivity.class, house.getIntent()).setup(saved);
        idle();
        assertEquals("About The House", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void pageImageOpensFullScreenAndAMissingOneShowsTheErrorDialog() {
        ActivityController<SectionActivity> controller = open(HOUSE);
        SectionActivity activity = controller.get();
        // Tapping the header image starts the full-screen image activity with the page's image
        // path.
        page(activity, 0).findViewById(R.id.saw__page_header_image).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("house/image/house.png", intent.getStringExtra(TImageActivity.KEY_IMAGE_PATH));
        TImageActivity image = Robolectric.buildActivity(TImageActivity.class, intent).setup().get();
        idle();
        ImageView imageView = (ImageView) image.findViewById(R.id.txn__imageImageView);
        assertNotNull(imageView.getDrawable());
        // A tap on the full-screen image closes it.
        imageView.performClick();
        assertTrue(image.isFinishing());

        // Points the hall page at an image that does not exist; after recreation a File not found
        // dialog appears, while the hall page still renders its title.
        activity.getPageManager().getSection().getPageMap().get("hall").setImage("missing.png");
        controller.recreate();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("File not found", shadowOf(dialog).getTitle().toString());
        assertEquals("The Hall", title(page(controller.get(), 1)));
    }

    @Test
    public void sectionResumesAtItsPageAndKeepsForksAcrossRecreation() {
        SectionActivity road = open(ROAD).get();
        selectPage(road, 1);
        // A second road activity opens on page 1, so the current page is kept across separate
        // instances.
        assertEquals(1, pager(open(ROAD).get()).getCurrentItem());

        ActivityController<SectionActivity> controller = open(HOUSE);
        selectPage(controller.get(), 1);
        takeLink(controller.get(), 1);
        // A plain stop and restart keeps the list that was built by choosing the cellar link.
        controller.pause().stop().restart().resume();
        idle();
        assertArrayEquals(new String[]{"index", "hall", "cellar"}, controller.get().getPageManager().getPageListAsArray());
        assertEquals("The Cellar", title(page(controller.get(), pager(controller.get()).getCurrentItem())));

        controller.recreate();
        idle();
        SectionActivity activity = controller.get();
        assertArrayEquals(new String[]{"index", "hall", "cellar"}, activity.getPageManager().getPageListAsArray());
        // After recreation the fork taken, hall, is still on the page stack, and the pager is back
        // at the cellar.
        assertArrayEquals(new String[]{"hall"}, activity.getPageManager().getPageStackAsArray());
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("The Cellar", title(page(activity, 2)));

        // The process ends; the restored pages are paused before the section has loaded again.
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop();
        List<Runnable> loads = new ArrayList<>();
        // From here AsyncTasks are queued instead of run, so the restored activity is paused and
        // resumed before its section has loaded.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<SectionActivity> restored = Robolectric.buildActivity(SectionActivity.class, controller.getIntent()).setup(saved);
        restored.pause().resume();
        // The queued loads run only now, and the cellar page must still appear at index 2.
        loads.forEach(Runnable::run);
        idle();
        assertEquals("The Cellar", title(page(restored.get(), 2)));
    }

    @Test
    @Config(shadows = ShadowPinchedWebView.class)
    public void zoomIsSharedAndScrollIsGivenBack() {
        ActivityController<SectionActivity> controller = open(HOUSE);
        SectionActivity activity = controller.get();
        WebView first = (WebView) page(activity, 0).findViewById(R.id.saw__page_contents_web);
        WebView second = (WebView) page(activity, 1).findViewById(R.id.saw__page_contents_web);
        // Before any pinch each page WebView gets an initial scale of 100.
        assertEquals(100, ((ShadowPinchedWebView) Shadow.extract(first)).mInitialScale);

        // Ending a touch makes the activity read the shadow's 1.5 scale, store it as 150 and apply
        // it to the other page as well.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(150, mSettings.getInt("scale", 0));
        assertEquals(150, ((ShadowPinchedWebView) Shadow.extract(second)).mInitialScale);

        first.scrollTo(0, 40);
        // Pausing writes the first page's scroll offset of 40 to the preferences.
        controller.pause();
        assertEquals(40, mSettings.getInt("house_index_Y", 0));

        WebView reopened = (WebView) page(open(HOUSE).get(), 0).findViewById(R.id.saw__page_contents_web);
        // A reopened page starts at the top; its offset comes back only after onPageFinished and a
        // delay that fits within the 500 ms idled below.
        assertEquals(0, reopened.getScrollY());
        shadowOf(reopened).getWebViewClient().onPageFinished(reopened, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(40, reopened.getScrollY());
    }

    @Test
    public void textPrefersTheLanguageFolderAndMissingKeysAreEmpty() {
        Locale locale = Locale.getDefault();
        try {
            // With Swedish as the default locale the attic text comes from the Swedish language
            // folder; the finally block puts the old locale back for later tests.
            Locale.setDefault(new Locale("sv"));
            Section section = open(HOUSE).get().getPageManager().getSection();
            assertEquals("<p>Under taket gungar en gammal stol, helt av sig själv.</p> ", section.getPageMap().get("attic").getText());
        } finally {
            Locale.setDefault(locale);
        }

        Section road = open(ROAD).get().getPageManager().getSection();
        // The road section has no thanks text, and that reads as an empty string.
        assertEquals("", road.getThanks());
        // A page whose HTML file is missing gets a 404 error line with the file path as its text.
        assertEquals("404 error: road/html/car.html", road.getPageMap().get("car").getText());
        // A page with no links yields a list holding one empty string.
        assertArrayEquals(new String[]{""}, road.getPageMap().get("car").getLinkedPages().toArray());
    }
}
