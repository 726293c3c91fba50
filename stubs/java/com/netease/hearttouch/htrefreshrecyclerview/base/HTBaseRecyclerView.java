/* Stand-in for the refresh recycler view library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.htrefreshrecyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout around a RecyclerView that fills the space its other children leave.
 */
public class HTBaseRecyclerView extends LinearLayout {

    protected final RecyclerView recyclerView;

    public HTBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public abstract static class OnScrollListener extends RecyclerView.OnScrollListener {
    }
}
