/*
 * Turns a text view into a send button that stays disabled from startSending until stopSending
 * re-enables it.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 发送按钮：消息发出到有结果之间不可再点
 */
public class SendingButton extends TextView {

    public SendingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSending() {
        setEnabled(false);
    }

    public void stopSending() {
        setEnabled(true);
    }
}
