/*
 * Loads the current section's description on a background thread and keeps the result across
 * configuration changes. onCreate marks the fragment as retained and starts a SectionTask that
 * reads section.json from the asset folder named by the current-section preference, fills a
 * Section with its fields and a map of pages, and hands it to the fragment on completion so
 * getSection can return it. The host activity must implement TaskCallbacks; it is set in onAttach
 * and cleared in onDetach, and each task callback is skipped while no activity is attached.
 */
package com.torvovel.lib.section;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.torvovel.lib.ParseHelper;
import com.torvovel.lib.R;
import com.torvovel.lib.base.SawFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.evtenix.liba.Xlog;
import se.evtenix.liba.helpers.TFileHelper;

/**
 * This Fragment manages a single background task and retains itself across
 * configuration changes.
 */
public class SectionTaskFragment extends SawFragment {

    /**
     * Appended to the section path, e.g. "books/a" gives "books/a/section.json".
     */
    private static final String SECTION_FILE = "/section.json";
    public static final String TAG_SECTION_FRAGMENT = "section_fragment";
    /**
     * Null between onDetach and the next onAttach, which is why every task callback checks it.
     */
    private TaskCallbacks mCallbacks;
    private String mSectionPath;
    private SectionTask mTask;
    /**
     * Null until the task's onPostExecute, so getSection returns null while loading.
     */
    private Section mSection;

    interface TaskCallbacks {

        void onTaskCancelled();

        void onTaskPostExecute();

        void onTaskPreExecute();

        void onTaskProgressUpdate(int percent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement TaskCallbacks.
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps the running task and the loaded section through rotation; a retained
        // fragment's onCreate does not run again, so the task starts once.
        setRetainInstance(true);

        mSectionPath = mPreferencesHelper.getString(R.string.KEY_CURRENT_SECTION, "");

        mTask = new SectionTask(getActivity().getAssets());
        mTask.execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Get the Section obtained by the AsyncTask
     */
    Section getSection() {
        return mSection;
    }

    private class SectionTask extends AsyncTask<Void, Integer, Void> {

        private AssetManager mAssets;
        /**
         * Shadows the outer field: it is filled on the background thread and copied out only on
         * the UI thread in onPostExecute.
         */
        private Section mSection = null;

        public SectionTask(AssetManager assets) {
            mAssets = assets;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mSection = new Section();

            // Any exception from parse is logged and swallowed, so the task still completes and
            // publishes a Section holding whatever was set before the failure.
            try {
                parse();
            } catch (Exception e) {
                Xlog.e(getClass(), e.getLocalizedMessage());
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
        protected void onPostExecute(Void ignore) {
            SectionTaskFragment.this.mSection = mSection;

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
        protected void onProgressUpdate(Integer... percent) {
            if (mCallbacks != null) {
                // Only the first progress value is forwarded.
                mCallbacks.onTaskProgressUpdate(percent[0]);
            }
        }

        private String getHtmlAsString(String name) {
            // With section path "books/a", language suffix S and name "p3" this tries
            // "books/a/htmlS/p3.html", then falls back to "books/a/html/p3.html".
            String filePath = mSectionPath + "/html" + ParseHelper.getLanguageSuffix() + "/" + name + ".html";

            if (!TFileHelper.assetExists(mAssets, filePath)) {
                filePath = mSectionPath + "/html/" + name + ".html"; // default language
            }

            String output;

            try {
                InputStream inputStream = mAssets.open(filePath);
                output = TFileHelper.convertStreamToString(inputStream);

                // Runs of whitespace collapse to one space, e.g. a newline plus indentation
                // becomes a single space.
                output = output.replaceAll("\\s+", " ");
            } catch (IOException e) {
                // A missing file yields this message as the page text instead of an exception.
                output = "404 error: " + filePath;
            }

            return output;
        }

        private void parse() throws IOException, JSONException {
            Xlog.e(getClass(), "parse()");
            // A missing section.json throws IOException, which ends parsing before any field is
            // set.
            InputStream inputStream = mAssets.open(mSectionPath + SECTION_FILE);
            String output = TFileHelper.convertStreamToString(inputStream);
            inputStream.close();

            JSONObject jo = new JSONObject(output);

            String items;
            items = ParseHelper.parseString(jo, "title");
            mSection.setTitle(items);

            items = ParseHelper.parseString(jo, "subtitle");
            mSection.setSubTitle(items);

            items = ParseHelper.parseString(jo, "image");
            mSection.setImageName(items);

            items = ParseHelper.parseString(jo, "text");
            mSection.setText(items);

            items = ParseHelper.parseString(jo, "author");
            mSection.setAuthor(items);

            items = ParseHelper.parseString(jo, "copyright");
            mSection.setCopyright(items);

            items = ParseHelper.parseString(jo, "url");
            mSection.setUrl(items);

            items = ParseHelper.parseString(jo, "age");
            mSection.setAge(items);

            items = ParseHelper.parseString(jo, "id");
            mSection.setId(items);

            items = ParseHelper.parseString(jo, "cost");
            mSection.setCost(items);

            items = ParseHelper.parseString(jo, "note");
            mSection.setNote(items);

            items = ParseHelper.parseString(jo, "thanks");
            mSection.setThanks(items);

            items = ParseHelper.parseString(jo, "level");
            mSection.setLevel(items);

            items = ParseHelper.parseString(jo, "time");
            mSection.setTime(items);

            items = ParseHelper.parseString(jo, "version");
            mSection.setVersion(items);

            // The pages value is read as a string and reparsed as a JSON array, and each element
            // string is reparsed as an object.
            items = ParseHelper.parseString(jo, "pages");

            JSONArray pagesArray = new JSONArray(items);

            for (int i = 0; i < pagesArray.length(); i++) {
                String strPage = pagesArray.getString(i);
                JSONObject joPage = new JSONObject(strPage);
                // parsePages stores the finished page in the section's page map under its id.
                Page page = new Page();
                parsePages(joPage, page);
            }

        }

        private void parsePages(JSONObject jo, Page page) throws IOException {
            String item;
            item = ParseHelper.parseString(jo, "id");
            page.setId(item);

            item = ParseHelper.parseString(jo, "next");
            page.setNextId(item);

            item = ParseHelper.parseString(jo, "type");
            page.setPageType(item);

            item = ParseHelper.parseString(jo, "title");
            page.setTitle(item);

            // TEXT pages never read an image entry.
            if (page.getPageType() != Page.Type.TEXT) {
                item = ParseHelper.parseString(jo, "image");
                page.setImage(item);
            }

            item = ParseHelper.parseString(jo, "text");

            // Empty inline text makes the page load its HTML file named after the page id.
            if (item.length() == 0) {
                item = getHtmlAsString(page.getId());
            }

            page.setText(item);

            item = ParseHelper.parseString(jo, "pages");

            // Linked page ids are separated by single spaces, e.g. "p2 p5" gives [p2, p5]; an
            // empty value gives one empty-string entry.
            String[] array = item.split(" ");
            List<String> list = Arrays.asList(array);

            // Copied into a LinkedList because the list from Arrays.asList has a fixed size.
            page.setLinkedPages(new LinkedList(list));

            mSection.getPageMap().put(page.getId(), page);
        }
    }
}
