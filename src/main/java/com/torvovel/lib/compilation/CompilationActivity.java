/*
 * Shows a parsed compilation as a header image, header text and a list of sections, and opens a
 * section when a row is tapped. Parsing is done by a retained CompilationTaskFragment: onStart
 * either reuses its finished Compilation or replaces the fragment with a fresh one. When parsing
 * ends, the fragment calls onTaskPostExecute, which stores the result and fills the views through
 * updateComponents. The options menu offers sending the section titles to SawSubmitActivity and
 * sharing a recommendation as plain text.
 */
package com.torvovel.lib.compilation;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvovel.lib.R;
import com.torvovel.lib.SawSubmitActivity;
import com.torvovel.lib.ThumbnailItem;
import com.torvovel.lib.ThumbnailItemAdapter;
import com.torvovel.lib.base.SawActivity;
import com.torvovel.lib.section.SectionActivity;
import com.torvovel.lib.section.SectionWebActivity;

import java.io.IOException;
import java.io.InputStream;

import se.evtenix.liba.Xlog;
import se.evtenix.liba.helpers.TBitmapWorkerTask;
import se.evtenix.liba.helpers.TSystemHelper;

public class CompilationActivity extends SawActivity implements CompilationTaskFragment.TaskCallbacks {

    /**
     * Extra key under which dispatchSendIntent passes the array of section titles.
     */
    public static final String KEY_SECTIONS = "sections";
    private Compilation mCompilation;
    private ListView mListView;
    private AdapterView.OnItemClickListener mItemClickListener;
    private CompilationTaskFragment mTaskFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saw__activity_compilation);

        // The click listener is created here but attached to the list only in updateComponents,
        // once a compilation exists.
        initListeners();
        initComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.saw__activity_compilation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_send) {
            dispatchSendIntent();
        } else if (id == R.id.menu_share) {
            dispatchShareIntent();
        }

        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        final FragmentManager fragmentManager = getFragmentManager();
        mTaskFragment = (CompilationTaskFragment) fragmentManager.findFragmentByTag(CompilationTaskFragment.TAG_COMPILATION_FRAGMENT);

        // A fragment without a compilation, whether still parsing or cancelled, is removed and
        // replaced, and the new fragment's onCreate starts a fresh parse.
        if ((mTaskFragment == null) || (mTaskFragment.getCompilation() == null)) {
            if (mTaskFragment != null) {
                fragmentManager.beginTransaction()
                        .remove(mTaskFragment)
                        .commit();
            }

            mTaskFragment = new CompilationTaskFragment();
            fragmentManager.beginTransaction()
                    .add(mTaskFragment, CompilationTaskFragment.TAG_COMPILATION_FRAGMENT)
                    .commit();
        } else {
            // A finished result from the retained fragment is shown at once, without parsing
            // again.
            onTaskPostExecute();
        }
    }

    @Override
    public void onTaskCancelled() {
    }

    @Override
    public void onTaskPostExecute() {
        // Called only once the fragment holds a compilation, either from onStart or after a
        // completed parse.
        mCompilation = mTaskFragment.getCompilation();
        updateComponents();
    }

    @Override
    public void onTaskPreExecute() {
    }

    @Override
    public void onTaskProgressUpdate(int percent) {
    }

    private void dispatchSendIntent() {
        // Until the parse has delivered there are no section titles to offer, so nothing opens.
        if (mCompilation == null) {
            return;
        }
        Intent intent = new Intent(this, SawSubmitActivity.class);
        intent.putExtra(KEY_SECTIONS, mCompilation.getCompilationItemsAsArray());
        startActivity(intent);
    }

    private void dispatchShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject and text format strings get the app name, and the text also gets a store
        // listing URL built from the package name; the chooser title is formatted the same way.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.saw__compilation_recommend_subject), getString(R.string.saw__app_name)));
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.saw__compilation_recommend_text), getString(R.string.saw__app_name), url));
        String title = String.format(getString(R.string.saw__compilation_recommend), getString(R.string.saw__app_name));
        startActivity(Intent.createChooser(intent, title));
    }

    private void initComponents() {
    }

    private void initListeners() {
        mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both the compilation items and the adapter rows, which line
                // up because generateTitles builds the row array in item order.
                CompilationItem compilationItem = mCompilation.getCompilationItems().get(position);
                CompilationItem.SectionType sectionType = compilationItem.getType();
                Intent intent = null;
                if (sectionType == CompilationItem.SectionType.URL) {
                    intent = new Intent(getApplicationContext(), SectionWebActivity.class);
                    intent.putExtra("title", compilationItem.getTitle());
                    intent.putExtra("url", compilationItem.getPath());
                } else if (sectionType == CompilationItem.SectionType.DEFAULT) {
                    String currentSection = mCompilation.getCompilationItems().get(position).getPath();
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putString(getString(R.string.KEY_CURRENT_SECTION), currentSection);
                    // commit writes the preference synchronously, so the current section path is
                    // stored before SectionActivity is started.
                    editor.commit();

                    intent = new Intent(getApplicationContext(), SectionActivity.class);
                    intent.putExtra("title", ((ThumbnailItem) mListView.getItemAtPosition(position)).getTitle());
                }

                // The enum has only DEFAULT and URL, so one of the branches above always sets the
                // intent.
                startActivity(intent);
            }
        };
    }

    private void updateComponents() {
        setTitle(mCompilation.getTitle());

        ImageView imageView = (ImageView) findViewById(R.id.saw__compilation_header_image);
        try {
            // The header image is an asset named by the compilation; if it cannot be opened, the
            // error is logged and the rest of the screen is still filled.
            final InputStream inputStream = getAssets().open(mCompilation.getImageName());
            // Decoding is posted to the image view with a one-millisecond delay and then handed to
            // a background bitmap task that reads from the open stream.
            imageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    imageView.invalidate();
                    TBitmapWorkerTask task = new TBitmapWorkerTask(imageView, TBitmapWorkerTask.SourceType.STREAM);
                    task.setSourcePath(inputStream);
                    task.execute();
                }
            }, 1);
        } catch (IOException e) {
            Xlog.e(getClass(), e.getLocalizedMessage());
        }

        setText(R.id.saw__compilation_header_text, mCompilation.getText());

        mListView = (ListView) findViewById(R.id.saw__compilation_contents_listView);

        // The rows come from getSectionItems(); a parse that stopped early is never published.
        ThumbnailItemAdapter adapter = new ThumbnailItemAdapter(this, mCompilation.getSectionItems());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // The divider is a right-to-left gradient through three theme colours, one
        // density-independent pixel tall.
        int[] colors = {getResources().getColor(R.color.saw__list_divider_start),
                getResources().getColor(R.color.saw__list_divider_center),
                getResources().getColor(R.color.saw__list_divider_end)};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);

        mListView.setDivider(gradientDrawable);
        mListView.setDividerHeight(TSystemHelper.dpToPx(this, 1));
    }
}
