/* Stand-in for the pulltonextlayout library (not served on Maven): only the members this app calls. */
package com.mingle.pulltonextlayout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Items of a PullToNextLayout shown by a few fragments in turn: item i is shown by fragment
 * i % (number of fragments), so three fragments serve any number of items.
 */
public class PullToNextFragmentAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    private int count;

    public PullToNextFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.count = fragments.size();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return fragments.isEmpty() ? 0 : count;
    }

    public Fragment getItem(int position) {
        return fragments.isEmpty() ? null : fragments.get(position % fragments.size());
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
