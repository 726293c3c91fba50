/* Stand-in for the refresh recycler view library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.htrefreshrecyclerview;

public interface HTRefreshListener {

    /** The list was pulled down far enough to refresh. */
    void onRefresh();
}
