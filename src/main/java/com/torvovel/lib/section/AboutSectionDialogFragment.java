package com.torvovel.lib.section;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torvovel.lib.R;

public class AboutSectionDialogFragment extends DialogFragment {
    
    /**
     * The section's credits travel in the arguments Bundle, so a dialog that the framework
     * recreates shows them too.
     */
    public static AboutSectionDialogFragment newInstance(Section section) {
        AboutSectionDialogFragment frag = new AboutSectionDialogFragment();
        Bundle args = new Bundle();
        args.putString(Section.KEY_TITLE, section.getTitle());
        args.putString(Section.KEY_VERSION, section.getVersion());
        args.putString(Section.KEY_COPYRIGHT, section.getCopyright());
        args.putString(Section.KEY_AUTHOR, section.getAuthor());
        args.putString(Section.KEY_THANKS, section.getThanks());
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getString(R.string.txn__about_x);
        String message = String.format("%s %s\n\n%s %s", args.getString(Section.KEY_TITLE), args.getString(Section.KEY_VERSION), args.getString(Section.KEY_COPYRIGHT), args.getString(Section.KEY_AUTHOR));
        
        // Thanks are added after another blank line only when not empty, so a section without them
        // gets no trailing gap.
        if (args.getString(Section.KEY_THANKS).length() > 0) {
            message += "\n\n" + args.getString(Section.KEY_THANKS);
        }
        
        builder.setTitle(String.format(title, args.getString(Section.KEY_TITLE)));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        
        return builder.create();
    }
    
}
