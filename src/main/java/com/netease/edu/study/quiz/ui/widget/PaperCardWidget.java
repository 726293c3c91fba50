/*
 * A card view that shows one paper in one of three layouts: an exercise, an exam, or a
 * teaching-system (eduOs) paper. Callers set the ids and type, then call setExerciseInfo,
 * setExamInfo or setEduOsInfo. That call picks the visible layout and sets the mode flags that
 * setFinished and setScoreTip read later, so those two belong after it. Taps on the enter button,
 * the locked strip, the title and, in eduOs mode, the card body are forwarded to the three
 * listener interfaces. Each callback carries the stored paperId, answerId, finished flag and paper
 * type. reset clears text, visibility and click handlers so the same card can be bound to another
 * paper.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.PaperType;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.ScoreFormatUtil;
import com.netease.framework.util.TimeUtil;

/**
 * 试题/考试卡片控件
 */
public class PaperCardWidget extends LinearLayout {

    /**
     * Called with the stored paperId when the title row is tapped after setExerciseInfo or
     * setExamInfo has bound it.
     */
    public interface OnTitleClickListener {
        void onTitleClick(long paperId);
    }

    /**
     * Receives what is needed to open a paper: the last values given to setPaperId, setFinished,
     * setAnswerId and setPaperType, plus whether the card is in eduOs mode.
     */
    public interface OnBottomButtonClickListener {
        void onBottomButtonClick(long paperId, boolean isPaperHandled, long answerId, boolean isSubjectPaper, boolean isFromEduOs);
    }

    /**
     * Fired by the locked strip, and by title or body taps when an eduOs card was set up as
     * locked.
     */
    public interface OnLockedButtonClickListener {
        void onLockedButtonClick();
    }

    private OnTitleClickListener titleClickListener;
    private OnBottomButtonClickListener bottomButtonClickListener;
    private OnLockedButtonClickListener lockedButtonClickListener;
    private TextView titleView;
    private CardEnterPaperButton enterPaperButton;
    private ImageView lockArrowView;
    private LinearLayout eduOsLayout;
    private LinearLayout examContentLayout;
    private LinearLayout exerciseContentLayout;
    private TextView deadlineView;
    private TextView examTimeLimitView;
    private TextView eduOsStartTimeView;
    private TextView eduOsSubmitDeadlineView;
    private TextView eduOsCurrentScoreView;
    private TextView examScoreView;
    private TextView finalScoreView;
    private TextView finalScoreTipView;
    private TextView examScoreTipView;
    private RelativeLayout bottomButtonLayout;
    private LinearLayout titleLayout;
    private LinearLayout bodyLayout;
    private LinearLayout lockedLayout;
    /**
     * paperId, finished and answerId are only echoed back to listeners; none of them is shown on
     * screen.
     */
    private long paperId;
    private boolean finished = false;
    private long answerId;

    private boolean eduOsMode = false; //教务系统考试
    /**
     * showExerciseLayout and showExamLayout leave exactly one of exerciseMode and examMode true
     * and clear eduOsMode. setEduOsInfo sets eduOsMode and also picks exerciseMode or examMode
     * from isExam, so setScoreTip knows which tip view to fill.
     */
    private boolean exerciseMode = false;
    private boolean examMode = false;
    /**
     * Never null, because setPaperType ignores null; the click handlers and setFinished call
     * paperType.isSubjectType() without a check.
     */
    private PaperType paperType = PaperType.OBJECTIVE;  // 默认为客观题

    public PaperCardWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperCardWidget(Context context) {
        this(context, null);
    }

