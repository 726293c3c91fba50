/*
 * Singleton facade that builds each search request and queues it on the shared RequestManager,
 * returning the id that RequestManager assigns. Callers keep that id and pass it back to
 * cancelRequest, which forwards to the same RequestManager, so the ids belong to RequestManager
 * rather than to this class.
 */
package com.netease.edu.study.enterprise.search.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.enterprise.search.request.result.GetCourseSearchResult;
import com.netease.edu.study.enterprise.search.request.result.GetLearnProjectSearchResult;
import com.netease.edu.study.enterprise.search.request.result.GetSearchSuggestResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class SearchRequestManager implements IRequestManager {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily under the JVM's class-initialization guarantees with no null check.
     */
    private static class SingletonHolder {
        private static final SearchRequestManager instance = new SearchRequestManager();
    }

    public static SearchRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the id that cancelRequest expects.
     */
    public int addRequest(Request<?> request) {
        // Nothing is tracked here; the returned id is whatever RequestManager assigns.
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int requestId) {
        RequestManager.getInstance().cancelRequest(requestId);
    }

    // 搜索建议
    public int getSearchSuggest(String keyword, Response.Listener<GetSearchSuggestResult> listener,
                             StudyErrorListenerImp errorListener) {
        // Each call queues a new request even for a repeated keyword; earlier ones keep running
        // unless cancelled by their id.
        GetSearchSuggestRequest request = new GetSearchSuggestRequest(keyword, listener, errorListener);
        return addRequest(request);
    }

    /**
     * 搜索课程
     */
    public int searchCourses(int pageSize, int pageIndex, String keyword, Response.Listener<GetCourseSearchResult> listener,
                             StudyErrorListenerImp errorListener) {
        // pageSize and pageIndex are passed on unchecked and sent exactly as given.
        GetCourseSearchRequest request = new GetCourseSearchRequest(pageSize, pageIndex, keyword, listener,
                                                                    errorListener);
        return addRequest(request);
    }

    /**
     * 搜索项目式学习
     */
    public int searchLearnProjects(int pageSize, int pageIndex, String keyword, Response.Listener<GetLearnProjectSearchResult> listener,
                                   StudyErrorListenerImp errorListener) {
        // Same flow as searchCourses, differing only in request class and result type.
        GetLearnProjectSearchRequest request = new GetLearnProjectSearchRequest(pageSize, pageIndex, keyword, listener,
                                                                                errorListener);
        return addRequest(request);
    }

}
