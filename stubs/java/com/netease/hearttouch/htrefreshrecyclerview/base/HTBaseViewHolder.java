/* Stand-in for the refresh recycler view library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.htrefreshrecyclerview.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pull-to-refresh header and load-more footer of an HTRefreshRecyclerView and follows
 * its state.
 */
public abstract class HTBaseViewHolder {

    protected Context mContext;

    public HTBaseViewHolder(Context context) {
        mContext = context;
    }

    /** Builds the header inside the given parent. */
    public abstract View createHeaderView(ViewGroup parent);

    /** Builds the footer inside the given parent. */
    public abstract View createFooterView(ViewGroup parent);

    public abstract void setRefreshEnabled(boolean enable);

    /** @param showLoadMore true while more items may come, false once all are shown */
    public abstract void showLoadMoreView(boolean showLoadMore);

    public abstract void startRefresh();

    public abstract void stopRefresh();

    public abstract void onLoadStart();

    public abstract void onLoadEnd();

    /**
     * @param height  pulled header height in pixels
     * @param percent height as a share of the height that starts a refresh
     * @param tracker always null here
     */
    public abstract void onPullProgress(float height, float percent, int touchSlop, HTViewHolderTracker tracker);
}
