/*
 * Runs paged course searches through the shared search request manager and keeps the accumulated
 * results for display. search starts at page 1, and loadMore asks for the stored page index plus
 * one. Each response goes through updateResult, which either replaces the stored result or appends
 * to it, and then the listener is told whether the call succeeded and whether it was a further
 * page. getViewModels turns the stored courses into list item view models on each call. loadMore
 * reads the keyword field, so setKeyword must be called with the searched keyword before paging.
 */
package com.netease.edu.study.enterprise.search.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.edu.study.enterprise.search.model.ISearchResult;
import com.netease.edu.study.enterprise.search.model.impl.CourseSearchResultImpl;
import com.netease.edu.study.enterprise.search.request.SearchRequestManager;
import com.netease.edu.study.enterprise.search.request.result.GetCourseSearchResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.box.IViewModel;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResultLogicImpl extends LogicBase implements ISearchResultLogic {
    /**
     * Id of the latest request handed out by the manager; each new search cancels the request
     * stored here before replacing it.
     */
    private int                              requestId;
    /**
     * Keyword used by loadMore; search does not set it, only setKeyword does.
     */
    private String                           keyword      = "";
    /**
     * Accumulated result, null until the first response with a query arrives. Its total field
     * holds the last loaded page index, and its timestamp field holds the server's total count.
     */
    private CourseSearchResultImpl           courseResult;
    /**
     * The last response's list and pagination query, kept only as input to updateResult.
     */
    private List<EnterpriseCourseCardMobVo>  courseCards;
    private PaginationBaseMobQuery           query;
    private OnSearchCompleteListener         listener;

    public SearchCourseResultLogicImpl(Context context, Handler handler) {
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

    /**
     * Cancels the previous request before starting a new one, so a late response for an earlier
     * keyword or page does not overwrite this one. Page 1 means a fresh search; any other page is
     * a load more, and its results are appended.
     */
    private void doSearch(String keyword,final int pageIndex){
        SearchRequestManager.getInstance().cancelRequest(requestId);
        final boolean isLoadMorePage = pageIndex != 1;
        // 20 results per page
        requestId = SearchRequestManager.getInstance().searchCourses(20, pageIndex, keyword,
                new Response.Listener<GetCourseSearchResult>() {
                    @Override
                    public void onResponse(GetCourseSearchResult response) {
                        if (response != null) {
                            courseCards = response.getList();
                            query = response.getQuery();
                            // When the response carries no query, the stored result is left
                            // unchanged but success is still reported.
                            if (query != null) {
                                updateResult(courseCards, query.canLoadMore(),query.getPageIndex(),
                                        query.getTotleCount(), isLoadMorePage);
                            }
                            notifyComplete(true, isLoadMorePage);
                        } else {
                            // A failed first-page search replaces an existing result with an empty
                            // one, so the old keyword's courses are not shown. A failed load more
                            // keeps what was already loaded.
                            if (!isLoadMorePage && courseResult != null) {
                                courseResult = new CourseSearchResultImpl();
                            }
                            notifyComplete(false, isLoadMorePage);
                        }
                    }
                }, new StudyErrorListenerImp("SearchCourseResultLogicImpl") {
            @Override
            public void onError(int networkStatusCode, String errorCode,
                                VolleyError error, boolean refreshTooOften) {
                super.onError(networkStatusCode, errorCode, error, refreshTooOften);

                if (!isLoadMorePage && courseResult != null) {
                    courseResult = new CourseSearchResultImpl();
                }
                // pageIndex == 1 ? false : true has the same value as isLoadMorePage.
                notifyComplete(false,pageIndex == 1?false:true);
            }
        });
        // Registers the id with the base class, which gets its canceller from getCancelable.
        addRequest(requestId);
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
    public long getTotalCount() {
        // Returns the server's total count, which updateResult stores in the timestamp field, or 0
        // before any result.
        return courseResult == null ? 0 : courseResult.getTimestamp();
    }

    @Override
    public boolean canLoadMore() {
        return courseResult == null ? false : courseResult.isMore();
    }

    @Override
    public void loadMore() {
        if (courseResult != null) {
            // The result's total field holds the last page index, so after pages 1 and 2 this asks
            // for page 3.
            doSearch(keyword,courseResult.getTotal() + 1);
        }
    }


    @Override
    public List<IViewModel> getViewModels() {
        // Null before the first successful response; after that, a new list is built on each call.
        return courseResult == null ? null : toViewModels(courseResult);
    }

    private void notifyComplete(boolean success, boolean isLoadMore) {
        if (listener != null) {
            listener.onSearchComplete(success,isLoadMore);
        }
    }

    /**
     * The parameters named total and timestamp receive the page index and the total count from
     * doSearch. Example: page 1 with 20 courses and a total count of 45 creates a new result
     * holding those 20, page index 1 and count 45. Page 2 with 20 more appends to give 40 and
     * stores page 2, while the count stays 45.
     */
    private void updateResult(List<EnterpriseCourseCardMobVo> courses, boolean more, int total, long timestamp, boolean isLoadMore){
        // A first page, or any page arriving when nothing is held yet, replaces the result instead
        // of appending to it.
        if (courseResult == null || !courseResult.hasCourses() || !isLoadMore) {
            courseResult = new CourseSearchResultImpl();
            if (courses != null && !courses.isEmpty()) {
                courseResult.setCourses(courses);
            } else {
                courseResult = new CourseSearchResultImpl();
            }
            courseResult.setCourses(courses);
        } else {
            // A page index of 1 never appends, even when flagged as load more, so a repeated first
            // page does not double the list.
            if (courses != null && !courses.isEmpty() && total != 1) {
                courseResult.getCourses().addAll(courses);
            }
        }
        // These are set in both branches, so an empty later page still updates the more flag and
        // the page index.
        courseResult.setMore(more);
        courseResult.setTotal(total);
        courseResult.setTimestamp(timestamp);
    }

    private List<IViewModel> toViewModels(ISearchResult result){
        List<IViewModel> viewModels;
        if(result == null){
            viewModels = new ArrayList<IViewModel>();
        }else{
            viewModels = new ArrayList<IViewModel>();
            // The argument is cast to the course implementation, so only course results may be
            // passed. Each course card becomes one CourseItemViewModel in list order; a null or
            // empty course list gives an empty list.
            if(((CourseSearchResultImpl)result).getCourses() != null && !((CourseSearchResultImpl)result).getCourses().isEmpty()){
                for(EnterpriseCourseCardMobVo course : ((CourseSearchResultImpl)result).getCourses()){
                    viewModels.add(new CourseItemViewModel(course.getId(),course.getName(),course.getColumnTermId(),
                            course.getBigPhoto(),course.getCompositeType(),course.getCourseCardTagList(),course.getContentNumber()
                            ,course.getLector()));
                }
            }
        }
        return viewModels;
    }
}
