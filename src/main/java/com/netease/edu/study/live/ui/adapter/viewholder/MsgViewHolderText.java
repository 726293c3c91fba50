/*
 * Fills the content area of a message row with the message's text, using the base class hooks for
 * layout, view lookup and binding.
 */
package com.netease.edu.study.live.ui.adapter.viewholder;

import android.widget.TextView;

import com.netease.edu.study.live.R;

/**
 * 文字消息
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_message_item_text;
    }

    @Override
    protected void initContentViews() {
        bodyText = (TextView) findView(R.id.message_item_text_body);
    }

    @Override
    protected void bindContent() {
        bodyText.setText(message.getContent());
    }
}
