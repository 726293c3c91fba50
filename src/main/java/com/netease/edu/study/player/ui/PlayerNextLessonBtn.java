/*
 * Text button that, once bound to a controller, closes any open popup and then plays the next
 * lesson when tapped. bind must run before the first tap, because the click handler reads the
 * controller without a null check.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.controller.PlayerControllerBase;

public class PlayerNextLessonBtn extends TextView {
    private PlayerControllerBase controller;

    public PlayerNextLessonBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClick();
    }

    public PlayerNextLessonBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClick();
    }

    public PlayerNextLessonBtn(Context context) {
        super(context);
        initClick();
    }

    /**
     * A tap first closes any open popup through showPopupWindow(null, false), and only then asks
     * the controller to play the next lesson.
     */
    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showPopupWindow(null, false);
                openNextLesson();
            }
        });
    }
    /**
     * Passes the request on to the controller; closing the popup stays in the click handler, so it
     * happens first.
     */
    private void openNextLesson(){
        controller.playNextLesson();
    }

    /**
     * Stores the controller that the click handler uses; a later call replaces it.
     */
    public void bind(PlayerControllerBase controller) {
        this.controller = controller;
    }
}
