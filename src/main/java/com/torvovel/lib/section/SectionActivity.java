/*
 * Shows a section's pages in a ViewPager. onCreate reads the current section path from
 * preferences, along with any page list and fork stack ids saved in the instance state. onStart
 * finds or adds a task fragment. Its onTaskPostExecute callback builds the PageManager, swaps in
 * the saved list and stack, attaches the adapter and jumps to the page position last stored for
 * this section. Tapping a link pushes the current page onto the fork stack, so the Go Previous
 * menu item can pop back to it.
 */
package com.torvovel.lib.section;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.torvovel.lib.R;
import com.torvovel.lib.base.SawActivity;

import java.util.List;

import se.evtenix.liba.Xlog;

public class SectionActivity extends SawActivity implements SectionTaskFragment.TaskCallbacks,
                                                            ViewPager.OnPageChangeListener {
    private static final String BUNDLE_KEY_PAGE_LIST = "page_list";
    private static final String BUNDLE_KEY_PAGE_STACK = "page_stack";
    
    private SectionAdapter mAdapter;
    private MenuItem mGoFirstMenuItem;
    private MenuItem mGoPreviousMenuItem;
    private PageManager mPageManager;    
    private ViewPager mPager;
    private int mRestoredPagePos;
    private Section mSection;
    private SectionTaskFragment mTaskFragment;
    
    /**
     * These stay null unless the saved state held the arrays; a non-null list makes
     * onTaskPostExecute replace the freshly built chain.
     */
    private String[] mRestoredPageListArray = null;
    private String[] mRestoredPageStackArray = null;
    
    public PageManager getPageManager() {
        return mPageManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        Xlog.e(getClass(), "onCreate");
        setContentView(R.layout.saw__activity_section);

        // Set first because both the page position key and the thumbnail image paths read this
        // static value.
        PageManager.sSectionPath = mPreferencesHelper.getString(R.string.KEY_CURRENT_SECTION, "");
        restoreState(savedInstanceState);
        initListeners();
        initComponents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saw__activity_section, menu);
        mGoFirstMenuItem = menu.findItem(R.id.menuGoFirst);
        mGoPreviousMenuItem = menu.findItem(R.id.menuGoPrevious);

        // The menu may be built before or after the section loads. onTaskPostExecute repeats this
        // check, so whichever runs second sets the items. Go Previous follows hasForks.
        if (mPageManager != null && mPageManager.getNumOfPages() > 1) {
            mGoFirstMenuItem.setVisible(true);
            mGoPreviousMenuItem.setVisible(mSection.hasForks());
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    public void onItemClick(int position) {
        Xlog.e(getClass(), "onItemClick " + position);
        // Pushed before the jump, so Go Previous can return to the page that held the link.
        mPageManager.getPageStack().push(mPageManager.getCurrentPage());
        // position indexes the current page's links. getPosInPageList turns it into a pager
        // position and may rebuild the list tail, which the adapter is then told about.
        int pagerPosition = mPageManager.getPosInPageList(position);
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(pagerPosition, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        
        if (itemId == R.id.menuGoFirst) {
            if (mPager.getCurrentItem() > 0) {
                mPager.setCurrentItem(0, false);
                // Going back to the first page leaves no fork to return to, so the stack is
                // emptied.
                mPageManager.getPageStack().clear();
                mPageManager.setCurrentPageByIndex(0);
            }
        } else if (itemId == R.id.menuGoPrevious) {
            if (mPager.getCurrentItem() > 0) {
                // Pops one fork and jumps to its list position.
                mPager.setCurrentItem(mPageManager.getPreviousForkPosition(), false);
            }
        } else if (itemId == R.id.menu_about_section) {
            DialogFragment newFragment = AboutSectionDialogFragment.newInstance(mSection);
            newFragment.show(getSupportFragmentManager(), "aboutsectiondialog");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageSelected(int position) {
        Xlog.e(getClass(), "onPageSelected " + position);
        // Stored per section, so reopening the section resumes on this page.
        mPreferencesHelper.putInt(getPagePositionKey(), position);
        mPageManager.setCurrentPageByIndex(position);
        updateProgress(position);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // Before the section loads, mSection is null; the exception is swallowed and the item
            // keeps the title it was inflated with.
            menu.findItem(R.id.menu_about_section).setTitle(String.format(getString(R.string.txn__about_x), mSection.getTitle()));
        } catch (Exception e) {
            
        }
        
         return super.onPrepareOptionsMenu(menu);
     }

    @Override
    public void onStart() {
        super.onStart();
        Xlog.e(getClass(), "onStart");

        FragmentManager fragmentManager = getSupportFragmentManager();
        mTaskFragment = (SectionTaskFragment) fragmentManager.findFragmentByTag(SectionTaskFragment.TAG_SECTION_FRAGMENT);

        if (mPageManager != null) {
            // Restarted, not recreated: the page list, fork stack and pager are kept as they are.
        } else if (mTaskFragment != null && mTaskFragment.getSection() != null) {
            onTaskPostExecute();
        } else {
            // A task fragment without a section is dropped, and a new one is added under the same
            // tag.
            if (mTaskFragment != null) {
                fragmentManager.beginTransaction().remove(mTaskFragment).commit();
            }
            mTaskFragment = new SectionTaskFragment();
            fragmentManager.beginTransaction().add(mTaskFragment, SectionTaskFragment.TAG_SECTION_FRAGMENT).commit();
        }
    }

    @Override
    public void onTaskCancelled() {
        
    }

    @Override
    public void onTaskPostExecute() {
        Xlog.e(getClass(), "onTaskPostExecute");
        mRestoredPagePos = mPreferencesHelper.getInt(getPagePositionKey(), 0);
        mSection = mTaskFragment.getSection();
        setTitle(mSection.getTitle());
        
        if (!TextUtils.isEmpty(mSection.getSubTitle())) {
            mActionBar.setSubtitle(mSection.getSubTitle());
        }
        
        // A new PageManager starts from the index chain; the restored arrays then replace its list
        // and stack, which onSaveInstanceState always saves together.
        mPageManager = new PageManager(mSection);
        
        if (mRestoredPageListArray != null) {
            mPageManager.restorePageList(mRestoredPageListArray);
            mPageManager.restorePageStack(mRestoredPageStackArray);
        }
        
        updateProgress(0);
        // SectionFragments that the FragmentManager already holds, such as ones recreated with the
        // activity, are told to update now that the page manager exists.
        updatePreLoadedFragments();
        mAdapter = new SectionAdapter(getSupportFragmentManager(), mPageManager);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        
        if (mGoFirstMenuItem != null && mPageManager.getNumOfPages() > 1) {
            mGoFirstMenuItem.setVisible(true);
            mGoPreviousMenuItem.setVisible(mSection.hasForks());
        }
        
        // Uses the position stored by onPageSelected, or 0 the first time.
        mPager.setCurrentItem(mRestoredPagePos, false);
    }

    @Override
    public void onTaskPreExecute() {
        
    }

    @Override
    public void onTaskProgressUpdate(int percent) {
        
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Xlog.e(getClass(), "onSaveInstanceState");
        // The section may still be loading
        if (mPageManager != null) {
            outState.putStringArray(BUNDLE_KEY_PAGE_LIST, mPageManager.getPageListAsArray());
            outState.putStringArray(BUNDLE_KEY_PAGE_STACK, mPageManager.getPageStackAsArray());
        }
    }
    
    private String getPagePositionKey() {
        // For section path "s1" the key is "PAGE_POSITION_s1"; an empty path gives
        // "PAGE_POSITION_".
        return "PAGE_POSITION_" + PageManager.sSectionPath;
    }
    
    private void initComponents() {
        mPager = (ViewPager) findViewById(R.id.saw__page_viewPager);
        // Keeps two pages on each side of the shown one alive.
        mPager.setOffscreenPageLimit(2);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A placeholder title, shown until onTaskPostExecute sets the section title.
        setTitle(R.string.txn__loading);
        activateAdmob(R.id.saw__page_admobHolder);
    }
    
    private void initListeners() {
        
    }
    
    private void restoreState(Bundle savedInstanceState) {
        Xlog.e(getClass(), "restoreState");
        
        if (savedInstanceState != null) {
            mRestoredPageListArray = savedInstanceState.getStringArray(BUNDLE_KEY_PAGE_LIST);
            mRestoredPageStackArray = savedInstanceState.getStringArray(BUNDLE_KEY_PAGE_STACK);
        }
    }
    
    private void updatePreLoadedFragments() {
        Xlog.e(getClass(), "updatePreLoadedFragments");
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList =  fragmentManager.getFragments();

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof SectionFragment) {
                ((SectionFragment) fragment).updatePage();
            }
        }
    }

    private void updateProgress(int position) {
        // The integer division runs first: Window.PROGRESS_END is 10000, so with 3 pages each step
        // is 3333 and the last page gives 9999.
        int progress = Window.PROGRESS_END / mPageManager.getNumOfPages() * (position + 1);
        setProgress(progress);
    }
}
