/*
 * Supplies the home screen's two pages as fragments to the pager that this FragmentPagerAdapter
 * serves.
 */
package app.compressor.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import front.FrontFragment;
import front.VideoFragment;

/**
 * The home screen's pages, in the order of MainFragment1's tabs: 0 audio tools, 1 video tools.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Every index other than 0 gives the video page. A new fragment is built on each call.
        return index == 0 ? new FrontFragment() : new VideoFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
