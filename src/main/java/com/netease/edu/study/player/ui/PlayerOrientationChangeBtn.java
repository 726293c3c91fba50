/*
 * Image button that switches a lesson between landscape/full-screen and portrait, with separate
 * icons for PDF content (rotate icons) and video content (enter or leave full screen). bind sets
 * the first icon and visibility from the shared PlayerCommonData and registers for orientation and
 * multi-window callbacks, which then keep icon and visibility current. onDetachedFromWindow
 * removes both registrations. A tap hides the controller, reports a statistics event for the
 * orientation in use before the change, and asks the controller for the opposite full-screen
 * state. Taps and callbacks read dataGroup without null checks, so they assume bind has run.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.statistics.PlayerStatistics;

public class PlayerOrientationChangeBtn extends ImageView
        implements PlayerCommonData.OnScreenOrientationChangeListener, PlayerCommonData.OnIsInMultiWindowModeListener {

    private PlayerControllerBase controller;
    private PlayerDataGroupBase dataGroup;

    public PlayerOrientationChangeBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClick();
    }

    public PlayerOrientationChangeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClick();
    }

    public PlayerOrientationChangeBtn(Context context) {
        super(context);
        initClick();
    }

    private void initClick() {
        // The order matters: trackOrientationChange must read isLandscape before setFullScreen
        // changes it, so the event records the orientation being left.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showController(false);
                trackOrientationChange();
                // Asks for the opposite of the current landscape flag, passing true as the second
                // argument.
                controller.setFullScreen(!dataGroup.getCommonData().isLandscape(), true);
            }
        });
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean isFullScreen) {
        // Content that is neither PDF nor video keeps its current icon.
        if (dataGroup.isPdf()) {
            if (isLandscape) {
                setImageResource(R.drawable.ic_pdf_turn_to_portait);
            } else {
                setImageResource(R.drawable.ic_pdf_turn_to_landscap);
            }
        } else if (dataGroup.isVideo()) {
            if (isLandscape) {
                setImageResource(R.drawable.selector_btn_leave_fullscreen);
            } else {
                setImageResource(R.drawable.selector_btn_enter_fullscreen);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isMultiWindowMode) {
        // Hidden in multi-window mode and shown otherwise, whatever the content type.
        if (isMultiWindowMode) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the same icons as onScreenOrientationChanged, so the button is right before the first
     * callback arrives.
     */
    public void bind(PlayerDataGroupBase dataGroup, PlayerControllerBase controller) {
        this.dataGroup = dataGroup;
        this.controller = controller;
        if (this.dataGroup.isVideo()) {
            if (this.dataGroup.getCommonData().isLandscape()) {
                setImageResource(R.drawable.selector_btn_leave_fullscreen);
            } else {
                setImageResource(R.drawable.selector_btn_enter_fullscreen);
            }
        } else if (this.dataGroup.isPdf()) {
            if (this.dataGroup.getCommonData().isLandscape()) {
                setImageResource(R.drawable.ic_pdf_turn_to_portait);
            } else {
                setImageResource(R.drawable.ic_pdf_turn_to_landscap);
            }
        }
        // isInMultiWindowMode exists only from API 24 (N). On older versions the visibility is
        // left as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 不支持分屏 或 非分屏模式时显示
            if (!(getContext() instanceof Activity) || !((Activity) getContext()).isInMultiWindowMode()) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }

        // Listeners are registered only after the first state is set.
        this.dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        this.dataGroup.getCommonData().addOnIsInMultiWindowModeListener((PlayerCommonData.OnIsInMultiWindowModeListener) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only when bind has set dataGroup.
        if (dataGroup != null) {
            dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
            dataGroup.getCommonData().removeOnIsInMultiWindowModeListener((PlayerCommonData.OnIsInMultiWindowModeListener) this);
        }
    }

    /**
     * Reports event id 1504 for PDF and 1406 for video. The label names the orientation before the
     * toggle: portrait or landscape for PDF, and small screen or landscape for video.
     */
    private void trackOrientationChange() {
        if (dataGroup.isPdf()) {
            if (!dataGroup.getCommonData().isLandscape()) {
                PlayerStatistics.getInstance().reportEvent(1504, "竖屏", null, dataGroup);
            } else {
                PlayerStatistics.getInstance().reportEvent(1504, "横屏", null, dataGroup);
            }
        } else if (dataGroup.isVideo()) {
            if (!dataGroup.getCommonData().isLandscape()) {
                PlayerStatistics.getInstance().reportEvent(1406, "小屏", null, dataGroup);
            } else {
                PlayerStatistics.getInstance().reportEvent(1406, "横屏", null, dataGroup);
            }
        }
    }
}
