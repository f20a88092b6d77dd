/*
 * A scrolling log view: a monospace TextView placed inside the ScrollView receives appended text,
 * and after each append the view scrolls to the end. The text is stored in a SavedState parcel and
 * put back on restore, so the log survives configuration changes that recreate the view.
 */
package se.evtenix.liba.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class TLogView extends ScrollView {

    private TextView mTextView;

    /**
     * Each constructor calls initComponents, so the text view exists before any add or set call.
     */
    public TLogView(Context context) {
        super(context);
        initComponents();
    }

    public TLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents();
    }

    public TLogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponents();
    }

    public void add(String string) {
        mTextView.append(string);
        scrollToBottom();
    }

    /**
     * The pieces are joined with no separator and no trailing newline.
     */
    public void add(String[] strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            stringBuilder.append(strings[i]);
        }
        add(stringBuilder.toString());
        scrollToBottom();
    }

    public void addLine(int value) {
        mTextView.append(String.valueOf(value) + "\n");
        scrollToBottom();
    }

    public void addLine(String string) {
        mTextView.append(string + "\n");
        scrollToBottom();
    }

    public void addLine(String[] strings) {
        StringBuilder stringBuilder = new StringBuilder();

        // The opening bracket is appended on its own before the joined elements, so {"a","b"}
        // shows as "[a, b]" followed by a newline, and an empty array shows as "[]".
        add("[");
        for (int i = 0; i < strings.length; i++) {
            stringBuilder.append(strings[i]);
            if (i < strings.length - 1) {
                stringBuilder.append(", ");
            }
        }

        stringBuilder.append("]");
        addLine(stringBuilder.toString());
        scrollToBottom();
    }

    /**
     * clear and set replace the text without scrolling.
     */
    public void clear() {
        mTextView.setText("");
    }

    public void set(String string) {
        mTextView.setText(string);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that this view did not create is handed to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            set(savedState.string);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.string = mTextView.getText().toString();
        return savedState;
    }

    private void initComponents() {
        mTextView = new TextView(getContext());
        mTextView.setTypeface(Typeface.MONOSPACE);
        addView(mTextView);
    }

    private void scrollToBottom() {
        // Posting defers the scroll until after the pending layout, so the height of the newly
        // appended text is included.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Carries the log text alongside the ScrollView's own saved state.
     */
    static class SavedState extends BaseSavedState {

        /**
         * Parcelable requires this public static CREATOR to rebuild instances from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        String string;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel source) {
            super(source);
            string = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent state is written first and the string after it; the Parcel constructor
            // reads in the same order, so changing one without the other breaks restore.
            super.writeToParcel(dest, flags);

            dest.writeString(string);
        }
    }
}
