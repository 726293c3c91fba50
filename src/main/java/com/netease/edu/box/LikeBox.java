/*
 * Shows the like icon from a selector drawable; the liked flag is stored separately and only
 * becomes the view's selected state when update runs.
 */
package com.netease.edu.box;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 收藏/喜欢图标：已喜欢时显示选中态
 */
public class LikeBox extends AppCompatImageView {

    private boolean liked;

    public LikeBox(Context context) {
        this(context, null);
    }

    public LikeBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.edu_box_like_selector);
    }

    /**
     * 调用 update() 后生效
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void update() {
        setSelected(liked);
    }
}
