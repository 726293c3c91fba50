/*
 * Lays out one exam as a vertical list. The first child is an ExamItemHeader from the inflated
 * layout, and the children after it are PaperCardWidgets, one per PaperCard. setExamList reuses
 * existing card widgets, trims extra ones and appends missing ones, binding each through
 * bindCardWidget. The three listener setters store their listener and push it onto the cards
 * already present, and bindCardWidget applies the stored listeners to cards bound later. The
 * header methods pass score, time and description on to the header.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.util.TimeUtil;

import java.util.List;

public class ExamItemView extends LinearLayout {
    private Context context;
    private ExamItemHeader header;
    private PaperCardWidget.OnTitleClickListener titleClickListener;
    private PaperCardWidget.OnBottomButtonClickListener bottomButtonClickListener;
    private PaperCardWidget.OnLockedButtonClickListener lockedButtonClickListener;

    public ExamItemView(Context context) {
        super(context);
        initView(context);
    }

    public ExamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExamItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Kept so createCardWidget can build new cards with the same context.
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated straight into this view. setExamList expects the header at child
        // index 0 and stops if it is not there.
        LayoutInflater.from(this.context).inflate(R.layout.item_exam, this);
        header = (ExamItemHeader) findViewById(R.id.exam_item_header);

    }

    public void setOnTitleClickListener(PaperCardWidget.OnTitleClickListener listener){
        this.titleClickListener = listener;
        // Starts at index 1 to skip the header. Every later child is cast to PaperCardWidget, so
        // no other kind of view may follow the header.
        for(int i = 1; i < getChildCount(); i ++) {
            ((PaperCardWidget)getChildAt(i)).setOnTitleClickListener(titleClickListener);
        }
    }

    public void setOnBottomButtonClickListener(PaperCardWidget.OnBottomButtonClickListener listener){
        this.bottomButtonClickListener = listener;
        for(int i = 1; i < getChildCount(); i ++) {
            ((PaperCardWidget)getChildAt(i)).setOnBottomButtonClickListener(bottomButtonClickListener);
        }
    }

    public void setOnLockedButtonCLickListener(PaperCardWidget.OnLockedButtonClickListener lockedButtonCLickListener) {
        this.lockedButtonClickListener = lockedButtonCLickListener;
        for(int i = 1; i < getChildCount(); i ++) {
            ((PaperCardWidget)getChildAt(i)).setOnLockedButtonClickListener(lockedButtonClickListener);
        }
    }

    public void setExamItemHeaderVisiable(boolean visiable) {
        header.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * The subjective and objective scores travel as the extras of updateScore.
     */
    public void updateHeaderScore(double finalScore, double examPaperScore, double percentScore, double subjectiveScore, double objectiveScore) {
        header.updateScore(finalScore, examPaperScore, percentScore, subjectiveScore, objectiveScore);
    }

    public void updateHeaderTime(long deadline, long publishTime){
        header.updateTimes(deadline, publishTime);
    }

    public void setExamHeaderDescription(String description) {
        header.setHeaderDescription(description);
    }

    public void setExamList(List<PaperCard> dataList) {
        // A null or empty list returns at once and leaves the current cards in place.
        if(dataList == null || dataList.isEmpty()) {
            return;
        }
        int childCount =  getChildCount();
        // Trims when there are more cards than items. For example, a header plus 4 cards with a
        // 2-item list calls removeViews(2, 3), leaving the header and one card, and childCount
        // becomes 2. The loop then rebinds child 1 and appends a new card for item 1.
        if(childCount > dataList.size() + 1) {
            int removeSize = dataList.size();
            removeViews(removeSize, childCount - removeSize);
            childCount = childCount - (childCount - removeSize);
        }
        if(childCount < 1) {
            return;
        }
        View v = getChildAt(0);
        // Stops unless child 0 is this view's header, so the card indexing below stays one past
        // the item index.
        if(v == null || v != header) {
            return;
        }
        for(int i = 0; i < dataList.size(); i ++) {
            // Item i lives at child i + 1. An existing child is rebound in place if it is a
            // PaperCardWidget, and missing cards are created at full width and wrap height.
            if(childCount > i + 1) {
                View view = getChildAt(i + 1);
                if(view != null && view instanceof PaperCardWidget) {
                    bindCardWidget((PaperCardWidget)view, dataList.get(i));
                }
            }else{
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(createCardWidget(dataList.get(i)), lp);
            }
        }
    }

    private PaperCardWidget createCardWidget(PaperCard paperCard) {
        PaperCardWidget paperCardWidget = new PaperCardWidget(context);
        bindCardWidget(paperCardWidget, paperCard);
        return paperCardWidget;
    }

    /**
     * Both rebinding and creation pass through here, and reset runs before any setter.
     */
    private void bindCardWidget(PaperCardWidget paperCardWidget, PaperCard paperCard) {
        paperCardWidget.reset();
        paperCardWidget.setGravity(Gravity.CENTER_VERTICAL);
        paperCardWidget.setPaperCardTitle(paperCard.getTitle());
        paperCardWidget.setPaperId(paperCard.getTestId());
        paperCardWidget.setPaperType(paperCard.getPaperType());
        paperCardWidget.setAnswerId(paperCard.getAnswerId());
        // Redirect cards show start time, deadline and final score, while other cards show time
        // limit and user score. Both kinds pass the total score and the lock state.
        if(paperCard.isRedirect()) {
            paperCardWidget.setEduOsInfo(paperCard.getStartTime(), paperCard.getDeadline(), paperCard.getFinalScore(),
                    paperCard.getTotalScore(), true, paperCard.isLock());
        }else {
            paperCardWidget.setExamInfo(paperCard.getTimeLimit(), paperCard.getUserScore(),
                    paperCard.getTotalScore(), paperCard.isLock());
        }
        // Objective cards only get the submitted state. Subjective cards also get enter-button
        // state (true, true) and the evaluate-type score tip.
        if(paperCard.getPaperType() == PaperType.OBJECTIVE) {
            paperCardWidget.setFinished(paperCard.hasSubmitted());
        } else if(paperCard.getPaperType() == PaperType.SUBJECTIVE) {
            paperCardWidget.setEnterButtonState(true, true);
            paperCardWidget.setScoreTip(paperCard.getEvaluateType());
            paperCardWidget.setFinished(paperCard.hasSubmitted());
        }else{
            if(paperCard.isRedirect()) {
                // For redirect cards of another type, a start time that is set and not yet reached
                // gives state (false, true), otherwise (true, true). Non-redirect cards get
                // (false, false) and a score tip but no finished state.
                if(paperCard.getStartTime() > 0 && paperCard.getStartTime() >= TimeUtil.getCurrentTime()) {
                    paperCardWidget.setEnterButtonState(false, true);
                }else {
                    paperCardWidget.setEnterButtonState(true, true);
                }
                paperCardWidget.setFinished(paperCard.hasSubmitted());
            }else {
                paperCardWidget.setEnterButtonState(false, false);
                paperCardWidget.setScoreTip(paperCard.getEvaluateType());
            }
        }
        // Only non-null listeners are applied, so a card bound before a listener was set keeps its
        // current one.
        if(titleClickListener != null) {
            paperCardWidget.setOnTitleClickListener(titleClickListener);
        }
        if(bottomButtonClickListener != null) {
            paperCardWidget.setOnBottomButtonClickListener(bottomButtonClickListener);
        }
        if(lockedButtonClickListener != null) {
            paperCardWidget.setOnLockedButtonClickListener(lockedButtonClickListener);
        }
    }
}
