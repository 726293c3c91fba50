/*
 * Backs the score summary screen: loadSummary stores the term and quiz ids and requests the
 * summary, and the observer either stores the result or reports a failure. Of the observer's
 * callbacks, only onScoreSummaryLoaded acts. On success the summary is put in review mode from
 * readOnly, the mixed-results flag is recomputed, 1537 is sent, and a paper-card event may be
 * posted on the event bus. The item getters split the summary's items by isRight. openPaper builds
 * a Bundle with the same keys that PaperLogicImpl reads and opens the paper screen.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.datasource.PaperDataSource;
import com.netease.edu.study.quiz.logic.IScoreSummaryLogic;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class ScoreSummaryLogicImpl extends LogicBase implements IScoreSummaryLogic {
    /**
     * Null until a summary load succeeds; the getters that read it fall back to empty results or
     * false.
     */
    private PaperScoreSummary summary;
    private long termId;
    private long quizId;
    private FilterType filterType = FilterType.ALL;
    /**
     * Starts true and changes only when a loaded summary has items.
     */
    private boolean hasMixedResults = true;
    /**
     * Copied into the summary as review mode, and it stops postSummaryEvent from posting.
     */
    private boolean readOnly;

    public ScoreSummaryLogicImpl(Context context, Handler handler, boolean readOnly) {
        super(context, handler);
        // dataSource is declared at the end of the class, but its initializer runs before this
        // body, so it is already set here, as is mPaperObserver.
        dataSource.addObserver(mPaperObserver);
        this.readOnly = readOnly;
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public void release() {
        super.release();

        dataSource.removeObserver(mPaperObserver);
    }

    @Override
    public void loadSummary(long termId, long quizId, long paperId, long answerId) {
        // termId and quizId are kept for openPaper and postSummaryEvent; paperId and answerId are
        // only sent with the request.
        this.termId = termId;
        this.quizId = quizId;

        addRequest(dataSource.loadScoreSummary(paperId, answerId, quizId, termId));
    }

    @Override
    public PaperScoreSummary getSummary() {
        return summary;
    }

    @Override
    public void loadMore() {
        NTLog.debug("ScoreSummaryLogicImpl", "loadMore NOT Support");
    }

    @Override
    public boolean canViewAnalysis() {
        if (summary != null) {
            // Quiz type 4 depends only on the surplus times. Otherwise a passed deadline (greater
            // than 0 and before now) always gives true. With no try time and no surplus times,
            // the times-zero reset code decides. Failing both, surplus times of 0 or less give
            // true.
            if (summary.getQuizType() == 4) {
                return summary.getSurplusTimes() <= 0;
            } else if (summary.getDeadline() > 0 && summary.getDeadline() < System.currentTimeMillis()) {
                return true;
            } else if (summary.getTryTime() <= 0 && summary.getSurplusTimes() <= 0) {
                return summary.getTimesZeroResetCode() != 0;
            } else {
                // Example: quiz type 2 with deadline 0, try time 2 and surplus times 1 reaches
                // this branch and gives false.
                return summary.getSurplusTimes() <= 0;
            }
        }
        return false;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void openPaper(int index, boolean manualViewAnswer, Paper.PaperStyle style) {
        if (contextRef.get() != null) {
            contextRef.get();
            Paper.PaperFilterType type = Paper.PaperFilterType.ALL;
            if (filterType != null && filterType == FilterType.RIGHT) {
                type = Paper.PaperFilterType.RIGHT;
            } else if (filterType != null && filterType == FilterType.WRONG) {
                type = Paper.PaperFilterType.WRONG;
            }
            Bundle bundle = new Bundle();
            // quizId is only added for quiz type 4. The filter maps RIGHT and WRONG across and
            // anything else to ALL.
            bundle.putInt("key_quiz_type", summary.getQuizType());
            bundle.putLong("key_term_id", termId);
            bundle.putLong("key_paper_id", summary.getTestId());
            if (summary.getQuizType() == 4) {
                bundle.putLong("key_quiz_id", quizId);
            }
            bundle.putLong("key_paper_answerid", summary.getAnswerFormId());
            // The index, filter, style and manualViewAnswer go to startPaper alongside the bundle.
            ActivityPaper.startPaper(contextRef.get(), bundle, index, type, style, manualViewAnswer);

        }
    }

    @Override
    public List<PaperScoreSummary.Item> getWrongItems() {
        List<PaperScoreSummary.Item> items = new ArrayList<PaperScoreSummary.Item>();
        // Built fresh from getAllItems on each call, so it is empty, not null, when no summary is
        // loaded.
        for (PaperScoreSummary.Item item : getAllItems()) {
            if (!item.isRight()) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public List<PaperScoreSummary.Item> getRightItems() {
        List<PaperScoreSummary.Item> items = new ArrayList<PaperScoreSummary.Item>();
        for (PaperScoreSummary.Item item : getAllItems()) {
            if (item.isRight()) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public List<PaperScoreSummary.Item> getAllItems() {
        List<PaperScoreSummary.Item> items = summary != null ? summary.getItems() : null;
        return items != null ? items : new ArrayList<PaperScoreSummary.Item>();
    }

    @Override
    public List<PaperScoreSummary.Item> getFilteredItems() {
        // A null filter falls through to all items.
        return filterType == FilterType.ALL ? getAllItems() :
                (filterType == FilterType.WRONG ? getWrongItems() : (filterType == FilterType.RIGHT ? getRightItems() : getAllItems()));
    }

    @Override
    public void setFilterType(FilterType type) {
        filterType = type;
    }

    @Override
    public FilterType getFilterType() {
        return filterType;
    }

    @Override
    public boolean hasMixedResults() {
        return hasMixedResults;
    }

    private void notifyLoadFailed() {
        sendMessage(1538);
    }

    private void onSummaryLoaded(PaperScoreSummary response) {
        // The summary is stored and flagged before 1537 is sent, and the event is posted last.
        summary = response;
        summary.setReviewMode(readOnly);
        updateMixedFlag();
        sendMessage(1537);

        postSummaryEvent();
    }

    private void updateMixedFlag() {
        // With no summary or an empty item list, the flag keeps its previous value. Items that are
        // all right or all wrong give false; one of each gives true.
        if (summary != null && summary.getItems() != null && summary.getItems().size() > 0) {
            boolean hasRight = false;
            boolean hasWrong = false;
            for (int i = 0; i < summary.getItems().size(); i++) {
                if (summary.getItems().get(i).isRight()) {
                    hasRight = true;
                    continue;
                } else {
                    hasWrong = true;
                }
            }

            if (hasRight && hasWrong) {
                hasMixedResults = true;
            } else {
                hasMixedResults = false;
            }
        }
    }

    private void postSummaryEvent() {
        // Only a summary with an effective submit that is not read-only posts an event. Type 4 posts 4100 with the
        // final score unchanged.
        if (summary != null && !readOnly && summary.isSubmitEffective()) {
            // The event's exam id is the quizId field, its test id is getTestId, and its
            // answer form id is getAnswerFormId.
            long examId = quizId;
            long testId = summary.getTestId();
            long answerFormId = summary.getAnswerFormId();
            double score = summary.getFinalScore();
            double testTotalScore = summary.getTestTotalScore();
            if (summary.getQuizType() == 4) {
                QuizInstance.getInstance().getEventBus().post(new QuizEvent(4100,
                        new QuizEvent.UpdatePaperCardEventParams(examId, testId, answerFormId, score,
                                testTotalScore, false, summary.getTimesZeroResetCode())));

            } else {
                // Example: an objective paper with final score 0 and effective score 80 posts 80,
                // while a subjective paper with final score 0 posts -1 whatever its effective
                // score.
                if (summary.getPaperType() == PaperType.SUBJECTIVE && score <= 0) {
                    score = -1;// 主观题没有成绩时设为-1
                } else if (summary.getEffectiveScore() > 0) {
                    score = summary.getEffectiveScore();
                }
                QuizInstance.getInstance().getEventBus().post(new QuizEvent(4099,
                        new QuizEvent.UpdatePaperCardEventParams(examId, testId, answerFormId, score,
                                testTotalScore, false, summary.getTimesZeroResetCode())));
            }

        }
    }

    private PaperDataSource.Observer mPaperObserver = new PaperDataSource.Observer() {

        @Override
        public void onSaved(boolean success, VolleyError errorMsg) {

        }

        @Override
        public void onPaperSubmitted(boolean success, Paper response,
                VolleyError errorMsg) {

        }

        @Override
        public void onSubmitted(boolean success, VolleyError errorMsg) {

        }

        @Override
        public void onPaperLoaded(boolean success, Paper response,
                VolleyError errorMsg) {

        }

        @Override
        public void onDetailsLoaded(boolean success, PaperDetails response, VolleyError errorMsg) {

        }

        @Override
        public void onScoreSummaryLoaded(boolean success, PaperScoreSummary response,
                VolleyError errorMsg) {
            // A null response is treated as a failure even when success is true.
            if (success && response != null) {
                onSummaryLoaded(response);
            } else {
                notifyLoadFailed();
            }
        }

    };

    /**
     * Created without a paper id, unlike the data source in PaperLogicImpl.
     */
    private PaperDataSource dataSource = new PaperDataSource();
}
