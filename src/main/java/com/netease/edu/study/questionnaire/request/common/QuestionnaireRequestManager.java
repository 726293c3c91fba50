/*
 * Gives one shared entry point that builds the two questionnaire requests and queues them on the
 * global RequestManager. Each request method returns the int tag that addRequest yields, and a
 * caller keeps that tag to pass to cancelRequest later. The instance is created lazily on the
 * first getInstance call, and synchronization stops two threads making it twice.
 */
package com.netease.edu.study.questionnaire.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.questionnaire.request.GetQuestionnaireListRequest;
import com.netease.edu.study.questionnaire.request.GetQuestionnairePaginationListRequest;
import com.netease.edu.study.questionnaire.request.result.GetQuestionnaireListResult;
import com.netease.edu.study.questionnaire.request.result.GetQuestionnairePaginationResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class QuestionnaireRequestManager implements IRequestManager {

    private static QuestionnaireRequestManager instance;

    public static synchronized QuestionnaireRequestManager getInstance() {
        if (instance == null) {
            instance = new QuestionnaireRequestManager();
        }
        return instance;
    }

    /**
     * Takes the narrower StudyErrorListenerImp, while the pagination method accepts any
     * StudyErrorListener.
     */
    public int requestQuestionnaireList(long termId, Response.Listener<GetQuestionnaireListResult> listener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetQuestionnaireListRequest(termId, listener, errorListener));
    }

    public int requestQuestionnairePagination(int pageIndex, int pageSize, Response.Listener<GetQuestionnairePaginationResult> listener, StudyErrorListener errorListener) {
        return addRequest(new GetQuestionnairePaginationListRequest(pageIndex, pageSize, listener, errorListener));
    }


    /**
     * Public, so other requests can be queued through this manager; the tag is RequestManager's
     * own return value, passed back unchanged.
     */
    public int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int requestTag) {
        RequestManager.getInstance().cancelRequest(requestTag);
    }
}
