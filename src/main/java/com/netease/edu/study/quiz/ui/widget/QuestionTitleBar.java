/*
 * Title bar for the answering page, holding a back button, a title, a countdown clock, a
 * question-picker button and a segmented progress strip. Taps on back and on the picker are
 * forwarded to an optional OnTitleBarClickListener. updateSectionProgress reads the paper logic
 * given to setLogic and turns each question's state into a flag list, which SectionProgressWidget
 * paints as coloured blocks. The clock methods pass straight through to ClockWidget.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.model.paper.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页面的标题栏
 */
public class QuestionTitleBar extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton; // 退出按钮

    private TextView titleText; // 标题文字

    private ClockWidget clockWidget; // 计时器控件

    private TextView pickerMenu; // 题卡按钮

    private SectionProgressWidget sectionProgress; // 进度条状态

    private OnTitleBarClickListener titleBarClickListener;

    /**
     * Supplies the question count, paper style and per-question state for updateSectionProgress;
     * it stays null until setLogic is called, and until then that method does nothing.
     */
    private IPaperLogic paperLogic;

    public QuestionTitleBar(Context context) {
        this(context, null);
    }

    public QuestionTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initViews so that the child lookups by id find their views.
     */
    public QuestionTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.layout_question_titlebar, this);

        initViews();
    }

    @Override
    public void onClick(View v) {
        // Both targets check the listener, so taps before setTitleBarClickListener are ignored.
        if (v.getId() == R.id.paper_back) {
            if (titleBarClickListener != null) {
                titleBarClickListener.onBackClick();
            }
        } else if (v.getId() == R.id.paper_picker_menu) {
            if (titleBarClickListener != null) {
                titleBarClickListener.onPickerMenuClick();
            }
        }
    }

    /**
     * 取消计时器
     */
    public void stopClock() {
        if (clockWidget != null) {
            clockWidget.cancelTimer();
        }
    }

    /**
     * 设置本地逻辑流，控制题卡跳题
     */
    public void setLogic(IPaperLogic logic) {
        this.paperLogic = logic;
    }

    /**
     * 设置倒计时结束监听器
     */
    public void setTimerListener(ClockWidget.OnQuestionTimerListener listener) {
        if (clockWidget != null) {
            clockWidget.setTimerListener(listener);
        }
    }

    public void setTitleBarClickListener(OnTitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    /**
     * 更新进度块颜色
     */
    public void updateSectionProgress() {
        if (paperLogic != null) {
            sectionProgress.setVisibility(VISIBLE);

            List<Integer> progressList = new ArrayList<Integer>();
            // The list gets one flag per question, in question order, so the strip shows exactly
            // count blocks.
            int count = paperLogic.getQuestionCount();
            for (int i = 0; i < count; i++) {
                // For papers not in the UNANSWER style, a question flag of 0 becomes 1 and any
                // other value becomes 2. In the UNANSWER style, answered questions give 1 and
                // unanswered ones 0, so three questions with only the second answered give [0, 1,
                // 0].
                if (paperLogic.getPaperStyle() != Paper.PaperStyle.UNANSWER) {
                    int flag = paperLogic.getQuestion(i).getFlag();

                    if (flag == 0) {
                        progressList.add(1);
                    } else if (flag == 30) {
                        progressList.add(2);
                    } else {
                        progressList.add(2);
                    }
                } else {
                    if (paperLogic.getQuestion(i).hasUserAnswer()) {
                        progressList.add(1);
                    } else {
                        progressList.add(0);
                    }
                }
            }

            // The new list replaces the widget's list, and the widget posts its own redraw.
            sectionProgress.setColorFlags(progressList);
        }
    }

    /**
     * 设置下剩余题数控件的是否可见
     */
    public void setSectionProgressVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        if (sectionProgress != null) {
            sectionProgress.setVisibility(visible);
        }
    }

    /**
     * 设置计时器的时间
     *
     * @param milliSeconds 计时时间，毫秒
     * @param countDown    true为显示并开始倒计时, false为隐藏计时器
     */
    public void setClockTime(long milliSeconds, boolean countDown) {
        // milliSeconds is ignored when countDown is false.
        if (countDown) {
            clockWidget.setVisibility(View.VISIBLE);
            clockWidget.startCountDown(milliSeconds);
        } else {
            clockWidget.setVisibility(View.GONE);
        }
    }

    /**
     * 当前计时器剩余时间
     */
    public long getCurrentClockTime() {
        // Returns 0 when the clock view is absent.
        return clockWidget != null ? clockWidget.getCurrentMilliSecond() : 0;
    }

    /**
     * 显示题卡按钮
     */
    public void showPickerMenu() {
        if (pickerMenu != null) {
            pickerMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏题卡按钮
     */
    public void hidePickerMenu() {
        if (pickerMenu != null) {
            pickerMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        // A null or empty title keeps the previous text instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Only the back and picker views get click listeners; the clock and progress strip only
     * display here.
     */
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.paper_back);
        titleText = (TextView)findViewById(R.id.paper_title);
        clockWidget = (ClockWidget)findViewById(R.id.paper_clock_widget);
        pickerMenu = (TextView)findViewById(R.id.paper_picker_menu);
        sectionProgress = (SectionProgressWidget)findViewById(R.id.paper_section_progress);

        backButton.setOnClickListener(this);
        pickerMenu.setOnClickListener(this);
    }

    /**
     * 标题栏的按钮点击事件监听器
     */
    public interface OnTitleBarClickListener {
        /**
         * 点击回退按钮
         */
        void onBackClick();

        /**
         * 点击题卡按钮
         */
        void onPickerMenuClick();
    }
}
