/*
 * Collects a user submission (a name, a message, a section picked from a spinner and an optional
 * camera photo) and hands it to a mail app. Menu actions drive the flow: the camera action inserts
 * an empty MediaStore entry and asks a camera app to fill it, while send checks the fields and
 * builds an ACTION_SEND intent. onActivityResult then either drops a failed photo or clears the
 * form after a successful send. The pending photo URI, name and message survive recreation through
 * the saved instance state. The launching intent must carry a "sections" string array.
 */
package com.torvovel.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torvovel.lib.base.SawActivity;

public class SawSubmitActivity extends SawActivity {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a mail result; they
     * must stay distinct.
     */
    public final static int REQUEST_CODE_CAMERA = 10;
    public final static int REQUEST_CODE_MAIL = 11;
    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_NAME = "name";
    private static final String KEY_MESSAGE = "message";
    private EditText mNameEditText;
    private EditText mMessageEditText;
    /**
     * Content URI of the MediaStore entry the camera writes to; it is set before the camera starts
     * and is null when no photo is attached.
     */
    private Uri mImageUri;
    private Spinner mSectionSpinner;
    private String mFilenameBase = "demo_ugc_";
    private String mFilenameUgc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saw__activity_submit);
        setTitle(R.string.saw__submit);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        initComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saw__activity_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item, using the name field's window token.
        hideSoftKeyboard();
        int itemId = item.getItemId();
        if (itemId == R.id.menu_clear) {
            clearFields();
        } else if (itemId == R.id.menu_camera) {
            capturePhoto();
        } else if (itemId == R.id.menu_send) {
            // Both name and message must be non-empty; otherwise only a toast is shown and no mail
            // intent starts.
            if (mNameEditText.getText().toString().length() == 0 || mMessageEditText.getText().toString().length() == 0) {
                Toast.makeText(this, getString(R.string.saw__submit_complete), Toast.LENGTH_LONG).show();
            } else {
                // A missing photo is only a notice: the mail is still sent, just without an
                // attachment.
                if (mImageUri == null) {
                    Toast.makeText(this, getString(R.string.saw__submit_no_photo_taken), Toast.LENGTH_LONG).show();
                }
                dispatchSendMailIntent();
            }
        }

        // The superclass also sees every item, and that is where the home (up) button finishes
        // this activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // When no URI was saved the string is null and Uri.parse throws; the exception is ignored,
        // so mImageUri keeps its current value.
        String imageUriString = savedInstanceState.getString(KEY_IMAGE_URI);
        mNameEditText.setText(savedInstanceState.getString(KEY_NAME));
        mMessageEditText.setText(savedInstanceState.getString(KEY_MESSAGE));

        try {
            mImageUri = Uri.parse(imageUriString);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mImageUri was already set in capturePhoto. A capture without a photo leaves an empty
        // MediaStore entry, which is removed, so that nothing is attached.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, getString(R.string.saw__submit_no_photo_taken), Toast.LENGTH_LONG).show();
                if (mImageUri != null) {
                    getContentResolver().delete(mImageUri, null, null);
                    mImageUri = null;
                }
            }
        } else if (requestCode == REQUEST_CODE_MAIL) {
            if (resultCode == RESULT_OK) {
                clearFields();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle aSavedState) {
        super.onSaveInstanceState(aSavedState);
        aSavedState.putString(KEY_NAME, mNameEditText.getText().toString());
        aSavedState.putString(KEY_MESSAGE, mMessageEditText.getText().toString());
        try {
            // With no photo mImageUri is null, so toString throws and the key is left out of the
            // bundle.
            aSavedState.putString(KEY_IMAGE_URI, mImageUri.toString());
        } catch (Exception e) {
        }
    }

    private void capturePhoto() {
        // The name is the prefix plus the current time in milliseconds, so a capture at 12345 ms
        // gives "demo_ugc_12345.jpg".
        mFilenameUgc = mFilenameBase + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // The entry exists before the camera runs; passing its URI as EXTRA_OUTPUT makes the
        // camera write the full image there.
        mImageUri = getUriFromFilename(mFilenameUgc);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void clearFields() {
        // Only the reference is dropped; the MediaStore entry made for a photo stays in place.
        mImageUri = null;
        mNameEditText.setText("");
        mMessageEditText.setText("");
        // Resets the spinner to the first section of the launch array.
        mSectionSpinner.setSelection(0);
        mNameEditText.requestFocus();
    }

    private void dispatchSendMailIntent() {
        String appName = getString(R.string.saw__app_name);
        // The subject is the app name and the chosen section, for example "App / News", and it is
        // repeated as the CATEGORY line of the body.
        String subject = appName + " / " + mSectionSpinner.getSelectedItem().toString();
        String name = mNameEditText.getText().toString();
        String message = mMessageEditText.getText().toString();
        String agreement = getString(R.string.saw__app_ugc_agreement);
        String text = String.format("CATEGORY\n%s\nNAME\n%s\nMESSAGE\n%s\n\nAGREEMENT\n%s\n", subject, name, message, agreement);

        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] mailTo = {"ugc@demo.example"};
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // The photo goes along as EXTRA_STREAM only when one was captured and not discarded.
        if (mImageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, mImageUri);
        }

        // Started for a result so that an OK result under REQUEST_CODE_MAIL clears the form.
        startActivityForResult(intent, REQUEST_CODE_MAIL);
    }

    private Uri getUriFromFilename(String aFilename) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, aFilename);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Demo UGC");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, aFilename);

        // Returns the URI of the new, still empty image row in external storage.
        Uri result = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return result;
    }

    private void hideSoftKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(mNameEditText.getWindowToken(), 0);
    }

    private void initComponents() {
        mNameEditText = (EditText) findViewById(R.id.saw__submit_form_name);
        mMessageEditText = (EditText) findViewById(R.id.saw__submit_form_message);
        mSectionSpinner = (Spinner) findViewById(R.id.saw__submit_form_spinner);

        // Throws if the launching intent has no extras; the array fills the spinner in its given
        // order.
        String[] cats = getIntent().getExtras().getStringArray("sections");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cats);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSectionSpinner.setAdapter(adapter);
    }

}
