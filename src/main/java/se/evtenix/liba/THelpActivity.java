/*
 * Shows the app's help page and a menu of help actions. onCreate sets the layout and loads a raw
 * HTML resource into a WebView. onCreateOptionsMenu shows the licence, privacy and terms items
 * only when the matching static text has been set through the static setters.
 * onOptionsItemSelected opens those texts in a TMessageDialogFragment, starts a feedback email or
 * opens THelpAboutActivity. The three texts are static, so the app sets them before this activity
 * builds its menu, and every instance of the activity shares them.
 */
package se.evtenix.liba;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.io.InputStream;

import se.evtenix.liba.helpers.TFileHelper;

public class THelpActivity extends Activity {
	/**
	 * Null keeps the matching menu item hidden; a set text is handed to the dialog and rendered as
	 * HTML.
	 */
	private static String sLicenses = null;
	private static String sPrivacyPolicy = null;
	private static String sTermsOfService = null;
	public static final String TAG_DIALOG_TERMS = "dialog_terms";
	public static final String TAG_DIALOG_LICENSES = "dialog_licenses";
	public static final String TAG_DIALOG_PRIVACY = "dialog_privacy";

	public static String getLicenses() {
		return sLicenses;
	}

	public static String getPrivacyPolicy() {
		return sPrivacyPolicy;
	}

	public static String getTermsOfService() {
		return sTermsOfService;
	}

	public static void setLicenses(String licenses) {
		THelpActivity.sLicenses = licenses;
	}

	public static void setPrivacyPolicy(String privacyPolicy) {
		THelpActivity.sPrivacyPolicy = privacyPolicy;
	}

	public static void setTermsOfService(String termsOfService) {
		THelpActivity.sTermsOfService = termsOfService;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txn__activity_help);

		initComponents();
		initListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.txn__activity_help, menu);

		// Visibility is fixed when the menu is built, so a text set afterwards appears only once
		// the menu is created again.
		menu.findItem(R.id.txn__menu_help_license).setVisible(sLicenses != null);
		menu.findItem(R.id.txn__menu_help_privacy_policy).setVisible(sPrivacyPolicy != null);
		menu.findItem(R.id.txn__menu_help_terms).setVisible(sTermsOfService != null);
		
		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;

			case R.id.txn__menu_help_feedback:
				dispatchFeedback();
				break;

			case R.id.txn__menu_help_license:
				// Passing true renders the text as HTML.
				TMessageDialogFragment.newInstance(getString(R.string.txn__help_licenses), true, sLicenses).show(getFragmentManager(), TAG_DIALOG_LICENSES);
				break;

			case R.id.txn__menu_help_terms:
				TMessageDialogFragment.newInstance(getString(R.string.txn__help_terms_of_service), true, sTermsOfService).show(getFragmentManager(), TAG_DIALOG_TERMS);
				break;

			case R.id.txn__menu_help_privacy_policy:
				TMessageDialogFragment.newInstance(getString(R.string.txn__help_privacy_policy), true, sPrivacyPolicy).show(getFragmentManager(), TAG_DIALOG_PRIVACY);
				break;

			case R.id.txn__menu_help_about:
				Intent intent = new Intent(this, THelpAboutActivity.class);
				startActivity(intent);
				break;
		}

		// Each case breaks instead of returning true, so the caller gets the superclass result for
		// handled items as well.
		return super.onOptionsItemSelected(item);
	}

	private void dispatchFeedback() {
		// The subject is the app name and version joined by one space; for example, name X and
		// version 1.2 give "X 1.2".
		final String appVersion = String.format("%s %s", getString(R.string.app_name), getString(R.string.app_version));
		final String[] email = new String[]{getString(R.string.app_feedback)};

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appVersion);

		startActivity(emailIntent);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initComponents() {
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Resources resources = getResources();
		InputStream textStream = resources.openRawResource(R.raw.help);
		// Every run of whitespace, newlines included, becomes one space, so <p> followed by a
		// newline, two spaces and Hi</p> turns into <p> Hi</p>.
		String helpText = TFileHelper.convertStreamToString(textStream).replaceAll("\\s+", " ");
		final WebView webView = (WebView) findViewById(R.id.tse__help_webView);

		webView.setVerticalScrollBarEnabled(false);
		// Pinch zoom stays on through the built-in controls while the on-screen zoom buttons are
		// hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		// The page is loaded from the string rather than from a URL, with UTF-8 as the declared
		// encoding.
		webView.loadDataWithBaseURL("", helpText, "text/html", "utf-8", null);
	}

	private void initListeners() {
	}
}
