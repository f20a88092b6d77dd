package se.evtenix.liba;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TNegPosDialogFragment extends DialogFragment {

    public interface DialogResponder {
        public void respondDoNegativeClick(int requestCode);

        public void respondDoPositiveClick(int requestCode);
    }
    /**
     * The responder is static and shared. Each newInstance replaces it, and both buttons report to
     * whichever responder was set last, or to the current host when that responder was the host
     * activity, which the framework may have recreated since.
     */
    static DialogResponder sResponder;
    private static final String KEY_HOST_RESPONDS = "host_responds";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_NEGATIVE_TITLE = "negative_title";
    private static final String KEY_POSITIVE_TITLE = "positive_title";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_TITLE = "title";

    /**
     * title, negativeTitle and positiveTitle are string resource ids. Passing -1 leaves that part
     * out. message must not be null, and a blank message shows no message text. A responder that
     * is an activity must be the one that shows the dialog.
     */
    public static TNegPosDialogFragment newInstance(DialogResponder responder, int requestCode, int title, String message, int negativeTitle, int positiveTitle) {
        TNegPosDialogFragment frag = new TNegPosDialogFragment();
        sResponder = responder;

        Bundle args = new Bundle();
        args.putInt(KEY_REQUEST_CODE, requestCode);
        args.putInt(KEY_TITLE, title);
        args.putInt(KEY_NEGATIVE_TITLE, negativeTitle);
        args.putInt(KEY_POSITIVE_TITLE, positiveTitle);
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_HOST_RESPONDS, responder instanceof Activity);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These values come from the arguments bundle, which the framework keeps when it recreates
        // the fragment. sResponder is not kept that way, so a host activity that responds is asked
        // for afresh.
        final int requestCode = getArguments().getInt(KEY_REQUEST_CODE);
        final DialogResponder responder = getArguments().getBoolean(KEY_HOST_RESPONDS) ? (DialogResponder) getActivity() : sResponder;
        int title = getArguments().getInt(KEY_TITLE);
        int negativeTitle = getArguments().getInt(KEY_NEGATIVE_TITLE);
        int positiveTitle = getArguments().getInt(KEY_POSITIVE_TITLE);
        String message = getArguments().getString(KEY_MESSAGE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (title > -1) {
            builder.setTitle(title);
        }

        // trim() throws on a null message. Whitespace-only text counts as empty.
        if (message.trim().length() > 0) {
            builder.setMessage(message);
        }

        if (positiveTitle > -1) {
            builder.setPositiveButton(positiveTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // requestCode lets one responder tell apart several dialogs it opened.
                    responder.respondDoPositiveClick(requestCode);
                }

            }
            );
        }

        if (negativeTitle > -1) {
            builder.setNegativeButton(negativeTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    responder.respondDoNegativeClick(requestCode);
                }
            }
            );
        }

        return builder.create();
    }
}
