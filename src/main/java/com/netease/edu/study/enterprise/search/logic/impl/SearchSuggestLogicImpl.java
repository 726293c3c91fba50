/*
 * Fetches search suggestions for a keyword through the shared search request manager and reports
 * the outcome as handler messages rather than through a listener. Each request cancels the
 * previous one. A response stores its item list and the keyword it carries, then sends 1793, while
 * a null response or an error sends 1794. Callers read the stored items and keyword after the
 * message arrives.
 */
package com.netease.edu.study.enterprise.search.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.search.logic.ISearchSuggestLogic;
import com.netease.edu.study.enterprise.search.model.ISearchSuggestItem;
import com.netease.edu.study.enterprise.search.request.SearchRequestManager;
import com.netease.edu.study.enterprise.search.request.result.GetSearchSuggestResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestLogicImpl extends LogicBase implements ISearchSuggestLogic {

    /**
     * Id of the latest suggestion request; it is 0 before any request is made.
     */
    private int requestId;

    /**
     * Items from the last non-null response; null until one arrives.
     */
    private List<ISearchSuggestItem> suggestItems;

    /**
     * Keyword taken from the latest response rather than from the request; null until a response
     * arrives.
     */
    private String keyword;


    public SearchSuggestLogicImpl(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return SearchRequestManager.getInstance();
    }

    @Override
    public void requestSuggest(String keyword) {
        // Cancelling first keeps a slower response for an earlier keyword from overwriting the
        // newer one.
        SearchRequestManager.getInstance().cancelRequest(requestId);
        this.requestId = SearchRequestManager.getInstance().getSearchSuggest(keyword,
                new Response.Listener<GetSearchSuggestResult>() {
                    @Override
                    public void onResponse(GetSearchSuggestResult response) {
                        if (response != null) {
                            suggestItems = response.getList();
                            // Takes the keyword echoed by the response, so getKeyword matches the
                            // items stored just before it.
                            SearchSuggestLogicImpl.this.keyword = response.getKeyword();
                            sendMessage(1793);
                        } else {
                            // On a null response the previously stored items and keyword are kept.
                            sendMessage(1794);
                        }
                    }
                }, new StudyErrorListenerImp("SearchSuggestLogicImpl") {
            @Override
            public void onError(int networkStatusCode, String errorCode,
                          VolleyError error, boolean refreshTooOften) {
                super.onError(networkStatusCode, errorCode, error, refreshTooOften);
                sendMessage(1794);
            }
        });
        // Registers the id with the base class, whose canceller is the same request manager.
        addRequest(requestId);
    }

    @Override
    public void cancelSuggest() {
        SearchRequestManager.getInstance().cancelRequest(requestId);
    }

    @Override
    public List<ISearchSuggestItem> getSuggestItems(){
        // Gives a new empty list before the first response instead of null.
        return suggestItems==null?new ArrayList<ISearchSuggestItem>():suggestItems;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }
}
