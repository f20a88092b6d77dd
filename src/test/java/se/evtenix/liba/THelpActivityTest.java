/*
 * Checks the help screen: the HTML page it loads, the options it offers, and the legal texts that
 * show up only when set. The legal texts are static setters read when the activity builds its
 * menu, so they must be set before the activity exists and cleared after each test. The menu is
 * built by hand into a PopupMenu's Menu so the visibility of each item can be checked.
 */
package se.evtenix.liba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class THelpActivityTest {

    @After
    public void clearLegalTexts() {
        // The legal texts are static and would carry over into later tests, so each one is reset
        // to null.
        THelpActivity.setLicenses(null);
        THelpActivity.setTermsOfService(null);
        THelpActivity.setPrivacyPolicy(null);
    }

    /**
     * The options menu that the activity builds.
     */
    private static Menu menu(THelpActivity activity) {
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, and the test then
        // reads the items it added.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void helpShowsThePageAndOffersFeedbackAndAbout() {
        THelpActivity activity = Robolectric.buildActivity(THelpActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.tse__help_webView);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>Pick a story from the list."));
        // Line breaks are removed from the help page before it is loaded.
        assertFalse(page.contains("\n"));

        Menu menu = menu(activity);
        // When no legal text is set, all three legal menu items stay hidden.
        assertFalse(menu.findItem(R.id.txn__menu_help_license).isVisible());
        assertFalse(menu.findItem(R.id.txn__menu_help_terms).isVisible());
        assertFalse(menu.findItem(R.id.txn__menu_help_privacy_policy).isVisible());

        // Feedback starts an ACTION_SEND intent carrying the feedback address and the app name
        // with its version as the subject.
        shadowOf(activity).clickMenuItem(R.id.txn__menu_help_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@demo.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Horror 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.txn__menu_help_about);
        assertEquals(THelpAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Home closes the help screen with RESULT_CANCELED.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void legalTextsThatAreSetShowInHtmlDialogs() {
        THelpActivity.setLicenses("<b>Free</b> to share");
        THelpActivity.setPrivacyPolicy("Nothing is <i>kept</i>");
        THelpActivity activity = Robolectric.buildActivity(THelpActivity.class).setup().get();
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.txn__menu_help_license).isVisible());
        assertTrue(menu.findItem(R.id.txn__menu_help_privacy_policy).isVisible());
        // Only the texts that were set get a menu item, so Terms stays hidden here.
        assertFalse(menu.findItem(R.id.txn__menu_help_terms).isVisible());

        shadowOf(activity).clickMenuItem(R.id.txn__menu_help_license);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Licences", shadowOf(dialog).getTitle().toString());
        // The legal text is shown as HTML, so the tags are gone from the message.
        assertEquals("Free to share", shadowOf(dialog).getMessage().toString());

        shadowOf(activity).clickMenuItem(R.id.txn__menu_help_privacy_policy);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Privacy policy", shadowOf(dialog).getTitle().toString());
        assertEquals("Nothing is kept", shadowOf(dialog).getMessage().toString());
    }
}
