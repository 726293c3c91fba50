/*
 * Button used to enter an exam or exercise paper, built from three child layouts: an
 * unsupported-paper layout, a layout with a tip line and a plain one. setEnterPaperState (exams)
 * and setExerciseState (exercises) choose which layout shows and which tip to use from the
 * no-left-times type, the paper type and whether the paper can still be posted, and both end by
 * setting the entry labels for a new or continued attempt. setButtonEnabled passes the enabled
 * state to the children so their drawable and colour states follow.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperType;

public class GuideEnterPaperButton extends RelativeLayout {

    private RelativeLayout unsupportLayout;
    private RelativeLayout withTipLayout;
    private RelativeLayout noTipLayout;
    private TextView leftText;
    private TextView enterPaperText;
    private TextView tipText;
    private TextView paperUrlText;

    private View divider;

    private boolean buttonClickable = true;

    public GuideEnterPaperButton(Context context) {
        super(context);
        initViews(context);
    }

    public GuideEnterPaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuideEnterPaperButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Protected and called from every constructor; the layout is attached to this view so the
     * finds below resolve its children.
     */
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.btn_guide_enter_parper, this, true);
        unsupportLayout = (RelativeLayout) findViewById(R.id.layout_unsupport_paper);

        withTipLayout = (RelativeLayout) findViewById(R.id.layout_with_tip);
        noTipLayout = (RelativeLayout) findViewById(R.id.layout_with_no_tip);
        leftText = (TextView) findViewById(R.id.left_text);
        enterPaperText = (TextView) findViewById(R.id.text_enter_paper);
        tipText = (TextView) findViewById(R.id.tip);
        paperUrlText = (TextView) findViewById(R.id.btn_paper_url);
        divider = findViewById(R.id.divider);
        buttonClickable = true;
    }

    /**
     * 考试
     */
    public void setEnterPaperState(NoLeftTimesType noLeftTimesType, boolean canPost,
            PaperType paperType, boolean isContinueQuiz) {
        // Only the exceeded-time case gets a tip; within it, canPost changes the message only for
        // subjective papers, and objective papers always get the exam-time-ended tip.
        if (noLeftTimesType == NoLeftTimesType.EXCEED_TIME) {
            if (paperType == PaperType.SUBJECTIVE) {
                if (canPost) {
                    showTipLayout();
                    leftText.setText(R.string.subject_exam_timecount_ensure_with_space);
                    tipText.setText(R.string.quiz_post_end_can_post_tip);
                } else {
                    showTipLayout();
                    leftText.setText(R.string.subject_exam_timecount_ensure_with_space);
                    tipText.setText(R.string.quiz_post_end_can_not_post_tip);
                }
            } else {
                showTipLayout();
                leftText.setText(R.string.subject_exam_timecount_ensure_with_space);
                tipText.setText(R.string.quiz_exam_time_end);
            }
        } else {
            showNoTipLayout();
        }
        // Runs after the layout choice, so the labels set here are the ones both layouts end up
        // showing.
        if (!isContinueQuiz) {
            enterPaperText.setText(R.string.subject_exam_timecount_ensure_with_space);
            leftText.setText(R.string.subject_exam_timecount_ensure_with_space);
        } else {
            enterPaperText.setText(R.string.quiz_continue_exam_with_space);
            leftText.setText(R.string.quiz_continue_exam_with_space);
        }
    }

    /**
     * 练习
     */
    public void setExerciseState(NoLeftTimesType noLeftTimesType, boolean canPost,
            PaperType paperType, boolean isContinueQuiz, int maxSubmitTimes, int submitTimes) {
        // Branches are tried in order. Example: objective paper, time exceeded, maxSubmitTimes 3,
        // submitTimes 0 fails the first two tests and reaches the submitTimes branch, which shows
        // the cut-off tip. With time not exceeded, maxSubmitTimes 0, submitTimes 2 and
        // VIEW_ANSWER, the last branch shows the submit-times-exceeded tip.
        if (noLeftTimesType != NoLeftTimesType.EXCEED_TIME && maxSubmitTimes > 0) {
            showNoTipLayout();
        } else if (paperType == PaperType.SUBJECTIVE
                && noLeftTimesType == NoLeftTimesType.EXCEED_TIME) {
            if (canPost) {
                showTipLayout();
                leftText.setText(R.string.quiz_enter_exercise_with_space);
                tipText.setText(R.string.quiz_post_end_can_post_tip);
            } else {
                showTipLayout();
                leftText.setText(R.string.quiz_enter_exercise_with_space);
                tipText.setText(R.string.quiz_post_end_can_not_post_tip);
            }
        } else if (submitTimes <= 0) {

            if (noLeftTimesType == NoLeftTimesType.EXCEED_TIME) {
                showTipLayout();
                leftText.setText(R.string.quiz_enter_exercise_with_space);
                tipText.setText(R.string.quiz_cut_off_submit_no_pointer);
            } else if (noLeftTimesType == NoLeftTimesType.VIEW_ANSWER) {
                showTipLayout();
                leftText.setText(R.string.quiz_enter_exercise_with_space);
                tipText.setText(R.string.quiz_submit_time_exceed_no_pointer);
            } else {
                showNoTipLayout();
            }
        } else {
            showTipLayout();
            leftText.setText(R.string.quiz_enter_exercise_with_space);
            if (noLeftTimesType == NoLeftTimesType.EXCEED_TIME) {
                tipText.setText(R.string.quiz_cut_off_submit_no_pointer);
            } else {
                tipText.setText(R.string.quiz_submit_time_exceed_no_pointer);
            }
        }
        if (!isContinueQuiz) {
            enterPaperText.setText(R.string.quiz_enter_exercise_with_space);
            leftText.setText(R.string.quiz_enter_exercise_with_space);
        } else {
            enterPaperText.setText(R.string.quiz_continue_answer_with_space);
            leftText.setText(R.string.quiz_continue_answer_with_space);
        }
    }

    /**
     * Sets the enabled state on the children rather than on this view, so their state-dependent
     * looks change; the unsupported layout and the paper link text are left as they are.
     */
    public void setButtonEnabled(boolean enabled) {
        noTipLayout.setEnabled(enabled);
        withTipLayout.setEnabled(enabled);
        leftText.setEnabled(enabled);
        tipText.setEnabled(enabled);
        divider.setEnabled(enabled);
        enterPaperText.setEnabled(enabled);
    }

    public void setButtonClickable(boolean clickable) {
        buttonClickable = clickable;
    }

    /**
     * This helper and the next each make exactly one of the tip and plain layouts visible and
     * always hide the unsupported layout.
     */
    private void showTipLayout() {
        withTipLayout.setVisibility(View.VISIBLE);
        noTipLayout.setVisibility(View.GONE);
        unsupportLayout.setVisibility(View.GONE);
    }

    private void showNoTipLayout() {
        withTipLayout.setVisibility(View.GONE);
        noTipLayout.setVisibility(View.VISIBLE);
        unsupportLayout.setVisibility(View.GONE);
    }
}
