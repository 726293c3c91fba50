/*
 * Runs the paper's title bar: a back button, the title, a countdown clock, a button that opens the
 * answer card, and a strip of per-question progress marks. Taps on back and on the answer-card
 * button go to OnTitleBarClickListener. The progress strip and the remaining-time flag both go
 * through IPaperLogic, so setLogic must be called before updateSectionProgress and setCountDown,
 * or those steps are skipped.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.PaperStyle;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.module.question.R;
import com.netease.edu.module.question.logic.IPaperLogic;

import java.util.ArrayList;
import java.util.List;

public class QuestionTitleBox extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton; //返回按钮
    private TextView titleView; //标题

    private CountDownBox countDownBox; //闹钟计时器
    private TextView pickerMenuButton;

    private SectionProgressBox progressBox; //答题卡小方块

    private OnTitleBarClickListener listener;

    /**
     * Null until setLogic. While it is null, updateSectionProgress does nothing and setCountDown
     * does not report remaining time.
     */
    private IPaperLogic logic;

    public interface OnTitleBarClickListener {
        void onBackClick();

        void onPickerMenuClick();
    }

    public QuestionTitleBox(Context context) {
        this(context, null);
    }

    public QuestionTitleBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionTitleBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.box_quesion_title, this);
        backButton = (ImageView) findViewById(R.id.paper_back);
        titleView = (TextView) findViewById(R.id.paper_title);

        countDownBox = (CountDownBox) findViewById(R.id.count_down_box);

        pickerMenuButton = (TextView) findViewById(R.id.paper_picker_menu);
        progressBox = (SectionProgressBox) findViewById(R.id.paper_section_progress);

        backButton.setOnClickListener(this);
        pickerMenuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paper_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v.getId() == R.id.paper_picker_menu) {
            if (listener != null) {
                listener.onPickerMenuClick();
            }
        }
    }

    /**
     * Hides the clock through setCountDown, which does not cancel the timer; stopCountDown does
     * that. This is the only path that clears the title, because setTitle ignores empty text.
     */
    public void resetTitleBar() {
        setCountDown(0, false);

        titleView.setText("");
        pickerMenuButton.setVisibility(GONE);
    }

    public void stopCountDown() {
        if (countDownBox != null) {
            countDownBox.cancelTimer(); // 停止计时器
        }
    }

    public void setLogic(IPaperLogic logic) {
        this.logic = logic;
    }

    public void setOnTimerListener(CountDownBox.OnQuestionTimerListener timerListener) {
        if (countDownBox != null) {
            countDownBox.setTimerListener(timerListener);
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * These codes are the values handed to SectionProgressBox. SECTION_CORRECT also marks a
     * question that has simply been answered while the paper is still being answered.
     */
    private static final int SECTION_UNFINISHED = 1; // 未答完
    private static final int SECTION_CORRECT = 2; //答对
    private static final int SECTION_WRONG = 3; // 答错
    private static final int SECTION_JUDGE = 0; // 未过审

    public void updateSectionProgress() { //答题卡小方块
        if (logic != null) {
            progressBox.setVisibility(VISIBLE);
            List<Integer> flags = new ArrayList<Integer>();
            int count = logic.getQuestionCount();
            for (int i = 0; i < count; i++) {
                // While answering, or when no analysis is shown, marks show only answered
                // (CORRECT) or not answered (UNFINISHED). Example: three questions with the second
                // unanswered gives [2, 1, 2].
                if (logic.getPaperStyle() == PaperStyle.UNANSWERED || !logic.isShowAnalysis()) {
                    if (logic.getQuestionAt(i).isAnswered()) {
                        flags.add(SECTION_CORRECT);
                    } else {
                        flags.add(SECTION_UNFINISHED);
                    }
                } else {
                    // && binds tighter than ||, so a question counts as under judging when it is a
                    // SUBJECT question judged WITH_SUBJECT, or when it is judged WITHOUT_SUBJECT
                    // of any type. Otherwise RIGHT gives 2 and anything else gives 3; for example,
                    // judged results of right, wrong and WITHOUT_SUBJECT give [2, 3, 0].
                    if (logic.getQuestionAt(i).getJudgingStatus() == JudgingStatus.JUDGING_WITH_SUBJECT && logic.getQuestionAt(i).getQuestionType() == QuestionType.SUBJECT
                            || logic.getQuestionAt(i).getJudgingStatus() == JudgingStatus.JUDGING_WITHOUT_SUBJECT) {
                        flags.add(SECTION_JUDGE);
                    } else if (logic.getQuestionAt(i).getAnswerStatus() == AnswerStatusType.RIGHT) {
                        flags.add(SECTION_CORRECT);
                    } else {
                        flags.add(SECTION_WRONG);
                    }
                }
            }
            progressBox.setColorFlags(flags);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSectionProgressVisible(int visibility) {
        if (progressBox != null) {
            progressBox.setVisibility(visibility);
        }
    }

    /**
     * 设置定时器的显示与隐藏,显示时启动时钟
     */
    public void setCountDown(final long time, boolean isShow) {

        // Showing the clock also tells the logic that answering time remains.
        if (isShow) {
            countDownBox.setVisibility(VISIBLE);
            countDownBox.startCountDown(time);

            if (logic != null) {
                // Only true is ever reported here; hiding the clock leaves the logic's flag as it
                // was.
                logic.setHasRemainingTime(true);
            }
        } else {
            countDownBox.setVisibility(GONE);
        }
    }

    /**
     * 获得当前时钟显示的时间，毫秒为单位
     */
    public long getCurrentClockTime() {
        // Returns 0 when the clock view is missing, the same value a clock at zero would give.
        if (countDownBox != null) {
            return countDownBox.getCurrentMilliSecond();
        }
        return 0;
    }

    /**
     * 答题卡按钮显现
     */
    public void showPickerMenu() {
        if (pickerMenuButton != null) {
            pickerMenuButton.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
