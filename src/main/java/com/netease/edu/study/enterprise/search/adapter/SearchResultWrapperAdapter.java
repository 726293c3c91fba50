/*
 * Supplies a ViewPager with fragments and titles registered by index through addFragment and
 * addTitle. The page count comes from the titles map alone, while getItem serves only positions 0
 * and 1 from the fragments map. Each titled index therefore needs a fragment registered before the
 * pager asks for it.
 */
package com.netease.edu.study.enterprise.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.framework.fragment.FragmentBase;

import java.util.HashMap;
import java.util.Map;

public class SearchResultWrapperAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private Map<Integer, String> titles = new HashMap<Integer, String>();
    private Map<Integer, FragmentBase> fragments = new HashMap<Integer, FragmentBase>();

    public SearchResultWrapperAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = fragments.get(0);
                break;
            case 1:
                fragment = fragments.get(1);
                break;
            default:
                fragment = null;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for an index that has no registered title.
        return titles.get(position);
    }

    /**
     * Adding the same index again replaces the earlier fragment.
     */
    public void addFragment(Integer index, FragmentBase fragment) {
        fragments.put(index, fragment);
    }

    public void addTitle(Integer index, String title) {
        titles.put(index, title);
    }
}
