/* Stand-in for the refresh recycler view library (not served on Maven): only the members this app calls. */
package com.netease.hearttouch.htrefreshrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseRecyclerView;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseViewHolder;

/**
 * A list with a header above it and a footer below it. Pulling the list down from its top by
 * twice the refresh height refreshes; scrolling it to its end loads more while the last
 * completion said more may come. Both stay busy until setRefreshCompleted. Header and footer show
 * a spinner unless a view holder supplies them.
 */
public class HTRefreshRecyclerView extends HTBaseRecyclerView {

    private final FrameLayout header;
    private final FrameLayout footer;
    private final int touchSlop;
    private final int refreshHeight;
    private HTBaseViewHolder viewHolder;
    private HTRefreshListener refreshListener;
    private HTLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore = true;
    private boolean loadMoreViewShow = true;
    private boolean enableScrollOnRefresh = true;
    private float downY;

    public HTRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        header.addView(new ProgressBar(context), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footer = new FrameLayout(context);
        footer.addView(new ProgressBar(context), new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setRefreshViewHolder(HTBaseViewHolder holder) {
        viewHolder = holder;
        header.removeAllViews();
        footer.removeAllViews();
        holder.createHeaderView(header);
        holder.createFooterView(footer);
    }

    public void setOnRefreshListener(HTRefreshListener listener) {
        refreshListener = listener;
        if (viewHolder != null) {
            viewHolder.setRefreshEnabled(listener != null);
        }
    }

    public void setOnLoadMoreListener(HTLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** false keeps the footer hidden, also while loading more */
    public void setLoadMoreViewShow(boolean show) {
        loadMoreViewShow = show;
    }

    /** false blocks touches on the list while it refreshes */
    public void setEnableScrollOnRefresh(boolean enable) {
        enableScrollOnRefresh = enable;
    }

    /**
     * Ends a refresh or load-more.
     *
     * @param hasMore whether more items may come; false stops loading more until a later true
     */
    public void setRefreshCompleted(boolean hasMore) {
        this.hasMore = hasMore;
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            if (viewHolder != null) {
                viewHolder.stopRefresh();
            }
        }
        if (loadingMore) {
            loadingMore = false;
            footer.setVisibility(GONE);
            if (viewHolder != null) {
                viewHolder.onLoadEnd();
            }
        }
        if (viewHolder != null) {
            viewHolder.showLoadMoreView(hasMore);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return !enableScrollOnRefresh;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return refreshListener != null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || refreshListener == null) {
            return refreshing;
        }
        int height = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(height);
                if (viewHolder != null) {
                    viewHolder.onPullProgress(height, (float) height / refreshHeight, touchSlop, null);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (height >= refreshHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(0);
                break;
            default:
                break;
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(LayoutParams.WRAP_CONTENT);
        if (viewHolder != null) {
            viewHolder.startRefresh();
        }
        refreshListener.onRefresh();
    }

    private void loadMore() {
        if (loadMoreListener == null || refreshing || loadingMore || !hasMore) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(loadMoreViewShow ? VISIBLE : GONE);
        if (viewHolder != null) {
            viewHolder.showLoadMoreView(true);
            viewHolder.onLoadStart();
        }
        loadMoreListener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
