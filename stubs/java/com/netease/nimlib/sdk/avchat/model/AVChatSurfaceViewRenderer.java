/* Stand-in for the IM/chatroom SDK's audio/video chat (an outside service, not served on Maven): the video view, a plain View (no media). */
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVChatSurfaceViewRenderer extends View {

    public AVChatSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