    public PaperCardWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflates with attachToRoot true, so the layout's views become children of this card and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.item_paper_card, this, true);
        bodyLayout = (LinearLayout) findViewById(R.id.layout_paper_body);
        titleView = (TextView) findViewById(R.id.title);
        lockArrowView = (ImageView) findViewById(R.id.iv_title_arrow_lock);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);

        exerciseContentLayout = (LinearLayout) findViewById(R.id.exercise_content_layout);
        examContentLayout = (LinearLayout) findViewById(R.id.exam_content_layout);
        eduOsLayout = (LinearLayout) findViewById(R.id.layout_edu_os);
        enterPaperButton = (CardEnterPaperButton) findViewById(R.id.btn_enter_paper);

        deadlineView = (TextView) findViewById(R.id.deadline);
        finalScoreView = (TextView) findViewById(R.id.finalScore);
        finalScoreTipView = (TextView) findViewById(R.id.finalScoreTip);
        examTimeLimitView = (TextView) findViewById(R.id.exam_time_limit);
        examScoreView = (TextView) findViewById(R.id.exam_score);
        examScoreTipView = (TextView) findViewById(R.id.exam_score_tip);
        eduOsStartTimeView = (TextView) findViewById(R.id.tv_eduos_start_time);
        eduOsSubmitDeadlineView = (TextView) findViewById(R.id.tv_eduos_submit_deadline);
        eduOsCurrentScoreView = (TextView) findViewById(R.id.tv_eduos_current_score);

        bottomButtonLayout = (RelativeLayout) findViewById(R.id.layout_bottom_button);
        lockedLayout = (LinearLayout) findViewById(R.id.layout_locked);
        // The locked strip replaces the enter button only in the exercise and exam layouts,
        // through setLocked.
        lockedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockedButtonClickListener != null) {
                    lockedButtonClickListener.onLockedButtonClick();
                }
            }
        });
        enterPaperButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reaches the listener only when a listener is set and the button reports
                // itself clickable; setEnterButtonState(false, true) turns that off.
                if (bottomButtonClickListener != null && enterPaperButton.isButtonClickable()) {
                    bottomButtonClickListener.onBottomButtonClick(paperId, finished, answerId,
                            paperType.isSubjectType(), eduOsMode);
                } else {
                    // Otherwise a dialog with the wait-to-start message is shown, but only in
                    // eduOs mode; in the other modes the tap is ignored.
                    if (eduOsMode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final DialogCommonView dialogView = new DialogCommonView(context);
                        builder.setView(dialogView);
                        final AlertDialog dialog = builder.create();
                        dialogView.setMessage(R.string.dialog_warning_wait_start);
                        // The dialog is created before the button listener so the listener can
                        // dismiss the same dialog that holds it.
                        dialogView.setPositiveButton(context.getString(R.string.got_it), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Restores default visibility and empty text, hides all three content layouts and the locked
     * strip, and drops the title and body click listeners. Mode flags, ids, finished and paperType
     * keep their values, so the next info call decides the layout.
     */
    public void reset(){
        titleView.setText("");
        titleView.setVisibility(View.VISIBLE);
        lockArrowView.setVisibility(View.VISIBLE);
        exerciseContentLayout.setVisibility(View.GONE);
        examContentLayout.setVisibility(View.GONE);
        eduOsLayout.setVisibility(View.GONE);
        deadlineView.setVisibility(View.VISIBLE);
        finalScoreView.setVisibility(View.VISIBLE);
        finalScoreView.setText("");
        finalScoreTipView.setVisibility(View.VISIBLE);
        finalScoreTipView.setText("");
        examTimeLimitView.setVisibility(View.VISIBLE);
        examTimeLimitView.setText("");
        examScoreView.setVisibility(View.VISIBLE);
        examScoreView.setText("");
        examScoreTipView.setVisibility(View.VISIBLE);
        examScoreTipView.setText("");

        bottomButtonLayout.setVisibility(View.VISIBLE);
        enterPaperButton.showEnterState();
        lockedLayout.setVisibility(View.GONE);
        titleLayout.setOnClickListener(null);
        bodyLayout.setOnClickListener(null);
    }

    public void setPaperCardTitle(String title) {
        titleView.setText(title);
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public void setPaperType(PaperType type) {
        // Null is ignored, so paperType keeps its previous value, which is OBJECTIVE by default.
        if (type != null)
            this.paperType = type;
    }

    /**
     * startTime and submitDeadline are formatted by TimeUtil and compared with
     * TimeUtil.getCurrentTime() in milliseconds, as the one-hour check shows. A value of 0 or less
     * hides its row. A score or total of exactly -1.0 means no value.
     */
    public void setEduOsInfo(long startTime, long submitDeadline, double currentScore, double currentTotalScore, boolean isExam, boolean isLocked) {
        showEduOsLayout(isLocked);
        // In eduOs mode the bottom button area is hidden, so the whole body and title either open
        // the paper or report the lock.
        setPaperBodyClick(isLocked);
        // Runs after showEduOsLayout has set eduOsMode; the exercise/exam flag set here is what
        // setScoreTip later uses to choose a tip view.
        if (isExam) {
            this.examMode = true;
            this.exerciseMode = false;
        } else {
            this.exerciseMode = true;
            this.examMode = false;
        }

        if (startTime > 0) {
            eduOsStartTimeView.setText(getContext().getString(R.string.card_start_time) + com.netease.framework.util.TimeUtil.formatTime(startTime));
            eduOsStartTimeView.setVisibility(View.VISIBLE);
        } else {
            eduOsStartTimeView.setVisibility(View.GONE);
        }

        if (submitDeadline > 0) {
            eduOsSubmitDeadlineView.setText(getContext().getString(R.string.card_submit_deadline) + com.netease.framework.util.TimeUtil.formatTime(submitDeadline));
            // hint is the time left until the deadline. Example: a deadline 30 minutes ahead gives
            // 1,800,000 ms, which lies in (0, 3,600,000], so the text turns fc7. A deadline that
            // has passed gives a negative hint and keeps the gray color.
            long hint = submitDeadline - com.netease.framework.util.TimeUtil.getCurrentTime();
            if (hint > 0 && hint <= 60 * 60 * 1000) {//剩余时间小于等于一小时
                eduOsSubmitDeadlineView.setTextColor(getResources().getColor(R.color.fc7));
            } else {
                eduOsSubmitDeadlineView.setTextColor(getResources().getColor(R.color.color_99a4bf));
            }
            eduOsSubmitDeadlineView.setVisibility(View.VISIBLE);
        } else {
            eduOsSubmitDeadlineView.setVisibility(View.GONE);
        }

        // -1 表示没有分数
        String currentScoreString = getContext().getString(R.string.card_current_score);
        // Four cases. With no score and no total, the text is the label plus "--". With no score
        // but a total, style1 shows the total. With a score but no total, style3 shows the score.
        // With both, the colored template wraps the score in a font tag. Example: 8 of 10 gives
        // the label, a font-tagged 8, then "</font>/" and 10.
        String currentScoreText = (currentScore == -1.0) ? (currentTotalScore == -1.0 ? currentScoreString + "--" : ResourcesUtils.getFormattedString(R.string.quiz_score_style1, currentScoreString, ScoreFormatUtil.formatScore(currentTotalScore))) + ""
                : (currentTotalScore == -1.0 ? ResourcesUtils.getFormattedString(R.string.quiz_score_style3, ScoreFormatUtil.formatScore(currentScore)) : ResourcesUtils.getFormattedString(R.string.quiz_score_in_total_with_color, currentScoreString, "<font color=\"#ff9452\">",
                ScoreFormatUtil.formatScore(currentScore), "</font>/", ScoreFormatUtil.formatScore(currentTotalScore)));
        // Every case goes through Html.fromHtml, so the font tag in the last case takes effect and
        // plain text passes through unchanged.
        eduOsCurrentScoreView.setText(Html.fromHtml(currentScoreText));
    }

    /**
     * Switches to the exercise layout and binds title taps. A deadline of 0 or less hides the
     * deadline row. A finalScore of exactly -1.0 shows "--" in gray; any other value is formatted
     * with style4 in orange.
     */
    public void setExerciseInfo(long submitDeadline, double finalScore, boolean isLocked) {

        showExerciseLayout(isLocked);
        bindTitleClick();
        if (submitDeadline <= 0) {
            deadlineView.setVisibility(View.GONE);
        } else {
            deadlineView.setVisibility(View.VISIBLE);
            //设置提交时间
            String deadline = ResourcesUtils.getFormattedString(R.string.quiz_submit_deadline, TimeUtil.formatTime(submitDeadline));
            deadlineView.setText(deadline);
        }


        if (finalScore == -1.0) {
            String scoreText = "--";
            finalScoreView.setText(scoreText + "");
            finalScoreView.setTextColor(Color.parseColor("#99a4bf"));
        } else {
            String scoreText = ResourcesUtils.getFormattedString(R.string.quiz_score_style4, ScoreFormatUtil.formatScore(finalScore));
            finalScoreView.setText(scoreText);
            finalScoreView.setTextColor(Color.parseColor("#ff9452"));
        }
    }

    // 考试卡片信息
    public void setExamInfo(long timeLimit, double finalScore, double totalScore, boolean isLocked) {
        // Switches to the exam layout and binds title taps. A timeLimit of 0 or less shows the
        // no-limit text; otherwise the value is passed as minutes, so 90 fills quiz_time_minute
        // with "90".
        showExamLayout(isLocked);
        bindTitleClick();
        //设置考试时长
        String examTimeLimit = timeLimit <= 0 ? ResourcesUtils.getString(R.string.quiz_no_limit_time) : ResourcesUtils.getFormattedString(R.string.quiz_time_minute, String.valueOf(timeLimit));
        examTimeLimitView.setText(examTimeLimit);

        //设置考试成绩
        String examScore = (finalScore == -1.0) ? ResourcesUtils.getFormattedString(R.string.quiz_score_style2, ScoreFormatUtil.formatScore(totalScore)) :
                ResourcesUtils.getFormattedString(R.string.quiz_exam_score_in_total_with_color, "<font color=\"#ff9452\">", ScoreFormatUtil.formatScore(finalScore), "</font>/", ScoreFormatUtil.formatScore(totalScore));
        // A finalScore of -1.0 shows only the total, through style2. Otherwise the score is
        // wrapped in an orange font tag before the total and rendered through Html.fromHtml.
        examScoreView.setText(Html.fromHtml(examScore));
    }

    /**
     * Title taps report paperId. titleClickListener is read at tap time, so
     * setOnTitleClickListener may be called before or after this.
     */
    private void bindTitleClick() {
        if (titleLayout != null) {
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(paperId);
                    }
                }
            });
        }
    }

    /**
     * Body and title share one listener, which replaces any title listener set earlier by
     * bindTitleClick.
     */
    private void setPaperBodyClick(final boolean isLocked) {
        OnClickListener listener = createBodyClickListener(isLocked);
        if (bodyLayout != null)
            bodyLayout.setOnClickListener(listener);
        if (titleLayout != null)
            titleLayout.setOnClickListener(listener);
    }

    /**
     * isLocked is captured when the listener is built, so the lock state passed to setEduOsInfo
     * decides the action. paperId, finished, answerId and paperType are read at tap time. Unlike
     * the enter button, this path does not check isButtonClickable.
     */
    private OnClickListener createBodyClickListener(final boolean isLocked) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocked) {
                    if (lockedButtonClickListener != null) {
                        lockedButtonClickListener.onLockedButtonClick();
                    }
                } else {
                    if (bottomButtonClickListener != null) {
                        bottomButtonClickListener.onBottomButtonClick(paperId,
                                finished, answerId, paperType.isSubjectType(), eduOsMode);
                    }
                }
            }
        };
    }

    /**
     * @param clickable         true可点
     * @param isPaperSupported  当不可点击时，true 置灰按钮，false 显示不支持该试卷的提示
     */
    public void setEnterButtonState(boolean clickable, boolean isPaperSupported) {
        // When not clickable and isPaperSupported is false, the clickable/enabled state is left
        // as it was.
        if (clickable) {
            // setButtonClickable drives the check in the enter button's click handler; setEnabled
            // is the standard View enabled flag.
            enterPaperButton.setButtonClickable(true);
            enterPaperButton.setEnabled(true);
        } else {
            if (isPaperSupported) {
                enterPaperButton.setButtonClickable(false);
                enterPaperButton.setEnabled(false);
            } else {
                enterPaperButton.updateEnterpriseUrl();
            }
        }
    }

    /**
     * Stores finished for the callbacks and updates the button text. updateButtonText gets false
     * only for a finished subjective exercise or a finished exam outside eduOs mode. Example: an
     * exam card, not eduOs, finished true makes isExam true, so false is passed along with
     * examMode true. Call this after the info method, since it reads the mode flags.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
        boolean isExercise = !eduOsMode && exerciseMode && paperType.isSubjectType() && finished;
        boolean isExam = !eduOsMode && examMode && finished;
        enterPaperButton.updateButtonText(!(isExercise || isExam), examMode);
    }

    /**
     * 设置批改方式提示文字
     */
    public void setScoreTip(EvaluateType type) {
        // show is assigned in every non-null branch and read only in those branches.
        boolean show;
        String text = "";
        if (type == null) {
            finalScoreTipView.setVisibility(GONE);
            examScoreTipView.setVisibility(GONE);
        } else {
            if (type == EvaluateType.TEACHER) {
                text = ResourcesUtils.getString(R.string.quiz_teacher_corrections_with_brackets);
                show = true;
            } else if (type == EvaluateType.STUDENT) {
                text = ResourcesUtils.getString(R.string.quiz_student_corrections_with_brackets);
                show = true;
            } else if (type == EvaluateType.SYSTEM) {
                text = ResourcesUtils.getString(R.string.quiz_system_corrections_with_brackets);
                show = false;
            } else {
                show = false;
            }

            // Only the tip view of the current mode is updated; if neither mode flag is set,
            // nothing changes.
            if (exerciseMode) {
                finalScoreTipView.setText(text);
                finalScoreTipView.setVisibility(show ? VISIBLE : GONE);
            } else if (examMode) {
                examScoreTipView.setText(text);
                examScoreTipView.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 显示锁定状态，锁定时隐藏进入按钮
     */
    private void setLocked(boolean isLocked) {
        if (isLocked) {
            lockedLayout.setVisibility(View.VISIBLE);
            enterPaperButton.setVisibility(View.GONE);
        } else {
            lockedLayout.setVisibility(View.GONE);
            enterPaperButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the eduOs layout and hides the bottom button area, leaving the card body as the
     * way to open the paper. Adds 10 dp of padding under the title. When locked, the arrow slot
     * shows a gray lock icon; when unlocked, the arrow is hidden.
     */
    private void showEduOsLayout(boolean isLocked) {
        eduOsLayout.setVisibility(View.VISIBLE);
        exerciseContentLayout.setVisibility(View.GONE);
        examContentLayout.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(View.GONE);
        eduOsMode = true;
        titleLayout.setPadding(0, 0, 0, DensityUtils.dpToPx(10));
        if (isLocked) {
            lockArrowView.setImageResource(R.drawable.ic_lock_gray);
        } else {
            lockArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the exercise layout with the title arrow and bottom button area. setLocked then
     * chooses between the enter button and the locked strip.
     */
    private void showExerciseLayout(boolean isLocked) {
        exerciseContentLayout.setVisibility(View.VISIBLE);
        examContentLayout.setVisibility(View.GONE);
        eduOsLayout.setVisibility(View.GONE);
        lockArrowView.setVisibility(View.VISIBLE);
        bottomButtonLayout.setVisibility(View.VISIBLE);
        exerciseMode = true;
        examMode = false;
        eduOsMode = false;
        setLocked(isLocked);
    }

    /**
     * Same steps as showExerciseLayout, but for the exam layout and examMode.
     */
    private void showExamLayout(boolean isLocked) {
        examContentLayout.setVisibility(View.VISIBLE);
        exerciseContentLayout.setVisibility(View.GONE);
        eduOsLayout.setVisibility(View.GONE);
        lockArrowView.setVisibility(View.VISIBLE);
        bottomButtonLayout.setVisibility(View.VISIBLE);
        exerciseMode = false;
        examMode = true;
        eduOsMode = false;
        setLocked(isLocked);
    }

    /**
     * The listener setters take effect on the next tap, because every click handler reads its
     * field at click time; passing null turns that callback off.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener listener) {
        this.bottomButtonClickListener = listener;
    }

    public void setOnLockedButtonClickListener(OnLockedButtonClickListener listener) {
        this.lockedButtonClickListener = listener;
    }

}
