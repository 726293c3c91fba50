/*
 * Loads questionnaire cards into an insertion-ordered set and reports each outcome by sending one
 * of four message codes to the handler given at construction. In term mode refreshData fetches the
 * whole list for termId in one request. In paginated mode every load goes through requestPage,
 * whose response stores the pagination info that hasMore and loadMore read next. A refresh clears
 * the cards before adding; a load-more appends. Callers set termId or pageSize through loadTerm or
 * loadPages before any refresh uses them.
 */
package com.netease.edu.study.questionnaire.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.questionnaire.logic.IQuestionnaireLogic;
import com.netease.edu.study.questionnaire.model.QuestionnaireCard;
import com.netease.edu.study.questionnaire.model.dto.Questionnaire;
import com.netease.edu.study.questionnaire.request.common.QuestionnaireRequestManager;
import com.netease.edu.study.questionnaire.request.result.GetQuestionnaireListResult;
import com.netease.edu.study.questionnaire.request.result.GetQuestionnairePaginationResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 问卷列表：课程内问卷一次取全，独立问卷按页加载。结果以消息告知界面。
 */
public class QuestionnaireLogicImpl extends LogicBase implements IQuestionnaireLogic {

    private static final String TAG = "QuestionnaireLogicImpl";

    /**
     * The success listener sends a _SUCCESS code and ErrorListener sends the matching _FAILED
     * code, so each request ends with one message of its pair.
     */
    public static final int MSG_REFRESH_SUCCESS = 0x0501;
    public static final int MSG_REFRESH_FAILED = 0x0502;
    public static final int MSG_LOAD_MORE_SUCCESS = 0x0503;
    public static final int MSG_LOAD_MORE_FAILED = 0x0504;

    /**
     * Fixed at construction; it chooses which of the two loading paths refreshData takes.
     */
    private final boolean paginated;
    /**
     * LinkedHashSet keeps insertion order for getPositionById. QuestionnaireCard does not override
     * equals, so every added card is kept, even one with a repeated id.
     */
    private final Set<QuestionnaireCard> cards = new LinkedHashSet<QuestionnaireCard>();
    private long termId;
    private int pageSize;
    /**
     * Null until the first page response, so hasMore is false until then. Term mode never sets it.
     */
    private PaginationBaseMobQuery pagination;

    /**
     * @param paginated true 为独立问卷的分页列表，false 为课程内问卷
     */
    public QuestionnaireLogicImpl(Context context, Handler handler, boolean paginated) {
        super(context, handler);
        this.paginated = paginated;
    }

    @Override
    protected Cancelable getCancelable() {
        return QuestionnaireRequestManager.getInstance();
    }

    public void loadTerm(long termId) {
        this.termId = termId;
        refreshData();
    }

    public void loadPages(int pageIndex, int pageSize) {
        this.pageSize = pageSize;
        // Counts as a refresh, so the cards are cleared even when pageIndex is not 1.
        requestPage(pageIndex, true);
    }

    @Override
    public void refreshData() {
        if (paginated) {
            // A paginated refresh restarts at page 1 with the pageSize from the last loadPages
            // call.
            requestPage(1, true);
            return;
        }
        addRequest(QuestionnaireRequestManager.getInstance().requestQuestionnaireList(termId, new Response.Listener<GetQuestionnaireListResult>() {
            @Override
            public void onResponse(GetQuestionnaireListResult response) {
                // The full term list replaces all existing cards.
                addCards(response.getQuestionnaireList(), true);
                sendMessage(MSG_REFRESH_SUCCESS);
            }
        }, new ErrorListener(MSG_REFRESH_FAILED)));
    }

    @Override
    public boolean hasMore() {
        return pagination != null && pagination.canLoadMore();
    }

    @Override
    public void loadMore() {
        // Requests the page after the last one received; if the last response was page 2, this
        // asks for page 3 and appends it.
        requestPage(pagination.getPageIndex() + 1, false);
    }

    private void requestPage(int pageIndex, final boolean refresh) {
        addRequest(QuestionnaireRequestManager.getInstance().requestQuestionnairePagination(pageIndex, pageSize, new Response.Listener<GetQuestionnairePaginationResult>() {
            @Override
            public void onResponse(GetQuestionnairePaginationResult response) {
                // Replaced on every page response, whether refresh or load-more, so hasMore always
                // reflects the latest page.
                pagination = response.getPaginationInfo();
                addCards(response.getQuestionnaireList(), refresh);
                // The refresh flag picks which message pair this request reports with.
                sendMessage(refresh ? MSG_REFRESH_SUCCESS : MSG_LOAD_MORE_SUCCESS);
            }
        }, new ErrorListener(refresh ? MSG_REFRESH_FAILED : MSG_LOAD_MORE_FAILED)));
    }

    private void addCards(List<Questionnaire> questionnaires, boolean clear) {
        if (clear) {
            cards.clear();
        }
        // A null list adds nothing, so a refresh that returns null leaves the set empty.
        if (questionnaires != null) {
            for (Questionnaire questionnaire : questionnaires) {
                cards.add(new QuestionnaireCard(questionnaire));
            }
        }
    }

    @Override
    public Set<QuestionnaireCard> getQuestionnaireCards() {
        // Returns the live set, so later loads change what callers already hold.
        return cards;
    }

    @Override
    public int getPositionById(long id) {
        int position = 0;
        for (QuestionnaireCard card : cards) {
            // getPaperId returns a Long, which is unboxed for this comparison. For cards with ids
            // 7, 12 and 30, id 12 gives position 1.
            if (card.getPaperId() == id) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Lets the shared error handling run under this class's TAG, then sends the failure code
     * chosen for the request.
     */
    private class ErrorListener extends StudyErrorListenerImp {

        private final int message;

        ErrorListener(int message) {
            super(TAG);
            this.message = message;
        }

        @Override
        public void onError(int errorCode, String errorMsg, VolleyError error, boolean showToast) {
            super.onError(errorCode, errorMsg, error, showToast);
            sendMessage(message);
        }
    }
}
