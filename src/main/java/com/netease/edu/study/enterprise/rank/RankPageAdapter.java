package com.netease.edu.study.enterprise.rank;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class RankPageAdapter extends FragmentPagerAdapter {

    private SparseArray<String> titles;
    /**
     * Holds the frame shown for each rank type since the last data change. dispatchMessage
     * reaches only these frames.
     */
    private SparseArray<RankFrame> frames = new SparseArray<>();

    public RankPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(SparseArray<String> titles) {
        this.titles = titles;
    }

    public void dispatchMessage(Message msg) {
        int frameSize = frames.size();
        for (int i = 0; i < frameSize; i++) {
            RankFrame frame = frames.valueAt(i);
            frame.handleMessage(msg);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        frames.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page the fragment manager still holds is re-attached without getItem, so it is
        // recorded here as well.
        Object item = super.instantiateItem(container, position);
        if (item instanceof RankFrame) {
            frames.put(titles.keyAt(position), (RankFrame) item);
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (titles != null) {
            // Page order follows the key order of titles, and each key is the rank type. Only
            // types 1 and 2 give a frame; any other type gives null.
            int type = titles.keyAt(position);
            switch (type) {
                case 1:
                case 2:
                    // A new frame replaces any earlier one stored for the same type.
                    frames.put(type, RankFrame.newInstance(type));
                    fragment = frames.get(type);
                    break;

                default:
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public long getItemId(int position) {
        // Pages are kept per rank type, so a type that moves to another position keeps its frame.
        return titles.keyAt(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles.valueAt(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE is returned for every object, so on a data change the pager treats every
        // existing page as removed.
        return FragmentPagerAdapter.POSITION_NONE;
    }
}
