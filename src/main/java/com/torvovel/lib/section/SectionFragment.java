/*
 * Shows one page of the current section: the page index comes from the fragment arguments, the
 * page itself from the host SectionActivity's PageManager, and the page type decides which of the
 * header image, title, linked-page list and HTML text view become visible. updatePage runs
 * listener setup, view reset and content fill in that order; onCreateView calls it when the
 * manager is already available, otherwise the page stays blank until updatePage is called from
 * outside. Scroll offsets and the zoom scale are kept in preferences, and a touch release on one
 * page reloads the HTML of every other SectionFragment so they pick up the new scale.
 */
package com.torvovel.lib.section;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovel.lib.R;
import com.torvovel.lib.ThumbnailItemAdapter;
import com.torvovel.lib.base.SawFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import se.evtenix.liba.TImageActivity;
import se.evtenix.liba.Xlog;
import se.evtenix.liba.helpers.TBitmapWorkerTask;
import se.evtenix.liba.helpers.TSystemHelper;

/**
 * A fragment showing one page of a section.
 */
public class SectionFragment extends SawFragment {

    /**
     * Argument key for the page index; the two axis keys below are suffixes that getScrollKey
     * joins to the section path and page id.
     */
    private static final String KEY_PAGE = "pageIndex";
    private static final String KEY_SCROLL_X = "X";
    private static final String KEY_SCROLL_Y = "Y";
    /**
     * Set in onAttach; the cast there requires the host activity to be a SectionActivity.
     */
    private SectionActivity mActivity;
    /**
     * Stays null until updatePage runs, which onPause relies on to skip saving offsets.
     */
    private Page mPage;
    private PageManager mPageManager;
    private int mPageIndex;
    private AdapterView.OnItemClickListener mItemClickListener;
    private View.OnClickListener mImageOnClickListener;
    private String mSectionPath;
    private View mView;
    private View.OnTouchListener mWebOnTouchListener;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private ListView mListView;
    private ImageView mTitleImageView;
    private TextView mTitleTextView;

    /**
     * The position indexes the PageManager's page list and is read back in onCreate.
     */
    static SectionFragment newInstance(int position) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The manager can still be null here when the section has not loaded yet; onCreateView
        // then skips updatePage.
        mActivity = (SectionActivity) activity;
        mPageManager = mActivity.getPageManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section path is the asset folder that image paths and scroll keys are built on.
        mSectionPath = mPreferencesHelper.getString(R.string.KEY_CURRENT_SECTION, "");
        // Falls back to page 0 when the fragment was created without arguments.
        mPageIndex = getArguments() != null ? getArguments().getInt(KEY_PAGE) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up once here and reused by every later updatePage call, so
        // updatePage needs onCreateView to have run first.
        mView = inflater.inflate(R.layout.saw__fragment_page, container, false);
        mWebView = (WebView) mView.findViewById(R.id.saw__page_contents_web);
        mTitleImageView = (ImageView) mView.findViewById(R.id.saw__page_header_image);
        mTitleTextView = (TextView) mView.findViewById(R.id.saw__page_header_text);
        mListView = (ListView) mView.findViewById(R.id.saw__page_contents_list);

        if (mPageManager != null) {
            updatePage();
        }

