/*
 * Runs paged learning project searches through the shared search request manager and keeps the
 * accumulated project cards. search asks for page 1, and loadMore asks for the stored page index
 * plus one, using the keyword field set by setKeyword rather than the one passed to search. Each
 * response is merged by updateResult, which starts over on a first page and appends on later
 * pages, and then the listener receives the success flag and whether this was a further page.
 * getViewModels maps the stored cards to project item view models on every call.
 */
package com.netease.edu.study.enterprise.search.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.main.model.EnterpriseLearnProjectCardMobVo;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.edu.study.enterprise.search.model.ISearchResult;
import com.netease.edu.study.enterprise.search.model.impl.LearnProjectSearchResultImpl;
import com.netease.edu.study.enterprise.search.request.SearchRequestManager;
import com.netease.edu.study.enterprise.search.request.result.GetLearnProjectSearchResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.box.IViewModel;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class SearchLearnProjectResultLogicImpl extends LogicBase implements ISearchResultLogic {
    /**
     * Id of the request currently in flight; doSearch cancels it before storing the next id.
     */
    private int                                       requestId;
    /**
     * Read only by loadMore and getKeyword; starts as an empty string until setKeyword is called.
     */
    private String                                    keyword       = "";
    /**
     * Null until a response with a query is merged. Its total field holds the last page index, and
     * its timestamp field holds the server's total count.
     */
    private LearnProjectSearchResultImpl              projectResult;
    /**
     * Copies of the last response's list and query, used only when calling updateResult.
     */
    private List<EnterpriseLearnProjectCardMobVo>     projectCards;
    private PaginationBaseMobQuery                    query;
    private OnSearchCompleteListener                  listener;

    public SearchLearnProjectResultLogicImpl(Context context, Handler handler) {
        super(context,handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return SearchRequestManager.getInstance();
    }

    @Override
    public void setOnSearchCompleteListener(OnSearchCompleteListener listener){
        this.listener = listener;
    }

    @Override
    public void cancelSearch() {
        SearchRequestManager.getInstance().cancelRequest(requestId);
    }

    @Override
    public void search(String keyword) {
        doSearch(keyword,1);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword){
        this.keyword=keyword;
    }

    @Override
    public List<IViewModel> getViewModels() {
        // Null means no result has been stored yet; otherwise a fresh list is converted on each
        // call.
        return projectResult == null ? null : toViewModels(projectResult);
    }

    @Override
    public long getTotalCount() {
        // The server's total count lives in the timestamp field, as filled by updateResult; 0
        // before any result.
        return projectResult == null ? 0 : projectResult.getTimestamp();
    }

    @Override
    public boolean canLoadMore() {
        return projectResult == null ? false : projectResult.isMore();
    }

    @Override
    public void loadMore() {
        if (projectResult != null) {
            // Example: with page 2 stored in the total field, this requests page 3 for the current
            // keyword field.
            doSearch(keyword,projectResult.getTotal() + 1);
        }
    }

    private void notifyComplete(boolean success, boolean isLoadMore) {
        if (listener != null) {
            listener.onSearchComplete(success,isLoadMore);
        }
    }

    /**
     * Cancelling the previous request keeps an older keyword's or page's response from being
     * merged after this one. Any page index other than 1 is treated as load more.
     */
    private void doSearch(String keyword,final int pageIndex){
        SearchRequestManager.getInstance().cancelRequest(requestId);
        final boolean isLoadMorePage = pageIndex != 1;
        // 20 results per page
        requestId = SearchRequestManager.getInstance().searchLearnProjects(20, pageIndex, keyword,
                new Response.Listener<GetLearnProjectSearchResult>() {
                    @Override
                    public void onResponse(GetLearnProjectSearchResult response) {
                        if (response != null) {
                            projectCards = response.getList();
                            query = response.getQuery();
                            // Without a query nothing is merged, yet the listener still receives
                            // success.
                            if (query != null) {
                                updateResult(projectCards, query.canLoadMore(),query.getPageIndex(),
                                        query.getTotleCount(), isLoadMorePage);
                            }
                            notifyComplete(true, isLoadMorePage);
                        } else {
                            // Only a failed first page clears an existing result, so the list no
                            // longer shows the previous keyword's projects. A failed later page
                            // leaves the loaded pages in place.
                            if (!isLoadMorePage && projectResult != null) {
                                projectResult = new LearnProjectSearchResultImpl();
                            }
                            notifyComplete(false, isLoadMorePage);
                        }
                    }
                }, new StudyErrorListenerImp("SearchLearnProjectResultImpl") {
            @Override
            public void onError(int networkStatusCode, String errorCode,
                          VolleyError error, boolean refreshTooOften) {
                super.onError(networkStatusCode, errorCode, error, refreshTooOften);

                if (!isLoadMorePage && projectResult != null) {
                    projectResult = new LearnProjectSearchResultImpl();
                }
                // The ternary gives the same flag as isLoadMorePage.
                notifyComplete(false,pageIndex == 1?false:true);
            }
        });
        // Hands the id to the base class, whose canceller comes from getCancelable.
        addRequest(requestId);
    }

    /**
     * doSearch passes the page index as total and the total count as timestamp. Example: page 1
     * with 20 projects and a count of 30 replaces the result with those 20, page 1 and count 30.
     * Page 2 with 10 more appends to give 30 and stores page 2 with the more flag from the query.
     */
    private void updateResult(List<EnterpriseLearnProjectCardMobVo> list, boolean more,
                              int total,long timestamp,boolean isLoadMore){
        // Starts a new result when nothing is held, when the held result has no projects, or when
        // this is page 1.
        if (projectResult == null || !projectResult.hasProjects() ||
                !isLoadMore) {
            projectResult = new LearnProjectSearchResultImpl();
            if (list != null && !list.isEmpty()) {
                projectResult.setProjects(list);
            } else {
                projectResult = new LearnProjectSearchResultImpl();
            }
            projectResult.setProjects(list);
        } else {
            // Appending is skipped for an empty list and for page index 1, so a repeated first
            // page cannot duplicate entries.
            if (list != null && !list.isEmpty() &&
                total != 1) {
                projectResult.getProjects().addAll(list);
            }
        }
        // Runs in both branches, so even an empty later page updates the more flag, the page index
        // and the count.
        projectResult.setMore(more);
        projectResult.setTotal(total);
        projectResult.setTimestamp(timestamp);
    }

    private List<IViewModel> toViewModels(ISearchResult result){
        List<IViewModel> viewModels;
        if(result == null){
            viewModels = new ArrayList<IViewModel>();
        }else{
            viewModels = new ArrayList<IViewModel>();
            // The cast means only project results may be passed. Each card becomes one
            // ProjectItemViewModel in order, and a null or empty list yields an empty list.
            if(((LearnProjectSearchResultImpl)result).getProjects() != null
                    && !((LearnProjectSearchResultImpl)result).getProjects().isEmpty()){
                for(EnterpriseLearnProjectCardMobVo projectCard : ((LearnProjectSearchResultImpl)result).getProjects()){
                    viewModels.add(new ProjectItemViewModel(projectCard.getId(),projectCard.getProjectName(),
                            projectCard.getCurrentTermId(),projectCard.getBigPhoto(),projectCard.getContentNumber(),
                            projectCard.getLector()));
                }
            }
        }
        return viewModels;
    }
}
