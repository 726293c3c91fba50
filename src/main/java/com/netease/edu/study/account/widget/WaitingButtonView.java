/*
 * A container button whose label can be swapped for a waiting indicator while work is in progress.
 * initView inflates the layout, reads the enabled state and the label from XML attributes, and
 * applies a skinned background. showWaiting and hideWaiting then toggle the label, the indicator
 * and whether the container is clickable.
 */
package com.netease.edu.study.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.account.R;
import com.netease.skinswitch.SkinManager;

/**
 * 按钮，用于显示按钮，提交数据等时的等待状态
 */
public class WaitingButtonView extends RelativeLayout {
    private TextView buttonText;
    private View waitingView;

    public WaitingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public WaitingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.account_view_waiting_button, this, true);
        buttonText = (TextView) findViewById(R.id.button);
        waitingView = findViewById(R.id.waiting);

        // The inner text view is not clickable, so it does not consume touches and they reach this
        // container.
        buttonText.setClickable(false);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaitingButtonView);
        // The button is disabled when the enable attribute is absent.
        boolean enable = typedArray.getBoolean(R.styleable.WaitingButtonView_enable, false);
        setEnabled(enable);
        String text = typedArray.getString(R.styleable.WaitingButtonView_buttonText);
        typedArray.recycle();

        setText(text);
        setBackground(SkinManager.getInstance().getDrawable2("selector_button_fc0"));
    }

    public void setText(String text) {
        // Null or empty text is ignored, so a missing buttonText attribute keeps the layout's own
        // label.
        if (TextUtils.isEmpty(text) || buttonText == null) {
            return;
        }
        buttonText.setText(text);
    }

    public void showWaiting() {
        setClickable(false);
        // INVISIBLE rather than GONE keeps the label's space, so the button keeps its size while
        // the indicator shows.
        buttonText.setVisibility(INVISIBLE);
        waitingView.setVisibility(VISIBLE);
    }

    public void hideWaiting() {
        setClickable(true);
        buttonText.setVisibility(VISIBLE);
        waitingView.setVisibility(GONE);
    }
}
