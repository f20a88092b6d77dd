package se.evtenix.liba;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * About screen: the app's name and version, copyright and home page, from
 * xml/txn__preferences_about.
 */
public class THelpAboutActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.txn__preferences_about);
	}
}
