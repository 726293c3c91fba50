/*
 * Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven): an
 * avatar view that loads the avatar URL at the thumbnail size. The account only keys the kit's user-profile
 * cache, which the stand-in has not.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String url, int thumbSize) {
        Glide.with(getContext().getApplicationContext()).load(url).override(thumbSize, thumbSize).into(this);
    }

    public void loadAvatar(String url, int thumbSize, String account) {
        loadAvatar(url, thumbSize);
    }
}
