/*
 * Base fragment that, once attached, fetches the host activity's action bar and a preferences
 * helper over default shared preferences; these fields are unset before onAttach.
 */
package com.torvovel.lib.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.torvovel.lib.R;

import se.evtenix.liba.helpers.TPreferencesHelper;

public abstract class SawFragment extends Fragment {

    protected ActionBar mActionBar;
    protected TPreferencesHelper mPreferencesHelper;
    protected SawApplication mApp;
    protected SharedPreferences mSettings;

    @Override
    public void onAttach(Activity aActivity) {
        super.onAttach(aActivity);

        mActionBar = getActivity().getActionBar();
        mSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mPreferencesHelper = new TPreferencesHelper(getActivity(), mSettings);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the same debug resource flag as SawApplication.isDebug.
     */
    protected boolean isDebug() {
        return getResources().getBoolean(R.bool.saw__app_debug);
    }
}
