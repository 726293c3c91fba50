/*
 * A button that, when tapped in landscape, switches its activity to portrait.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.data.PlayerDataGroupLesson;

/**
 * 选集：横屏时点击回到竖屏，露出课时列表
 */
public class PlayerChooseVideoBtn extends TextView {

    private PlayerDataGroupLesson lesson;

    public PlayerChooseVideoBtn(Context context) {
        this(context, null);
    }

    public PlayerChooseVideoBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setupView supplies a lesson, when already in portrait, or
                // when the view's context is not an Activity.
                if (lesson != null && lesson.getCommonData().isLandscape() && getContext() instanceof Activity) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    public void setupView(PlayerDataGroupLesson lesson) {
        this.lesson = lesson;
    }
}
