/*
 * Builds a simple alert with the launcher icon, a title, a message and an OK button. The two
 * factories store their inputs in the arguments. onCreateDialog reads them back and picks either a
 * title resource or title text, and either a plain or an HTML message.
 */
package se.evtenix.liba;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;

/**
 * Title and message travel in the arguments Bundle, so a dialog that the framework recreates shows
 * them too.
 */
public class TMessageDialogFragment extends DialogFragment {
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_SPANNED = "spanned";
	private static final String KEY_TITLE_ID = "title_id";
	private static final String KEY_TITLE_TEXT = "title_text";

	public static TMessageDialogFragment newInstance(int title, boolean spanned, String message) {
		Bundle args = new Bundle();
		args.putInt(KEY_TITLE_ID, title);
		args.putString(KEY_MESSAGE, message);
		args.putBoolean(KEY_SPANNED, spanned);
		TMessageDialogFragment frag = new TMessageDialogFragment();
		frag.setArguments(args);
		return frag;
	}

	public static TMessageDialogFragment newInstance(String title, boolean spanned, String message) {
		Bundle args = new Bundle();
		// A title id of 0 tells onCreateDialog to use the text title instead.
		args.putInt(KEY_TITLE_ID, 0);
		args.putString(KEY_TITLE_TEXT, title);
		args.putString(KEY_MESSAGE, message);
		args.putBoolean(KEY_SPANNED, spanned);
		TMessageDialogFragment frag = new TMessageDialogFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_launcher);

		// The int factory given 0 also lands here, and with no text stored the title is null.
		if (args.getInt(KEY_TITLE_ID) == 0) {
			builder.setTitle(args.getString(KEY_TITLE_TEXT));
		} else {
			builder.setTitle(args.getInt(KEY_TITLE_ID));
		}

		if (args.getBoolean(KEY_SPANNED)) {
			// With spanned set, Html.fromHtml parses markup such as <b> instead of showing it as
			// is.
			builder.setMessage(Html.fromHtml(args.getString(KEY_MESSAGE)));
		} else {
			builder.setMessage(args.getString(KEY_MESSAGE));
		}

		// A null listener means OK only dismisses the dialog.
		builder.setPositiveButton(android.R.string.ok, null);

		return builder.create();
	}
}
