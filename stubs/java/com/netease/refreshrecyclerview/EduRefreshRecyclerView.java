/* Stand-in for the refresh recycler view library (not served on Maven): only the members this app calls. */
package com.netease.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

/**
 * The app's refresh list: the hearttouch list with its header, footer and load-more.
 */
public class EduRefreshRecyclerView extends HTRefreshRecyclerView {

    public EduRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
