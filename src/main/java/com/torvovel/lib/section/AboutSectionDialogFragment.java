package com.torvovel.lib.section;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torvovel.lib.R;

public class AboutSectionDialogFragment extends DialogFragment {
    /**
     * Shared by every instance: whichever section was passed to the latest newInstance call is the
     * one any dialog shows.
     */
    private static Section sSection;
    
    public static AboutSectionDialogFragment newInstance(Section section) {
        sSection = section;
        AboutSectionDialogFragment frag = new AboutSectionDialogFragment();
        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getString(R.string.txn__about_x);
        String message = String.format("%s %s\n\n%s %s", sSection.getTitle(), sSection.getVersion(), sSection.getCopyright(), sSection.getAuthor());
        
        // The thanks paragraph is added only when non-empty, so the message never ends in blank
        // lines.
        if (sSection.getThanks().length() > 0) {
            message += "\n\n" + sSection.getThanks();
        }
        
        // The title resource is a format string taking the section title as its one argument.
        builder.setTitle(String.format(title, sSection.getTitle()));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        
        return builder.create();
    }
    
}
