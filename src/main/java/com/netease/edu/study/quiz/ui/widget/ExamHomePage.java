/*
 * Hosts the exam list of one term as an ExpandableListView with an ExamListAdapter built from the
 * given exam logic. It keeps the in-memory exams current after a submit or a new question score.
 * The constructor subscribes to the quiz event bus and registers as a score observer, and score
 * callbacks are posted back to the bus as events. onEventMainThread sends both event kinds to
 * methods that edit Exam and PaperCard objects in place and then call notifyDataSetChanged.
 * Detaching unregisters from the bus and releases the quiz scope.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IExamLogic;
import com.netease.edu.study.quiz.model.paper.Exam;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.edu.study.quiz.module.IExamHomePageInfo;
import com.netease.edu.study.quiz.module.IQuizScope;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.adapter.ExamListAdapter;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.log.NTLog;

import java.util.List;

public class ExamHomePage extends FrameLayout implements IExamHomePageInfo, IQuizScope.OnQuestionScoreUpdateObserver{

    private ExpandableListView listView;
    private ExamListAdapter adapter;
    private IExamLogic examLogic;
    private long termId;

    public ExamHomePage(Context context, IExamLogic examLogic, long termId) {
        this(context, null, 0, examLogic, termId);
    }

    public ExamHomePage(Context context, AttributeSet attrs, int defStyle, IExamLogic examLogic, long termId) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_exam_home_page, this);
        this.termId = termId;
        this.examLogic = examLogic;
        // The bus is null-checked here and on detach, while the score observer is added
        // unconditionally. Registration happens only in the constructor, so a page detached once
        // stays off the bus even if it is attached again.
        if(QuizInstance.getInstance().getEventBus() != null) {
            QuizInstance.getInstance().getEventBus().register(this);
        }
        QuizInstance.getInstance().getScope().addScoreUpdateObserver(this);
        initView(context);
    }

    @Override
    public View getHomePageView() {
        return this;
    }

    @Override
    public ExpandableListView getListView() {
        return listView;
    }

    @Override
    public BaseExpandableListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        NTLog.log("ExamHomePage", "onDetachedFromWindow");
        if(QuizInstance.getInstance().getEventBus() != null) {
            QuizInstance.getInstance().getEventBus().unregister(this);
        }
        // Releases the quiz scope held by QuizInstance when the page leaves the window.
        QuizInstance.getInstance().getScope().release();
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(QuizEvent event) {
        if(event != null) {
            // Each case casts event.data to the params class that matches its type, so a posted
            // event must carry that class or the cast throws ClassCastException. Null events are
            // ignored.
            switch (event.type) {
                // paper card update
                case 4100:
                    QuizEvent.UpdatePaperCardEventParams updatePaperEventParams = (QuizEvent.UpdatePaperCardEventParams) event.data;
                    updatePaperCard(updatePaperEventParams.examId, updatePaperEventParams.testId,
                            updatePaperEventParams.answerFormId, updatePaperEventParams.score, updatePaperEventParams.totalScore, updatePaperEventParams.timesZeroResetCode);
                    // After the cards change, QuizInstance is told the submit succeeded: for the
                    // exam id here, and for the paper id in the other case.
                    QuizInstance.getInstance().notifyPaperSubmitSuccess(updatePaperEventParams.examId);
                    break;
                // question score update
                case 65541:
                    QuizEvent.UpdateQuestionPaperCardEventParams updateQuestionScoreParams = (QuizEvent.UpdateQuestionPaperCardEventParams) event.data;
                    updateQuestionScore(updateQuestionScoreParams.paperId, updateQuestionScoreParams.score);
                    QuizInstance.getInstance().notifyPaperSubmitSuccess(updateQuestionScoreParams.paperId);
                    break;
                default:
                    break;
            }
        }
    }

    private void initView(Context context) {
        listView = (ExpandableListView) findViewById(R.id.list_view);
        adapter = new ExamListAdapter(context, examLogic, termId);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks every group click as handled, so tapping a group header
                // neither expands nor collapses it.
                return true;
            }
        });
    }

    private void refreshAdapter() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * timesZeroResetCode is mapped through NoLeftTimesType. A negative userScore still updates the
     * matched card's counters, but leaves all exam-level scores untouched.
     */
    private void updatePaperCard(long examId, long testId, long answerId, double userScore, double totalScore, int timesZeroResetCode) {
        // A missing logic or an empty exam list returns before refreshAdapter, so nothing is
        // redrawn.
        if(examLogic == null || examLogic.getExams() == null || examLogic.getExams().isEmpty()) {
            return;
        }
        for(Exam exam:examLogic.getExams()) {
            if(exam == null || exam.getId() != examId) {
                continue;
            }
            List<PaperCard> paperCards = exam.getPaperCards();
            if(paperCards == null || paperCards.isEmpty()) {
                continue;
            }
            // The running score starts from the stored objective plus subjective score, counting
            // only non-negative parts. For example, objective 30 and subjective 20 give newScore
            // 50.
            double oldSubjectiveScore = exam.getSubjectiveScore();
            double oldObjectiveScore = exam.getObjectiveScore();
            double oldExamTotalScore = exam.getFinalScore();
            double newObjectiveScore = oldObjectiveScore;
            double newSubjectivveScore = oldSubjectiveScore;
            double newCardsTotal = 0;
            double newScore = 0;
            if(oldSubjectiveScore > 0) {
                newScore += oldSubjectiveScore;
            }
            if(oldObjectiveScore > 0) {
                newScore += oldObjectiveScore;
            }
            // Every card whose test id matches is updated. Every card's total, matched or not, is
            // summed into newCardsTotal after that update.
            for(PaperCard card :paperCards) {
                if(card.getTestId() == testId) {
                    if(card.getPaperType() == PaperType.OBJECTIVE) {
                        card.setUserScore(userScore);
                        // The old score of this type is removed, again floored at 0. Continuing
                        // the example, an objective card scoring 40 makes newScore 50 - 30 + 40 =
                        // 60.
                        newScore -= Math.max(oldObjectiveScore, 0);
                        newObjectiveScore = userScore;
                    }else if(card.getPaperType() == PaperType.SUBJECTIVE){
                        card.setUserScore(userScore);
                        newScore -= Math.max(oldSubjectiveScore, 0);
                        newSubjectivveScore = userScore;
                    }
                    card.setAnswerId(answerId);
                    // For a card that is neither objective nor subjective nothing was subtracted,
                    // so a non-negative userScore is simply added on top.
                    if(userScore >= 0) {
                        newScore += userScore;
                        // totalScore becomes the card's total only when a real score arrived.
                        card.setTotalScore(totalScore);
                    }
                    // Counters change on every matched update whatever the score: one more submit
                    // and one fewer left time, with no lower bound on leftTimes.
                    card.setSubmitTimes(card.getSubmitTimes() + 1);
                    card.setLeftTimes(card.getLeftTimes() - 1);
                    card.setNoLeftTimesResult(NoLeftTimesType.fromInt(timesZeroResetCode));
                }
                newCardsTotal += card.getTotalScore();
            }
            if(userScore < 0) {
                continue;
            }
            // With two cards of total 50 each, a score of 60 out of 100 gives 60.0. A total of 0
            // gives 0, and a negative newScore with a positive total gives -1, which the checks
            // below skip.
            double newPercentScore = newScore >= 0 && newCardsTotal > 0 ? (newScore*100/newCardsTotal) :
                    newCardsTotal == 0 ? 0 : -1;
            if(newScore >= 0) {
                exam.setExamPaperScore(newScore);
            }
            if(newObjectiveScore >= 0) {
                exam.setObjectiveScore(newObjectiveScore);
            }
            if(newSubjectivveScore >= 0) {
                exam.setSubjectiveScore(newSubjectivveScore);
            }
            // The same percentage is written as both the final score and the percent score.
            if(newPercentScore >= 0) {
                exam.setFinalScore(newPercentScore);
            }
            if(newPercentScore >= 0) {
                exam.setPercentScore(newPercentScore);
            }
        }
        // Runs once after all exams are scanned, even when no exam or card matched.
        refreshAdapter();
    }

    /**
     * Matches cards by test id against paperId across all exams, sets their final score and
     * refreshes the adapter once per matching card.
     */
    private void updateQuestionScore(long paperId, double score) {
        if(examLogic == null || examLogic.getExams() == null || examLogic.getExams().isEmpty()) {
            return;
        }

        for(Exam exam:examLogic.getExams()) {
            List<PaperCard> paperCards = exam.getPaperCards();
            if(paperCards == null) {
                continue;
            }
            for(PaperCard card :paperCards) {
                if(card.getTestId() == paperId) {
                    card.setFinalScore(score);
                    refreshAdapter();
                }
            }
        }
    }

    @Override
    public void onQuestionScoreUpdated(long paperId, double score) {
        // Sends the observer callback through the bus as event 65541, so the card change is
        // applied by onEventMainThread along the same path as other bus events.
        QuizInstance.getInstance().getEventBus().post(new QuizEvent(65541, new QuizEvent.UpdateQuestionPaperCardEventParams(paperId, score)));
    }
}
