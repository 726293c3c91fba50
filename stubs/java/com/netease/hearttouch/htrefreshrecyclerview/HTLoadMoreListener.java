/* Stand-in for the refresh recycler view library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.htrefreshrecyclerview;

public interface HTLoadMoreListener {

    /** The list was scrolled to its end while more items may come. */
    void onLoadMore();
}
