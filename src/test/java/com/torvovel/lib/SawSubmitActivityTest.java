/*
 * These Robolectric tests cover the contribution submit screen, opened from the compilation
 * screen's send menu item. Each test starts from that screen's start-for-result intent. Helpers
 * fill the name and message, press send and return the mail intent, or null when validation
 * stopped it, and trigger the camera and return the photo's output Uri. The tests check required
 * fields, the mail's recipients, subject and body, and that a photo entry is kept on OK and
 * deleted on cancel. They also check that form state survives recreation and is emptied by a sent
 * mail or the clear item.
 */
package com.torvovel.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvovel.horror.ad.HorrorActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SawSubmitActivityTest {

    private ActivityController<SawSubmitActivity> mController;
    private SawSubmitActivity mActivity;

    /**
     * Opens the submit screen from the compilation screen's send item.
     */
    @Before
    public void openFromTheCompilationScreen() {
        // The compilation has to be loaded for the send item to start anything, so parsing runs
        // inline here; sendWaitsForTheCompilation shows the opposite case.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HorrorActivity home = Robolectric.buildActivity(HorrorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        shadowOf(home).clickMenuItem(R.id.menu_send);
        // The submit screen is built from the exact intent the home screen started, so it receives
        // whatever extras that screen passed.
        mController = Robolectric.buildActivity(SawSubmitActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
        mActivity = mController.get();
    }

    private EditText field(int id) {
        return (EditText) mActivity.findViewById(id);
    }

    private Spinner spinner() {
        return (Spinner) mActivity.findViewById(R.id.saw__submit_form_spinner);
    }

    private void fill(String name, String message) {
        field(R.id.saw__submit_form_name).setText(name);
        field(R.id.saw__submit_form_message).setText(message);
    }

    private Intent send() {
        shadowOf(mActivity).clickMenuItem(R.id.menu_send);
        IntentForResult mail = shadowOf(mActivity).getNextStartedActivityForResult();
        // No started activity means the screen refused to send, for example because a field was
        // empty.
        if (mail == null) {
            return null;
        }
        assertEquals(SawSubmitActivity.REQUEST_CODE_MAIL, mail.requestCode);
        return mail.intent;
    }

    private Uri takePhoto() {
        shadowOf(mActivity).clickMenuItem(R.id.menu_camera);
        IntentForResult capture = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(SawSubmitActivity.REQUEST_CODE_CAMERA, capture.requestCode);
        // EXTRA_OUTPUT is the Uri the camera app is asked to write the photo into.
        return capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    @Test
    public void screenListsTheSectionTitles() {
        assertEquals("Send a contribution", mActivity.getTitle().toString());
        assertTrue((mActivity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        String[] titles = new String[spinner().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (String) spinner().getItemAtPosition(i);
        }
        assertArrayEquals(new String[]{"The House", "The Road", "Campfire Tales"}, titles);
    }

    @Test
    public void sendNeedsANameAndAMessageAndWarnsWithoutAPhoto() {
        fill("", "A message");
        // An empty name blocks the mail and shows a toast; an empty message blocks it the same
        // way.
        assertNull(send());
        assertEquals("Please enter your name and a message.", ShadowToast.getTextOfLatestToast());
        fill("Ann", "");
        assertNull(send());

        fill("Ann", "It came from the lake.");
        // Position 1 is "The Road", which appears as "Horror / The Road" in both the subject and
        // the body's CATEGORY line.
        spinner().setSelection(1);
        Intent mail = send();
        // With no photo the mail is still sent, only with a warning toast and no EXTRA_STREAM
        // attachment.
        assertEquals("No photo taken.", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"ugc@demo.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Horror / The Road", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("CATEGORY\nHorror / The Road\nNAME\nAnn\nMESSAGE\nIt came from the lake.\n\nAGREEMENT\n"
                + "By sending, you agree that your text and photo may be published in the app.\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sendWaitsForTheCompilation() {
        List<Runnable> parses = new ArrayList<>();
        // Parses are queued and never run, so the compilation never finishes loading.
        ShadowPausedAsyncTask.overrideExecutor(parses::add);
        HorrorActivity home = Robolectric.buildActivity(HorrorActivity.class).setup().get();
        // Clears any activity recorded during setup, so a null below proves the send click started
        // nothing.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.menu_send);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cameraWritesIntoAMediaStoreEntryThatTheMailCarries() {
        Uri photo = takePhoto();
        assertNotNull(photo);
        // The Uri is under the external images content Uri, meaning a MediaStore entry is created
        // before the capture starts.
        assertTrue(photo.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // RESULT_OK keeps the entry, so the next mail attaches it and no warning toast is shown.
        shadowOf(mActivity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        fill("Ann", "Look at this.");
        assertEquals(photo, send().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(0, ShadowToast.shownToastCount());

        Uri empty = takePhoto();
        // A cancelled capture warns, deletes that MediaStore entry and leaves the mail without an
        // attachment.
        shadowOf(mActivity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertEquals("No photo taken.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(empty), shadowOf(mActivity.getContentResolver()).getDeletedUris());
        assertFalse(send().hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void clearAndASentMailEmptyTheFormWhichOtherwiseSurvives() {
        Uri photo = takePhoto();
        fill("Ann", "Kept");
        spinner().setSelection(2);
        // After recreation the name, the message and the photo Uri are all still there.
        mController.recreate();
        mActivity = mController.get();
        assertEquals("Ann", field(R.id.saw__submit_form_name).getText().toString());
        assertEquals("Kept", field(R.id.saw__submit_form_message).getText().toString());
        Intent mail = send();
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // A cancelled mail leaves the form as it was; only RESULT_OK empties it.
        shadowOf(mActivity).receiveResult(mail, Activity.RESULT_CANCELED, null);
        assertEquals("Kept", field(R.id.saw__submit_form_message).getText().toString());
        shadowOf(mActivity).receiveResult(mail, Activity.RESULT_OK, null);
        assertEquals("", field(R.id.saw__submit_form_name).getText().toString());
        assertEquals("", field(R.id.saw__submit_form_message).getText().toString());

        takePhoto();
        fill("Ann", "Again");
        spinner().setSelection(2);
        // Clear empties both fields, resets the spinner to position 0 and drops the photo.
        shadowOf(mActivity).clickMenuItem(R.id.menu_clear);
        assertEquals("", field(R.id.saw__submit_form_name).getText().toString());
        assertEquals("", field(R.id.saw__submit_form_message).getText().toString());
        assertEquals(0, spinner().getSelectedItemPosition());
        fill("Ann", "No photo now");
        assertFalse(send().hasExtra(Intent.EXTRA_STREAM));
    }
}
