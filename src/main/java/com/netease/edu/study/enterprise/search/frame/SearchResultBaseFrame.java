/*
 * Holds the shared view and load flow of the course and project result tabs. onCreateView inflates
 * a LoadingView and an HTRefreshRecyclerView, then builds a two-column grid backed by
 * SearchResultAdapter, with this fragment as the loading listener. onSearchComplete is the entry
 * point from the search logic. First-page completions notify the wrapper, success goes to the
 * subclass's updateList, and failure shows either a full error or a load-more toast. Subclasses
 * own the logic object and supply updateList and notifyWrapper.
 */
package com.netease.edu.study.enterprise.search.frame;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.box.GridRecyclerViewItemDecoration;
import com.netease.edu.study.enterprise.search.adapter.SearchResultAdapter;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.ResourcesUtils;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

public abstract class SearchResultBaseFrame extends FragmentBase implements ISearchResultLogic.OnSearchCompleteListener, LoadingView.OnLoadingListener, HTLoadMoreListener {

    protected View rootView;

    protected LoadingView loadingView;
    protected HTRefreshRecyclerView  refreshRecyclerView;
    protected SearchResultAdapter adapter;

    @Override
    public void initLogic() {
        super.initLogic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before setupRecyclerView, which uses both views it looks up.
        rootView = inflater.inflate(R.layout.fragment_search_result_base, container, false);
        bindViews();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onDestroyView();
        handler.removeCallbacks(null);
    }

    private void setupRecyclerView() {
        adapter = new SearchResultAdapter(getContext());
        GridRecyclerViewItemDecoration itemDecoration = new GridRecyclerViewItemDecoration();
        itemDecoration.setConditions(new GridRecyclerViewItemDecoration.DecorationConditions() {
            @Override
            public boolean shouldDecorate(int adapterPosition, int columns) {
                return true;
            }

            @Override
            public int getPosition(int row, int column) {
                // Returns -1 for odd rows and 0 for even rows. For example, row 3 gives -1 and row
                // 4 gives 0.
                return (row % 2 == 1) ? -1 : 0;
            }

            @Override
            public GridRecyclerViewItemDecoration.DecorationBorder getBorder(int row, int column) {
                // Every cell gets the same border values.
                GridRecyclerViewItemDecoration.DecorationBorder border = new GridRecyclerViewItemDecoration.DecorationBorder(15, 3, 4, 12);
                return border;
            }
        });

        // Two columns, so each grid row holds two results.
        refreshRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        refreshRecyclerView.addItemDecoration(itemDecoration);
        refreshRecyclerView.setAdapter(adapter);
        loadingView.setOnLoadingListener(this);
    }

    private void bindViews() {
        refreshRecyclerView = (HTRefreshRecyclerView) rootView.findViewById(R.id.search_result_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.search_result_loading);
    }

    @Override
    public void onSearchComplete(boolean success, boolean isLoadMore) {
        // handleLoadResult runs before the success check, so the wrapper hears about first-page
        // completions even when they fail.
        handleLoadResult(isLoadMore);
        if (success) {
            updateList(isLoadMore);
        } else {

            // A failed later page keeps the current list and only shows a toast. A failed first
            // page replaces the list with the error view.
            if (isLoadMore) {
                showLoadMoreError();
            } else {
                showLoadError();
            }
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Needs both views. The list is told false here, while showLoadMoreError passes true.
     */
    protected void showLoadError() {
        if (loadingView != null && refreshRecyclerView != null) {
            loadingView.showError();
            refreshRecyclerView.setRefreshCompleted(false);
        }
    }

    protected void showLoadMoreError() {
        // The toast is shown even when the list view is absent.
        ToastUtil.showToast(ResourcesUtils.getString(R.string.enterprise_load_more_error));
        if (refreshRecyclerView != null) {
            refreshRecyclerView.setRefreshCompleted(true);
        }
    }

    /**
     * Only first pages notify the wrapper, so tab titles and the tab choice change once per
     * search, not once per page.
     */
    protected void handleLoadResult(boolean isLoadMore) {
        if (!isLoadMore) {
            notifyWrapper();
        }
    }

    /**
     * Triggers the reload of loadingView, which has this fragment as its OnLoadingListener.
     */
    protected void reload() {
        if(loadingView!=null) {
            loadingView.reload();
        }
    }

    /**
     * Called only on successful completions. isLoadMore tells whether the data came from a later
     * page.
     */
    protected abstract void updateList(boolean isLoadMore);

    /**
     * Called once per first-page completion, success or failure, to report to the parent wrapper.
     */
    protected abstract void notifyWrapper();
}
