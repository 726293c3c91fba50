/*
 * Shows a countdown for a paper as mm:ss or hh:mm:ss and reveals a tip view in the last minute.
 * startCountDown replaces any running CountDownTimer, and each tick updates the text and the
 * stored remaining time. On finish the text reads 00:00 and the OnQuestionTimerListener, if set,
 * gets onTimeUp. cancelTimer stops the current timer but keeps the reference.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;

public class ClockWidget extends LinearLayout
{
    private TextView              pendingTipView;
    private TextView              timeCountView;
    
    private CountDownTimer        timer;
    
    private OnQuestionTimerListener timerListener;
    
    /**
     * Written only in onTick, so it holds 0 before the first tick of the first countdown and keeps
     * the last tick's value after finish or cancel.
     */
    private long                  currentMilliSecond;
    
    public ClockWidget(Context context)
    {
        this(context, null);
    }
    
    public ClockWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public ClockWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_clockwidget_layout, this);
        pendingTipView = (TextView) findViewById(R.id.paper_pending_tip);
        timeCountView = (TextView) findViewById(R.id.paper_time_count);
    }
    
    public void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }
    }
    
    public void startCountDown(long time)
    {
        timeCountView.setVisibility(View.VISIBLE);
        // Times under one second are raised to 1000 ms, so even 0 or a negative value runs a
        // one-second countdown that still ends in onFinish.
        if(time < 1000)
        {
            time = 1000;
        }
        if (time <= 1000 * 60)
        {
            // 如果剩余不到1分钟显示提示
            pendingTipView.setVisibility(View.VISIBLE);
        }
        else 
        {
            pendingTipView.setVisibility(View.GONE);
        }
        // Cancelling first stops a previous timer from ticking into the same views after a
        // restart.
        cancelTimer();
        timer = new CountDownTimer(time, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Ticks only ever show the tip; only a later startCountDown with more than a
                // minute hides it again.
                if (millisUntilFinished <= 1000 * 60)
                {
                    // 如果剩余不到1分钟显示提示
                    pendingTipView.setVisibility(View.VISIBLE);
                }
                currentMilliSecond = millisUntilFinished;
                timeCountView.setText(formatTime(millisUntilFinished));
            }
            
            @Override
            public void onFinish()
            {
                timeCountView.setText("00:00");
                if (timerListener != null)
                {
                    timerListener.onTimeUp();
                }
            }
        };
        timer.start();
        // Sets the full starting text directly instead of waiting for a tick; for example, 90000
        // shows 01:30.
        timeCountView.setText(formatTime(time));
    }
    
    public void setTimerListener(OnQuestionTimerListener listener)
    {
        this.timerListener = listener;
    }
    
    public long getCurrentMilliSecond()
    {
        return currentMilliSecond;
    }
    
    private String formatTime(long millisUntilFinished)
    {
        StringBuilder strTime = new StringBuilder();
        if(millisUntilFinished > 0)
        {
            long hour = 0;
            long minute = 0;
            long second = 0;
            // Hours are split off only at 3600000 ms or more, then minutes. For example, 3725000
            // gives 1 h with remainder 125000, then 2 min with remainder 5000, then 5 s, formatted
            // as 01:02:05.
            if (millisUntilFinished >= 1000 * 60 * 60)
            {
                hour = millisUntilFinished / (1000 * 60 * 60);
                millisUntilFinished = millisUntilFinished % (1000 * 60 * 60);
            }
            if (millisUntilFinished >= 1000 * 60)
            {
                minute = millisUntilFinished / (1000 * 60);
                millisUntilFinished = millisUntilFinished % (1000 * 60);
            }
            // Integer division truncates, so 59999 shows 00:59 and any leftover under 1000 ms is
            // dropped.
            second = millisUntilFinished / 1000;
            String strHour = "";
            String strMinute = "";
            String strSecond = "";
            // The hour field appears only when it is positive. %02d pads to two digits but does
            // not cut, so 100 hours prints three digits.
            if(hour > 0)
            {
                strHour = String.format("%02d", hour);
            }
            strMinute = String.format("%02d", minute);
            strSecond = String.format("%02d", second);
            if(!strHour.equals(""))
            {
                strTime.append(strHour);
                strTime.append(":");
            }
            strTime.append(strMinute);
            strTime.append(":");
            strTime.append(strSecond);
        }
        else
        {
            strTime.append("00:00");
        }
        
        return strTime.toString();
    }
    
    public interface OnQuestionTimerListener
    {
        public void onTimeUp();
    }
}
