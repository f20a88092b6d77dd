package com.torvovel.lib.section;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Each page fragment gets only its position.
 */
public class SectionAdapter extends FragmentStatePagerAdapter {
    private PageManager mPageManager;
    
    public SectionAdapter(FragmentManager fm, PageManager pageManager) {
        super(fm);
        mPageManager = pageManager;
    }

    @Override
    public int getCount() {
        // Read live, so the count follows the page list after a fork rebuilds its tail.
        return mPageManager.getNumOfPages();
    }

    @Override
    public Fragment getItem(int position) {
        return SectionFragment.newInstance(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A fork may have put other pages behind a position, so every page fragment is rebuilt.
        return POSITION_NONE;
    }
}
