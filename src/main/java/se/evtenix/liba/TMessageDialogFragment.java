package se.evtenix.liba;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;

/**
 * Title and message live in static fields, so the latest newInstance call decides what every
 * instance shows, including one recreated later.
 */
public class TMessageDialogFragment extends DialogFragment {
	static String sMessage;
	static boolean sSpanned;
	static int sTitleId = 0;
	static String sTitleText;

	public static TMessageDialogFragment newInstance(int title, boolean spanned, String message) {
		sTitleId = title;
		sMessage = message;
		sSpanned = spanned;
		TMessageDialogFragment frag = new TMessageDialogFragment();
		return frag;
	}

	public static TMessageDialogFragment newInstance(String title, boolean spanned, String message) {
		// A title id of 0 makes onCreateDialog use the text title.
		sTitleId = 0;
		sTitleText = title;
		sMessage = message;
		sSpanned = spanned;
		TMessageDialogFragment frag = new TMessageDialogFragment();
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_launcher);

		if (sTitleId == 0) {
			builder.setTitle(sTitleText);
		} else {
			builder.setTitle(sTitleId);
		}

		// When spanned is set, the message is parsed as HTML.
		if (sSpanned) {
			builder.setMessage(Html.fromHtml(sMessage));
		} else {
			builder.setMessage(sMessage);
		}

		builder.setPositiveButton(android.R.string.ok, null);

		return builder.create();
	}
}
