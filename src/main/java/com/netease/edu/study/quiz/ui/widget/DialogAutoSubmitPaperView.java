/*
 * Builds the content view for an auto-submit dialog: it inflates its layout into this LinearLayout
 * and looks up the title and message text views. All three constructors lead to the three-argument
 * one, which runs initView once.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;

public class DialogAutoSubmitPaperView extends LinearLayout {
    
    private TextView titleView;
    
    private TextView messageView;
    
    public DialogAutoSubmitPaperView(Context context) {
        this(context, null);
    }
    
    public DialogAutoSubmitPaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DialogAutoSubmitPaperView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout before the
        // lookups run.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_auto_submit,
                this, true);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
    }

}
