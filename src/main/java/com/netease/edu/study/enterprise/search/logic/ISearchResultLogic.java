/*
 * Contract for a paged search: callers set a completion listener, start with search, page with
 * loadMore while canLoadMore holds, and read the view models and total count once the listener
 * fires.
 */
package com.netease.edu.study.enterprise.search.logic;

import com.netease.framework.box.IViewModel;

import java.util.List;

public interface ISearchResultLogic {
    void setOnSearchCompleteListener(OnSearchCompleteListener listener);

    void cancelSearch();

    void search(String keyword);

    String getKeyword();

    void setKeyword(String keyword);

    List<IViewModel> getViewModels();

    long getTotalCount();

    boolean canLoadMore();

    void loadMore();

    interface OnSearchCompleteListener {
        void onSearchComplete(boolean success, boolean isLoadMore);
    }
}
