/*
 * Fallback row for messages that have no dedicated holder: it shows a fixed "unsupported" text
 * with an alert icon inside its own container. It styles that container by direction and sender
 * role. The bubble backgrounds from the base class are set to zero so only this container's
 * background is drawn, and its own body styling runs from bindContent after the base layout pass.
 */
package com.netease.edu.study.live.ui.adapter.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.util.Util;
import com.netease.skinswitch.SkinManager;

public class MsgViewHolderUnknown extends MsgViewHolderBase {

    private TextView notSupportText;
    /**
     * Skin values are read once. The text color is read at class load and shared by all instances,
     * while the two drawables are read when each holder is created.
     */
    private static final int bodyTextColor = SkinManager.getInstance().getColor2("color_live_chat_message_body");
    private Drawable leftBubbleDrawable = SkinManager.getInstance().getDrawable2("message_item_left_speaker_selector");
    private Drawable alertIconDrawable = SkinManager.getInstance().getDrawable2("ico_alert_not_support_green");

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_message_item_unknow;
    }

    @Override
    protected void initContentViews() {
        notSupportText = (TextView) findView(R.id.message_not_support_text);
    }

    @Override
    protected void bindContent() {
        // This private method is separate from the base class's private updateBodyLayout. Both
        // run: the base one in bindData, then this one here.
        updateBodyLayout();
        notSupportText.setText(R.string.live_msg_unknown);
    }

    @Override
    protected int getLeftBackgroundRes() {
        // Zero makes the base updateBodyLayout call setBackgroundResource(0), which clears the
        // body background.
        return 0;
    }

    @Override
    protected int getRightBackgroundRes() {
        return 0;
    }

    private void updateBodyLayout() {
        View root = findView(R.id.message_not_support_container);
        ImageView imageView = (ImageView) findView(R.id.message_not_support_image);
        TextView textView = (TextView) findView(R.id.message_not_support_text);
        // Incoming from the speaker: white icon and white text on the skinned speaker bubble.
        // Other incoming senders get the skinned alert icon and the body text color on the normal
        // left bubble.
        if (isIncoming()) {
            if(isFromSpeaker()){
                imageView.setBackgroundResource(R.drawable.ico_alert_not_support_white);
                root.setBackgroundDrawable(leftBubbleDrawable);
                textView.setTextColor(Color.WHITE);
            }else{
                imageView.setBackgroundDrawable(alertIconDrawable);
                root.setBackgroundResource(R.drawable.message_item_left_normal_selector);
                textView.setTextColor(bodyTextColor);
            }
            // Arrow-side padding goes on the left for incoming rows and on the right for outgoing
            // ones, with plain-side padding on the opposite edge.
            root.setPadding(Util.paddingArrowSide, Util.paddingVertical, Util.paddingPlainSide, Util.paddingVertical);
        } else {
            // Outgoing rows use the white icon and white text on the right bubble whatever the
            // sender's role.
            imageView.setBackgroundResource(R.drawable.ico_alert_not_support_white);
            root.setBackgroundResource(R.drawable.message_item_right_selector);
            root.setPadding(Util.paddingPlainSide, Util.paddingVertical, Util.paddingArrowSide, Util.paddingVertical);
            textView.setTextColor(Color.WHITE);
        }
    }
}
