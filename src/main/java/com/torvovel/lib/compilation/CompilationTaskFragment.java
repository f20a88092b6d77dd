/*
 * Loads compilation.json from the app assets in a UI-less fragment, parses it on an AsyncTask into
 * a Compilation, and reports the result to the hosting activity through TaskCallbacks. The
 * fragment is retained across configuration changes, so the task and its result outlive an
 * activity restart. onAttach and onDetach swap the callback target, and callbacks arriving while
 * no activity is attached are dropped. The parsed object reaches the fragment only in
 * onPostExecute on the main thread, where the activity reads it with getCompilation.
 */
package com.torvovel.lib.compilation;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import com.torvovel.lib.ParseHelper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.evtenix.liba.Xlog;
import se.evtenix.liba.helpers.TFileHelper;

public class CompilationTaskFragment extends Fragment {

    private static final String COMPILATION_FILE = "compilation.json";
    public static final String TAG_COMPILATION_FRAGMENT = "compilation_fragment";
    private TaskCallbacks mCallbacks;
    private Compilation mCompilation;
    private CompilationTask mTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TaskCallbacks; any other activity fails here with
        // ClassCastException.
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, and its running task, when the activity is recreated, so
        // onCreate and the parse do not run again.
        setRetainInstance(true);
        try {
            final InputStream inputStream = getActivity().getAssets().open(COMPILATION_FILE);
            mTask = new CompilationTask(inputStream);
            mTask.execute();
        } catch (IOException e) {
            // No task runs, so the failure is reported here.
            Xlog.e(getClass(), e.getLocalizedMessage());
            mCallbacks.onTaskCancelled();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    Compilation getCompilation() {
        return mCompilation;
    }

    interface TaskCallbacks {

        void onTaskCancelled();

        void onTaskPostExecute();

        void onTaskPreExecute();

        void onTaskProgressUpdate(int percent);
    }

    private class CompilationTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Built on the background thread and kept here until onPostExecute copies it into the
         * fragment, so the fragment never holds a half-filled object.
         */
        private Compilation mCompilation;
        private InputStream mInputStream;

        public CompilationTask(InputStream inputStream) {
            mInputStream = inputStream;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            mCompilation = new Compilation();

            try {
                parse();
            } catch (Exception e) {
                // A partial compilation is not published: the task reports itself cancelled.
                Xlog.e(getClass(), e.getLocalizedMessage());
                cancel(false);
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            if (mCallbacks != null) {
                mCallbacks.onTaskCancelled();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            CompilationTaskFragment.this.mCompilation = mCompilation;
            if (mCallbacks != null) {
                mCallbacks.onTaskPostExecute();
            }
        }

        @Override
        protected void onPreExecute() {
            if (mCallbacks != null) {
                mCallbacks.onTaskPreExecute();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mCallbacks != null) {
                mCallbacks.onTaskProgressUpdate(values[0]);
            }
        }

        private void parse() throws IOException, JSONException {
            Xlog.e(getClass(), "parse()");

            String jsonString = TFileHelper.convertStreamToString(mInputStream);
            mInputStream.close();
            JSONObject jsonObject = new JSONObject(jsonString);
            String value = ParseHelper.parseString(jsonObject, "title");
            mCompilation.setCompilationTitle(value);
            value = ParseHelper.parseString(jsonObject, "image");
            mCompilation.setCompilationImageName(value);
            value = ParseHelper.parseString(jsonObject, "text");
            mCompilation.setCompilationText(value);
            // The sections value is read as a string and parsed again into an array, and each
            // element likewise into an object; a malformed entry throws JSONException, which
            // cancels the task.
            JSONArray sections = new JSONArray(ParseHelper.parseString(jsonObject, "sections"));
            for (int i = 0; i < sections.length(); i++) {
                JSONObject sectionJsonObject = new JSONObject(sections.getString(i));

                CompilationItem compilationItem = new CompilationItem();
                compilationItem.setType(sectionJsonObject.optString("type"));
                compilationItem.setTitle(ParseHelper.parseString(sectionJsonObject, "title"));
                compilationItem.setPath(ParseHelper.parseString(sectionJsonObject, "path"));
                compilationItem.setImagePath(ParseHelper.parseString(sectionJsonObject, "image"));
                compilationItem.setSubTitle(ParseHelper.parseString(sectionJsonObject, "subTitle"));
                mCompilation.getCompilationItems().add(compilationItem);
            }

            // Called after all items are added, so the thumbnail array has one entry per item in
            // the same order.
            mCompilation.generateTitles();
        }
    }
}
