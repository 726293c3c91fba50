/*
 * Shows a list of recommended items with pull-to-refresh and load-more, both served by the logic
 * object. The adapter is built from the logic's item list, and the logic drives the display
 * through handler messages. A single loadingMore flag lets only one refresh or load run at a time:
 * new pulls while it is set just end the refresh state, and every result or error handler clears
 * it. The loading view covers the list until the first result. After loads and on scrolls, items
 * in view get marked, and the logic's exposure report runs on message 2049 and on pause.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.adapter.listadapter.RecommendAdapter;
import com.netease.edu.study.enterprise.main.adapter.listadapter.RecommendItemDecoration;
import com.netease.edu.study.enterprise.main.logic.IRecommendLogic;
import com.netease.edu.study.enterprise.main.logic.impl.home.RecommendLogicImpl;
import com.netease.edu.study.enterprise.main.statistics.RecommendBIUtil;
import com.netease.edu.study.enterprise.main.widget.RecommendRefreshViewHolderBox;
import com.netease.edu.study.enterprise.main.widget.RefreshSuccessToastUtil;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.log.NTLog;
import com.netease.framework.recycleview.CustomLinearLayoutManager;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseRecyclerView;

import java.util.List;

public class ActivityRecommend extends BaseActivityEdu implements LoadingView.OnLoadingListener {

    private LoadingView loadingView;


    private HTRefreshRecyclerView recyclerView;
    private RecommendAdapter adapter;
    private RecommendRefreshViewHolderBox refreshViewHolder;

    private IRecommendLogic logic;

    /**
     * True while a refresh or load-more is running; set by the two listeners and cleared by
     * onDataLoaded, onRefreshError and onLoadError.
     */
    private boolean loadingMore = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityRecommend.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_recommend);
        initViews();
    }

    @Override
    public void initData() {
        super.initData();
        // initViews builds the adapter from logic.getItems(), so logic must exist before onCreate
        // reaches it.
        logic = new RecommendLogicImpl(this, handler);
    }

    private void initViews() {
        recyclerView = (HTRefreshRecyclerView) findViewById(R.id.recommend_list);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        if (getResources() != null) {
            // Foreground shown while loading; case 2052 removes it.
            loadingView.setLoadingForeground(getResources().getDrawable(R.drawable.bg_recommend_home));
        }

        recyclerView.addItemDecoration(new RecommendItemDecoration(getResources()));

        refreshViewHolder = new RecommendRefreshViewHolderBox(this);
        recyclerView.setRefreshViewHolder(refreshViewHolder);
        adapter = new RecommendAdapter(ActivityRecommend.this, logic.getItems());
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecommendItem pItem) {
                if (null != logic && null != pItem) {
                    logic.onItemClick(pItem);
                }
            }
        });
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(customLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEnableScrollOnRefresh(true);
        recyclerView.setOnLoadMoreListener(new HTLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more starts only when no load is running and the logic reports more data;
                // it requests the next page with loadRecommend(true).
                if (loadingMore) {
                    recyclerView.setRefreshCompleted(true);
                } else {
                    if (logic.hasMoreData()) {
                        loadingMore = true;
                        logic.loadRecommend(true);
                        RecommendBIUtil.reportRecommendEvent500005();
                    }
                }
            }
        });
        recyclerView.setOnRefreshListener(new HTRefreshListener() {
            @Override
            public void onRefresh() {
                // Unless a load is running, refresh always asks for a fresh page with
                // loadRecommend(false).
                if (loadingMore) {
                    recyclerView.setRefreshCompleted(true);
                } else {
                    loadingMore = true;
                    logic.loadRecommend(false);
                    RecommendBIUtil.reportRecommendEvent500004();
                }
            }
        });
        recyclerView.addOnScrollListener(new HTBaseRecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll marks the last fully visible item.
                markItemExposed(recyclerView);
            }
        });

        // onReload, registered here, asks the logic to refresh.
        loadingView.setOnLoadingListener(this);
        loadingView.reload();
    }

    @Override
    public void onReload() {
        logic.refresh();
    }

    /**
     * A missing or empty item list shows the error view. Otherwise a toast reports total, and the
     * completion flag is true after a toast and total != 0 without one. Marking waits 500 ms, so
     * the new items are laid out before visible positions are read.
     */
    private void onDataLoaded(boolean showToast, int total) {
        loadingMore = false;
        if (null == logic || null == logic.getItems() || logic.getItems().isEmpty() || null == adapter) {
            showEmptyState();
        } else {
            if (showToast) {
                RefreshSuccessToastUtil.showCountToast(ActivityRecommend.this, total);
                adapter.notifyDataSetChanged();
                showContent(true);
            } else {
                adapter.notifyDataSetChanged();
                // Example: case 2050 with obj true and arg1 0 passes false here; with no Boolean
                // in obj, total is -1 and the flag is true.
                showContent(total != 0);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markVisibleItemsExposed();
                }
            }, 500);
        }
    }

    private void onRefreshError() {
        loadingMore = false;
        // Keeps existing items on screen with an error toast; only an empty list switches to the
        // error view.
        if (logic.getItems() == null || logic.getItems().isEmpty()) {
            showEmptyState();
        } else {
            ToastUtil.showToast(ResourcesUtils.getString(R.string.enterprise_refresh_error));
            showContent(true);
        }
    }

    private void showContent(boolean endFlag) {
        loadingView.hideLoading();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setRefreshCompleted(endFlag);
    }

    private void showEmptyState() {
        loadingView.showError();
    }

    /**
     * Leaves the list as it is and just ends the refresh state.
     */
    private void onLoadError() {
        loadingMore = false;
        ToastUtil.showToast(R.string.enterprise_loading_error);
        recyclerView.setRefreshCompleted(true);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2050:
                // obj is inverted into showToast, so false asks for the count toast. Example: obj
                // false and arg1 12 show a count of 12 and end with flag true.
                if (msg.obj instanceof Boolean) {
                    onDataLoaded(!(boolean) msg.obj, msg.arg1);
                } else {
                    onDataLoaded(false, -1);
                }
                break;
            case 2051:
                onLoadError();
                break;

            case 2049:
                if (null != logic) {
                    logic.reportItemsExposure();
                }
                break;

            case 2052:
                // Takes the toast path with total -1, then drops the loading foreground set in
                // initViews.
                onDataLoaded(true, -1);
                loadingView.setLoadingForeground(null);
                break;

            case 2053:
                onRefreshError();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a report event each time the screen resumes.
        RecommendBIUtil.reportRecommendEvent500003();
    }

    @Override
    public void onPause() {
        super.onPause();
        NTLog.info("ActivityRecommend", "OnPause reportItemsExposure");
        // Leaving the screen sends the exposure report for the items marked so far.
        if (logic != null) {
            logic.reportItemsExposure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The logic is released after the activity's own teardown.
        if (logic != null) {
            logic.release();
        }
    }

    /**
     * Walks from the first visible position, clamped to 0, to the last completely visible one,
     * clamped to size - 1. Example: first 2, last 7 and 5 items mark positions 2 to 4; -1 from
     * both stops the loop before it starts.
     */
    private void markVisibleItemsExposed() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && logic != null && logic.getItems() != null && logic.getItems().size() != 0) {
            List<Object> page = logic.getItems();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItems = page.size();
            int totalBottom = lastVisibleItemPosition < totalItems ? lastVisibleItemPosition : (totalItems - 1);
            for (int i = firstVisibleItemPosition < 0 ? 0 : firstVisibleItemPosition; i <= totalBottom; i++) {
                Object o = page.get(i);
                if (o instanceof RecommendItem) {
                    RecommendItem item = (RecommendItem) o;
                    // Only unmarked RecommendItem entries change, so an item keeps the time it was
                    // first marked; other entry types are skipped.
                    if (!item.isHidden()) {
                        item.setHidden(true);
                        item.setSubscribed(false);
                        item.setCreateTime(System.currentTimeMillis());
                    }
                }
            }
        }
    }

    private void markItemExposed(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && logic != null && logic.getItems() != null && logic.getItems().size() != 0) {
            List<Object> page = logic.getItems();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItems = page.size();
            // -1 (nothing fully visible) and positions past the list are skipped.
            if (lastVisibleItemPosition < totalItems && lastVisibleItemPosition >= 0) {
                Object o = page.get(lastVisibleItemPosition);
                if (o instanceof RecommendItem) {
                    RecommendItem item = (RecommendItem) o;
                    if (!item.isHidden()) {
                        item.setHidden(true);
                        item.setSubscribed(false);
                        item.setCreateTime(System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
