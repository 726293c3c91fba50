/*
 * Module contract. Callers create one of the two list pages and load it with the matching
 * requestHomeData form, by term or by page index and size, and the outcome comes back through
 * OnRequestHomeDataCallback. Item click listeners are told which questionnaire was entered.
 */
package com.netease.edu.study.questionnaire.module;

import android.content.Context;

import com.netease.framework.module.IModule;

/**
 * 问卷模块：课程内问卷列表和独立问卷分页列表，问卷以网页打开（经应用提供的 IQuestionnaireScope）
 */
public interface IQuestionnaireModule extends IModule {

    interface OnRequestHomeDataCallback {
        /**
         * In the term list implementation, count is the number of cards held after the load.
         */
        void onRequestHomeData(boolean isSuccess, int count);
    }

    interface OnQuestionnaireItemClickListener {
        void onItemClick(long questionnaireId);
    }

    /**
     * 课程内问卷列表（ListView），同一时间只有一个列表页，新建时释放前一个
     */
    IQuestionnaireHomePageInfo createHomePage(Context context);

    /**
     * 独立问卷分页列表（QuestionnairePageRecyclerViewFrame）
     */
    IQuestionnaireHomePageInfo getHomePage(Context context);

    void releaseHomePage();

    void requestHomeData(long termId, OnRequestHomeDataCallback callback);

    void requestHomeData(int pageIndex, int pageSize, OnRequestHomeDataCallback callback);

    /**
     * 问卷有变时重新加载当前列表，bUpdateNow 为 false 时在消息循环中稍后加载
     */
    void notifyUpdate(boolean bUpdateNow);

    void addItemClickListener(OnQuestionnaireItemClickListener listener);

    void removeItemClickListener(OnQuestionnaireItemClickListener listener);
}
