/*
 * Feeds a two-tab pager: position 0 is the stories list and position 1 the series list. Each
 * fragment is created on first request and kept in a field, so later getItem calls return the same
 * instance. getPageTitle uses the same positions, and both methods throw for any other position.
 */
package com.brarovio.stories.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarovio.stories.fragments.SeriesFragment;
import com.brarovio.stories.fragments.StoriesFragment;

public class StoryTypesFragmentAdatper extends FragmentPagerAdapter {

    private Fragment mStoriesFragment;
    private Fragment mSeriesFragment;

    public StoryTypesFragmentAdatper(FragmentManager fm) {
        super(fm);
    }

    /**
     * Must match the positions handled by getItem and getPageTitle, which accept only 0 and 1.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if(mStoriesFragment == null){
                    mStoriesFragment = StoriesFragment.newInstance();
                }
                return mStoriesFragment;


            case 1:
                if(mSeriesFragment == null){
                    mSeriesFragment = SeriesFragment.newInstance();
                }
                return mSeriesFragment;
            default:
                // Positions outside 0..1 are treated as a programming error rather than returning
                // null.
                throw new RuntimeException("FragmentIndexOutOfBoundsException");

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Stories";
            case 1:
                return "Series";
            default:
                throw new RuntimeException("FragmentIndexOutOfBoundsException");

        }
    }

}
