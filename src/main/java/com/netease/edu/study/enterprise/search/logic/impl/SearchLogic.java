/*
 * Builds one suggestion logic and two result logics, for courses and for projects, on the same
 * context and handler, and exposes them through thin pass-through methods. setKeyword copies the
 * keyword into both result logics, which is the value their loadMore reads, and then sends message
 * 1797 through the base class. Releasing cancels the pending requests of all three.
 */
package com.netease.edu.study.enterprise.search.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.netease.edu.study.enterprise.search.logic.ISearchResultLogic;
import com.netease.edu.study.enterprise.search.logic.ISearchSuggestLogic;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

public class SearchLogic extends LogicBase{

    private ISearchSuggestLogic suggestLogic;
    private ISearchResultLogic courseResultLogic;
    private ISearchResultLogic projectResultLogic;

    public SearchLogic(Context context, Handler handler) {
        super(context, handler);

        suggestLogic = new SearchSuggestLogicImpl(context, handler);
        courseResultLogic = new SearchCourseResultLogicImpl(context,handler);
        projectResultLogic = new SearchLearnProjectResultLogicImpl(context,handler);
    }

    @Override
    protected Cancelable getCancelable() {
        // Returns null; each child logic supplies its own canceller through its own getCancelable.
        return null;
    }

    public ISearchSuggestLogic getSuggestLogic(){
        return this.suggestLogic;
    }

    public ISearchResultLogic getCourseResultLogic(){
        return this.courseResultLogic;
    }

    public ISearchResultLogic getProjectResultLogic(){
        return this.projectResultLogic;
    }

    public void requestSuggest(String keyword){
        suggestLogic.requestSuggest(keyword);
    }

    public void cancelSuggest(){
        if(suggestLogic!=null){
            suggestLogic.cancelSuggest();
        }
    }

    public void cancelCourseSearch(){
        courseResultLogic.cancelSearch();
    }

    public void release(){
        // Public entry point that runs onRelease.
        onRelease();
    }

    @Override
    protected void onRelease() {
        // The base release runs first, then each child's pending request is cancelled.
        super.onRelease();
        this.cancelSuggest();
        // The suggest, course and project searches are all cancelled here.
        this.cancelCourseSearch();
        projectResultLogic.cancelSearch();
    }

    public void setKeyword(String keyword){
        courseResultLogic.setKeyword(keyword);
        projectResultLogic.setKeyword(keyword);
        // Sent only after both result logics hold the new keyword, so whatever handles this
        // message sees the update.
        sendMessage(1797);
    }
}
