/*
 * Supplies a two-page tab pager: position 0 shows NormalFragment and position 1 HornFragment, each
 * built with the context given at construction, and the tab titles are read from string resources.
 */
package com.alvilia.freeringtones.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvilia.freeringtones.R;
import com.alvilia.freeringtones.fragments.HornFragment;
import com.alvilia.freeringtones.fragments.NormalFragment;

public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed page count; getItem and getPageTitle handle positions 0 and 1.
     */
    private final int NUM_ITEMS = 2;

    private Context mContext;
    public MyPagerAdapter(FragmentManager fragmentManager, Context context) {

        super(fragmentManager);
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NormalFragment.newInstance(mContext);
            case 1:
                return HornFragment.newInstance(mContext);
            // Not reached while getCount returns 2; any other position gets null.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Resources resources = mContext.getResources();
        String tabTitle;
        switch (position) {
            case 0:
                tabTitle = resources.getString(R.string.sound_normal);
                break;
            // Any position other than 0 gets the horn title.
            default:
                tabTitle = resources.getString(R.string.sound_horn);
                break;
        }
        return tabTitle;
    }


}
