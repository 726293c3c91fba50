/*
 * Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): a row
 * of a few Unicode emoji and a delete key ("/DEL", the kit's key for it), each reported to the listener.
 */
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmoticonPickerView extends LinearLayout {

    private static final String[] KEYS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDC4D", "\uD83D\uDC4F", "/DEL"};

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(final IEmoticonSelectedListener listener) {
        removeAllViews();
        for (final String key : KEYS) {
            TextView keyView = new TextView(getContext());
            keyView.setText(key.equals("/DEL") ? "\u232B" : key);
            keyView.setTextSize(24);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmojiSelected(key);
                }
            });
            addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
