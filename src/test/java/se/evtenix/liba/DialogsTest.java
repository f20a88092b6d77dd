/*
 * Checks the shared dialog fragments and the error dialogs that the home activity offers. Each
 * dialog is shown through the home activity's fragment manager, and the main looper is idled so
 * the fragment builds its AlertDialog before the test reads it from ShadowDialog. Button clicks
 * are also followed by an idle, so the answer reaches the responder before the assertions run. One
 * test recreates its host to check that answers go to the new activity instance.
 */
package se.evtenix.liba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;

import com.torvovel.horror.ad.HorrorActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private HorrorActivity mActivity;

    /**
     * A host activity that answers the dialogs it shows.
     */
    public static class RespondingActivity extends Activity implements TNegPosDialogFragment.DialogResponder {
        /**
         * The answers live in the activity, so after recreation the test reads the list of the new
         * instance; an answer can only land there if the dialog calls the activity that recreated
         * it.
         */
        final List<String> mAnswers = new ArrayList<>();

        @Override
        public void respondDoNegativeClick(int requestCode) {
            mAnswers.add("negative " + requestCode);
        }

        @Override
        public void respondDoPositiveClick(int requestCode) {
            mAnswers.add("positive " + requestCode);
        }
    }

    @Before
    public void startTheApp() {
        // Runs background tasks at once so the home activity has finished loading before each
        // test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mActivity = Robolectric.buildActivity(HorrorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog show(android.app.DialogFragment fragment) {
        // Shows the fragment under the tag dialog and idles so its dialog is created; the latest
        // dialog is then the one just shown.
        fragment.show(mActivity.getFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void messageDialogShowsItsTitleAndAnHtmlOrPlainMessage() {
        // With the HTML flag on, the message is rendered as Spanned text, so the tags drop out and
        // only Bold text remains.
        AlertDialog dialog = show(TMessageDialogFragment.newInstance(R.string.txn__help_licenses, true, "<b>Bold</b> text"));
        assertEquals("Licences", shadowOf(dialog).getTitle().toString());
        assertEquals("Bold text", shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).getMessage() instanceof Spanned);
        dialog.dismiss();

        // With the flag off the same string is shown literally, tags included.
        dialog = show(TMessageDialogFragment.newInstance("Plain", false, "<b>Bold</b> text"));
        assertEquals("Plain", shadowOf(dialog).getTitle().toString());
        assertEquals("<b>Bold</b> text", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void negPosDialogShowsOnlyItsPartsAndAnswersWithTheRequestCode() {
        final List<String> answers = new ArrayList<>();
        TNegPosDialogFragment.DialogResponder responder = new TNegPosDialogFragment.DialogResponder() {
            @Override
            public void respondDoNegativeClick(int requestCode) {
                answers.add("negative " + requestCode);
            }

            @Override
            public void respondDoPositiveClick(int requestCode) {
                answers.add("positive " + requestCode);
            }
        };

        // Request code 7 comes back with the positive answer, so the responder can tell which
        // dialog answered.
        AlertDialog dialog = show(TNegPosDialogFragment.newInstance(responder, 7, R.string.txn__quit, "Really?", R.string.txn__close, R.string.txn__send));
        assertEquals("Quit", shadowOf(dialog).getTitle().toString());
        assertEquals("Really?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A title of -1 and a blank message give an empty title and message, and a positive label
        // of -1 hides that button.
        dialog = show(TNegPosDialogFragment.newInstance(responder, 8, -1, "  ", R.string.txn__close, -1));
        assertEquals("", shadowOf(dialog).getTitle().toString());
        assertEquals("", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two answers are recorded, in click order, each carrying its own request code.
        assertEquals(List.of("positive 7", "negative 8"), answers);
    }

    @Test
    public void negPosDialogAnswersTheHostThatRecreatedIt() {
        ActivityController<RespondingActivity> controller = Robolectric.buildActivity(RespondingActivity.class).setup();
        TNegPosDialogFragment.newInstance(controller.get(), 9, R.string.txn__quit, "Really?", R.string.txn__close, R.string.txn__send)
                .show(controller.get().getFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("positive 9"), controller.get().mAnswers);
    }

    @Test
    public void errorDialogsDismissOrQuit() {
        // The dismiss variant only closes the dialog and leaves the activity running.
        mActivity.showErrorAndDismissDialog(mActivity, "Error", "Not found");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Not found", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(mActivity.isFinishing());

        // The quit variant labels its negative button Quit, and pressing it finishes the activity.
        mActivity.showErrorAndQuitDialog("Error", "Broken");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.isFinishing());
    }
}
