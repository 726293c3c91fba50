/*
 * Shows a term's exercise papers as a list page and keeps the paper cards in step with quiz
 * events. The constructor inflates the layout, registers the view on the shared quiz event bus and
 * builds the list adapter from the exercise logic and term id; onDetachedFromWindow unregisters
 * it. Incoming events change the PaperCard objects held by the exercise logic and its answered
 * count, then ask the adapter to redraw. Other code reaches the view, list and adapter through
 * IExerciseHomePageInfo.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IExerciseLogic;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.edu.study.quiz.module.IExerciseHomePageInfo;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.adapter.ExercisesListAdapter;
import com.netease.edu.study.quiz.util.NoLeftTimesType;

import java.util.List;

public class ExerciseHomePage extends FrameLayout implements IExerciseHomePageInfo {
    private ListView listView;
    private View footerView;
    private ExercisesListAdapter adapter;
    private long termId;
    private IExerciseLogic exerciseLogic;

    public ExerciseHomePage(Context context, IExerciseLogic logic, long termId) {
        this(context, null, 0, logic, termId);
    }

    /**
     * The bus is looked up again on detach rather than kept in a field, and both sites tolerate a
     * null bus by skipping registration.
     */
    public ExerciseHomePage(Context context, AttributeSet attrs, int defStyle, IExerciseLogic logic, long termId) {
        super(context, attrs, defStyle);
        this.termId = termId;
        this.exerciseLogic = logic;
        inflate(context, R.layout.layout_exercise_home_page, this);
        if (QuizInstance.getInstance().getEventBus() != null) {
            QuizInstance.getInstance().getEventBus().register(this);
        }
        initViews(context);
    }

    /**
     * Null-guarded so it is a no-op if the adapter has not been built.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (QuizInstance.getInstance().getEventBus() != null) {
            QuizInstance.getInstance().getEventBus().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public View getHomePageView() {
        return this;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Delegates to the adapter's own lookup; the adapter is created during construction, so this
     * is usable once the constructor returns.
     */
    @Override
    public int getPositionById(long paperId) {
        return adapter.positionOfPaper(paperId);
    }

    /**
     * Called by the event bus this view registered with; event.data is cast to the payload class
     * that goes with each type code, so a payload of another class would throw ClassCastException
     * here.
     */
    public void onEventMainThread(QuizEvent event) {
        if (event != null) {
            switch (event.type) {
                // The payload carries the test id, answer form id, score, submitted flag and a
                // code turned into a NoLeftTimesType.
                case 4099:
                    QuizEvent.UpdatePaperCardEventParams param = (QuizEvent.UpdatePaperCardEventParams) event.data;
                    updatePaperCard(param.testId, param.answerFormId, param.score, param.submitted, param.timesZeroResetCode);
                    break;
                // The payload's paperId is matched against card test ids in updateScore.
                case 65541:
                    QuizEvent.UpdateQuestionPaperCardEventParams eventParam = (QuizEvent.UpdateQuestionPaperCardEventParams) event.data;
                    updateScore(eventParam.paperId, eventParam.score);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Only the adapter is tied to the logic and term id; the list view is looked up from the
     * layout inflated by the constructor.
     */
    private void initViews(Context context) {
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ExercisesListAdapter(context, exerciseLogic, termId);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_footer_load_more, null);
    }

    /**
     * Changes only the first card whose test id matches, then redraws even when nothing matched; a
     * null or empty card list returns before the redraw.
     */
    private void updatePaperCard(long testId, long answerId, double score, boolean submitted,
            int timesZeroResetCode) {
        if (exerciseLogic == null || exerciseLogic.getCards() == null) {
            return;
        }
        List<PaperCard> list = exerciseLogic.getCards();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PaperCard card : list) {
            // Null entries in the card list are skipped rather than failing the loop.
            if (card != null) {
                if (card.getTestId() == testId) {
                    // Stored on every matching card, whatever branch follows.
                    card.setNoLeftTimesResult(NoLeftTimesType.fromInt(timesZeroResetCode));
                    // A record that is not submitted and not over time counts as one more attempt.
                    // Answered count and submit times each go up by 1 and left times goes down by
                    // 1, so 3 left becomes 2. Any other record sets left times to 0.
                    if (!submitted && NoLeftTimesType.fromInt(timesZeroResetCode) != NoLeftTimesType.EXCEED_TIME) {
                        card.setAnswerId(answerId);
                        exerciseLogic.setAnsweredCount(exerciseLogic.getAnsweredCount() + 1);
                        card.setFinalScore(score);
                        card.setSubmitTimes(card.getSubmitTimes() + 1);
                        card.setLeftTimes(card.getLeftTimes() - 1);
                    } else {
                        card.setLeftTimes(0);
                    }
                    // Stops at the first match, so a duplicate test id later in the list is left
                    // unchanged.
                    break;
                }
            }
        }
        refreshAdapter();
    }

    /**
     * The answered count rises only when a score moves from negative to non-negative. For example,
     * -1 to 5 counts but 5 to 8 does not. Every card with a matching id is updated and triggers a
     * refresh.
     */
    private void updateScore(long testId, double score) {
        if (exerciseLogic == null || exerciseLogic.getCards() == null || exerciseLogic.getCards().isEmpty()) {
            return;
        }
        for (PaperCard card : exerciseLogic.getCards()) {
            // Unlike updatePaperCard, there is no break and no null check on cards.
            if (card.getTestId() == testId) {
                if (card.getFinalScore() < 0 && score >= 0) {
                    exerciseLogic.setAnsweredCount(exerciseLogic.getAnsweredCount() + 1);
                }
                card.setFinalScore(score);
                refreshAdapter();
            }

        }
    }
}