        return mView;
    }

    @Override
    public void onPause() {
        // Scroll offsets are stored per section and page, so each page gets back its own position
        // in onPageFinished. A page restored before its section has loaded shows nothing yet, so
        // it has no offsets to keep.
        if (mPage != null) {
            mPreferencesHelper.putInt(getScrollKey(KEY_SCROLL_X), mWebView.getScrollX());
            mPreferencesHelper.putInt(getScrollKey(KEY_SCROLL_Y), mWebView.getScrollY());
        }

        super.onPause();
    }

    /**
     * Reads the manager lazily if onAttach got none, then rebuilds listeners, hides every content
     * view and finally reveals what the page type needs; hiding before revealing means a second
     * call never leaves an element from earlier content visible.
     */
    public void updatePage() {
        if (mPageManager == null) {
            mPageManager = mActivity.getPageManager();
        }

        // get throws IndexOutOfBoundsException if the index is beyond the loaded page list.
        mPage = mPageManager.getPageList().get(mPageIndex);

        initListeners();
        initViews();
        updatePageContents();
    }

    /**
     * For example section path "books/a", page id "p3" and axis "Y" give the key "books/a_p3_Y".
     */
    private String getScrollKey(String axis) {
        return String.format("%s_%s_%s", mSectionPath, mPage.getId(), axis);
    }

    private void initListeners() {
        mWebOnTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On finger lift the scale is stored as a percentage, e.g. getScale 1.5 becomes
                // 150, the unit setInitialScale reads back in loadWebViewData.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // save the scale

                    int scale = (int) (100 * mWebView.getScale());
                    mPreferencesHelper.putInt(R.string.KEY_SCALE, scale);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    List<Fragment> fragments = fragmentManager.getFragments();

                    // Null entries fail the instanceof test; this fragment is skipped because its
                    // WebView already shows the scale.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SectionFragment) {
                            if (fragment != SectionFragment.this) {
                                ((SectionFragment) fragment).loadWebViewData();
                            }
                        }
                    }

                    return false; // the webview need to get the event as well
                } else {
                    return false;
                }
            }
        };

        mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Only the list position is forwarded; the activity maps it to a linked page.
                mActivity.onItemClick(index);
            }
        };

        mImageOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The image path is relative to the section's asset folder, matching the path the
                // header image is decoded from.
                String imagePath = mSectionPath + "/" + mPage.getImagePath();
                Intent intent = new Intent(mActivity, TImageActivity.class);
                intent.putExtra(TImageActivity.KEY_IMAGE_PATH, imagePath);
                startActivity(intent);
            }
        };
    }

    private void initViews() {
        mTitleImageView.setOnClickListener(mImageOnClickListener);
        mListView.setOnItemClickListener(mItemClickListener);

        mWebSettings = mWebView.getSettings();
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Offsets saved by onPause for this page; a first visit finds none and starts at
                // 0,0.
                final int x = mPreferencesHelper.getInt(getScrollKey(KEY_SCROLL_X), 0);
                final int y = mPreferencesHelper.getInt(getScrollKey(KEY_SCROLL_Y), 0);

                Handler handler = new Handler();
                // The scroll is delayed 500 ms after loading finishes so it lands once the content
                // has had time to lay out.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.scrollTo(x, y);
                        mWebView.invalidate();
                    }
                }, 500);
            }
        });

        mWebView.setOnTouchListener(mWebOnTouchListener);

        // Every content view starts hidden; updatePageElement shows only those the page type and
        // its data call for.
        mTitleImageView.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
    }

    private void loadWebViewData() {
        // The scale is shared by all pages because every page's touch handler writes the same key.
        final int scale = mPreferencesHelper.getInt(R.string.KEY_SCALE, R.string.DEFAULT_SCALE);
        mWebView.setInitialScale(scale);
        mWebView.loadDataWithBaseURL(null, mPage.getText(), "text/html", "utf-8", null);
    }

    private void updatePageContents() {
        // STANDARD shows image, title and text; FORK shows image, title and the page list; IMAGE
        // shows image and title; TEXT shows title and text; any other type leaves everything
        // hidden.
        Page.Type type = mPage.getPageType();

        if (type == Page.Type.STANDARD) {
            updatePageElement(Page.Element.IMAGE);
            updatePageElement(Page.Element.TITLE);
            updatePageElement(Page.Element.TEXT);
        } else if (type == Page.Type.FORK) {
            updatePageElement(Page.Element.IMAGE);
            updatePageElement(Page.Element.TITLE);
            updatePageElement(Page.Element.PAGES);
        } else if (type == Page.Type.IMAGE) {
            updatePageElement(Page.Element.IMAGE);
            updatePageElement(Page.Element.TITLE);
        } else if (type == Page.Type.TEXT) {
            // For TEXT pages the whole header container is hidden in landscape and shown in
            // portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mView.findViewById(R.id.saw__page_header).setVisibility(View.GONE);
            } else {
                mView.findViewById(R.id.saw__page_header).setVisibility(View.VISIBLE);
            }

            updatePageElement(Page.Element.TITLE);
            updatePageElement(Page.Element.TEXT);
        }
    }

    private void updatePageElement(Page.Element pageElement) {
        if (pageElement == Page.Element.IMAGE) {
            // An empty image path leaves the image view hidden.
            if (mPage.getImagePath().length() != 0) {
                String bitmapPath = mSectionPath + "/" + mPage.getImagePath();
                mTitleImageView.setVisibility(View.VISIBLE);

                try {
                    final InputStream inputStream = mActivity.getAssets().open(bitmapPath);
                    // The stream is opened at once, but decoding is posted to the view's queue and
                    // handed to TBitmapWorkerTask, so it starts after the current call returns.
                    mTitleImageView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mTitleImageView.invalidate();
                            TBitmapWorkerTask bitmapWorkerTask = new TBitmapWorkerTask(mTitleImageView, TBitmapWorkerTask.SourceType.STREAM);
                            bitmapWorkerTask.setSourcePath(inputStream);
                            bitmapWorkerTask.execute();
                        }
                    }, 1L);

                } catch (IOException e) {
                    // A missing asset is logged and reported in the activity's error dialog; the
                    // image view stays visible but empty.
                    Xlog.e(getClass(), e.getLocalizedMessage());
                    String title = getString(R.string.txn__error_file_not_found);
                    mActivity.showErrorAndDismissDialog(mActivity, title, e.getLocalizedMessage());
                }

            }
        } else if (pageElement == Page.Element.PAGES) {
            mListView.setVisibility(View.VISIBLE);
            // The adapter lists the page's linked items resolved through the PageManager, in the
            // order the item click position refers to.
            ThumbnailItemAdapter itemAdapter = new ThumbnailItemAdapter(mActivity, mPage.getPageItems(mPageManager));
            mListView.setAdapter(itemAdapter);
            itemAdapter.notifyDataSetChanged();

            // The divider is a right-to-left three-colour gradient, 1 dp high, converted to pixels
            // for the screen density.
            int colors[] = {
                getResources().getColor(R.color.saw__list_divider_start),
                getResources().getColor(R.color.saw__list_divider_center),
                getResources().getColor(R.color.saw__list_divider_end)
            };

            Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
            mListView.setDivider(drawable);
            mListView.setDividerHeight(TSystemHelper.dpToPx(mActivity, 1.0F));
        } else if (pageElement == Page.Element.TEXT) {
            // Empty text keeps the WebView hidden, so such a page shows only its header.
            if (mPage.getText().length() != 0) {
                mWebView.setVisibility(View.VISIBLE);
                loadWebViewData();
            }
        } else if (pageElement == Page.Element.TITLE) {
            // An empty title keeps the title view hidden.
            if (mPage.getTitle().length() != 0) {
                mTitleTextView.setText(mPage.getTitle());
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
