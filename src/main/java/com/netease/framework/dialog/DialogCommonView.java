/*
 * Builds the body of a common dialog. It inflates dialog_common_view into a vertical white
 * LinearLayout and caches the title, message and two button views. Each int overload resolves a
 * string resource and calls the CharSequence version. Title and message hide themselves when their
 * text is empty, while a button becomes visible whenever it is set.
 */
package com.netease.framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.framework.R;

/**
 * 通用对话框内容：标题、正文，左侧取消类按钮（negative）与右侧确认类按钮（positive）。
 * 未设置的部分不显示；按钮点击只调用传入的监听，关闭对话框由调用方负责。
 */
public class DialogCommonView extends LinearLayout {

    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    public DialogCommonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflating with this as the root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.dialog_common_view, this);
        titleView = (TextView) findViewById(R.id.dialog_common_title);
        messageView = (TextView) findViewById(R.id.dialog_common_message);
        negativeButton = (TextView) findViewById(R.id.dialog_common_negative);
        positiveButton = (TextView) findViewById(R.id.dialog_common_positive);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(CharSequence title) {
        setText(titleView, title);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(CharSequence message) {
        setText(messageView, message);
    }

    public void setNegativeButton(int resId, OnClickListener listener) {
        setNegativeButton(getContext().getString(resId), listener);
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    public void setPositiveButton(int resId, OnClickListener listener) {
        setPositiveButton(getContext().getString(resId), listener);
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    private void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text sets the view to GONE, so clearing the title collapses its space.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void setButton(TextView button, CharSequence text, OnClickListener listener) {
        button.setText(text);
        // The listener receives the button view; a null listener clears it.
        button.setOnClickListener(listener);
        // Made visible even when the text is empty.
        button.setVisibility(VISIBLE);
    }
}
