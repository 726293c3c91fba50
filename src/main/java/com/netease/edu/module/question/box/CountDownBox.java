/*
 * Shows a countdown in a text view that ticks once per second from a given duration, plus a tip
 * image that appears once one minute or less remains. startCountDown replaces any running timer.
 * The anonymous CountDownTimer updates the text and currentMilliSecond on each tick. When it
 * finishes, it hides both views and calls the optional OnQuestionTimerListener. Style switches the
 * tip background, clock icon and text color between two resource sets.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.module.question.R;

public class CountDownBox extends RelativeLayout
{
    private ImageView pendingTipView;
    private TextView  timeCountView;

    /**
     * Defaults to YELLOW; initView applies it, and setStyle re-applies resources only when the
     * value actually changes.
     */
    private Style                    style = Style.YELLOW;
    private CountDownTimer           timer;
    private OnQuestionTimerListener  timerListener;
    /**
     * Remaining time as of the last tick; it starts at 0 and is not reset by cancelTimer or
     * onFinish.
     */
    private long                     currentMilliSecond;

    public CountDownBox(Context context)
    {
        this(context, null);
    }

    public CountDownBox(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CountDownBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setStyle(Style style)
    {
        if (this.style != style) {
            this.style = style;
            updateStyle();
        }
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.box_count_down, this);

        pendingTipView = (ImageView)findViewById(R.id.paper_pending_tip);
        timeCountView = (TextView)findViewById(R.id.paper_time_count);
        updateStyle();
    }

    private void updateStyle()
    {
        // If the inflated layout lacks either view, styling is skipped instead of failing.
        if (null == pendingTipView || null == timeCountView) {
            return;
        }

        if (this.style == Style.YELLOW) {
            pendingTipView.setBackgroundResource(R.drawable.img_submit_tag_paper);
            timeCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_clock_paper), null, null, null);
            timeCountView.setTextColor(getResources().getColor(R.color.fc9));
        } else if (this.style == Style.ORANGE) {
            pendingTipView.setBackgroundResource(R.drawable.img_submit_tag_editor);
            timeCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_clock_editor), null, null, null);
            timeCountView.setTextColor(getResources().getColor(R.color.fc7));
        }
    }

    /**
     * Stops the ticks without calling onFinish, so the listener is not notified and the text and
     * tip keep their last state.
     */
    public void cancelTimer()
    {
        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * 开始倒计时。
     * 
     * @param ms 倒计时时间
     */
    public void startCountDown(long ms)
    {
        timeCountView.setVisibility(VISIBLE);
        // Durations under one second are raised to 1000 ms, e.g. startCountDown(0) still runs a
        // one-second countdown that ends in onFinish.
        final long m = ms > 1000 ? ms : 1000;

        // 如果题目还有不到一分钟则会提醒有未通过提醒
        if (m <= 60 * 1000) {
            pendingTipView.setVisibility(VISIBLE);
        } else {
            pendingTipView.setVisibility(GONE);
        }

        // Cancelling first keeps only one timer writing to the views and firing the listener.
        if (null != timer) {
            timer.cancel();
        }
        timer = new CountDownTimer(m, 1000) {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // This only ever shows the tip; it stays visible until onFinish hides it.
                if (millisUntilFinished <= 60 * 1000) {
                    pendingTipView.setVisibility(VISIBLE);
                }
                currentMilliSecond = millisUntilFinished;
                timeCountView.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish()
            {
                timeCountView.setText("00:00");
                timeCountView.setVisibility(GONE);
                pendingTipView.setVisibility(GONE);

                if (null != timerListener)
                    timerListener.onFinished();
            }
        }.start();

        // Sets the starting text right away so the full duration is shown before the first tick
        // arrives.
        timeCountView.setText(formatTime(m));

    }

    public void setTimerListener(OnQuestionTimerListener timerListener)
    {
        this.timerListener = timerListener;
    }

    public long getCurrentMilliSecond()
    {
        return currentMilliSecond;
    }

    /**
     * 将毫秒数格式化为时间
     */
    private String formatTime(long ms)
    {
        long tmp = ms;
        String time = "00:00";
        // Zero or negative input returns "00:00". Hours are taken off first, then minutes, then
        // whole seconds, e.g. 3725000 ms gives 1 h, 2 min, 5 s and "01:02:05", while 59999 ms
        // gives "00:59" because leftover milliseconds are dropped.
        if (tmp > 0) {
            long hour = 0, minute = 0, second = 0;
            if (tmp >= 60 * 60 * 1000) {
                hour = tmp / (60 * 60 * 1000);
                tmp %= 60 * 60 * 1000;
            }
            if (tmp >= 60 * 1000) {
                minute = tmp / (60 * 1000);
                tmp %= 60 * 1000;
            }
            second = tmp / (1000);

            StringBuilder builder = new StringBuilder();
            String h = "";
            // The hour part and its colon appear only when at least one full hour remains, so
            // shorter times read mm:ss.
            if (hour > 0) {
                h = String.format("%02d", hour);
            }
            String m = String.format("%02d", minute);
            String s = String.format("%02d", second);
            if (!h.equals("")) {
                builder.append(h).append(":");
            }
            builder.append(m).append(":").append(s);

            time = builder.toString();
        }
        return time;

    }

    public enum Style {
        YELLOW, ORANGE
    }

    /**
     * Called only from onFinish, when a countdown runs out, never on cancelTimer.
     */
    public interface OnQuestionTimerListener
    {
        public void onFinished();
    }

}
