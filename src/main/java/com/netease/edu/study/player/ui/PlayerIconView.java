/*
 * Shows a short-lived feedback badge, an icon plus a text, for volume, brightness and seek
 * gestures, and shows or hides a buffering indicator. bind registers the view with a
 * VideoControllerData as both a gesture-slide listener and a buffer-state listener. Those
 * callbacks lead into the show methods, which set the text and icon and then make the icon
 * container visible; hideIcon and setBufferContainerVisible only change visibility.
 * onDetachedFromWindow removes both registrations, but only when bind has run.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.framework.log.NTLog;

public class PlayerIconView extends LinearLayout implements VideoControllerData.OnGestureViewSlideListener,
        VideoControllerData.OnPlayerBufferStateChangeListener {

    private ImageView feedbackIcon;

    private TextView feedbackText;

    private LinearLayout iconContainer;

    private LinearLayout bufferContainer;

    private PlayerControllerBase controller;

    private VideoControllerData controllerData;

    public PlayerIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PlayerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerIconView(Context context) {
        super(context);
        initViews();
    }

    /**
     * All four children come from the one inflated layout, and the show methods rely on these
     * lookups having found them.
     */
    private void initViews() {
        inflate(getContext(), R.layout.widget_player_voice_speed_pannel, this);
        iconContainer = (LinearLayout) findViewById(R.id.player_icon_container);
        bufferContainer = (LinearLayout) findViewById(R.id.video_buffer_container);
        feedbackIcon = (ImageView) findViewById(R.id.player_fb_img);
        feedbackText = (TextView) findViewById(R.id.player_fb_text);
    }

    /**
     * The value is shown as given with a percent sign, so 35 shows "35%". Only exactly 0 switches
     * to the mute icon.
     */
    public void showVoice(int voiceProp) {
        feedbackText.setText(voiceProp + "%");
        if (voiceProp == 0) {
            feedbackIcon.setImageResource(R.drawable.ic_player_mute);
        } else {
            feedbackIcon.setImageResource(R.drawable.ic_player_sound);
        }
        iconContainer.setVisibility(VISIBLE);
    }

    /**
     * Millisecond values are cut to whole seconds by integer division. For example, position 75500
     * and duration 600000 give "01:15/10:00". isPlus picks the forward or backward icon.
     */
    public void showPosition(boolean isPlus, int position, int duration) {
        feedbackText.setText(DateUtils.formatElapsedTime(position / 1000) + "/"
                + DateUtils.formatElapsedTime(duration / 1000));
        if (isPlus) {
            feedbackIcon.setImageResource(R.drawable.ic_player_forward);
        } else {
            feedbackIcon.setImageResource(R.drawable.ic_player_backward);
        }
        iconContainer.setVisibility(VISIBLE);
    }

    private void showLight(int lightProp) {
        feedbackText.setText(lightProp + "%");
        feedbackIcon.setImageResource(R.drawable.ic_player_light);
        iconContainer.setVisibility(VISIBLE);
    }

    /**
     * Registers this view on the data object for both kinds of callback; onDetachedFromWindow
     * undoes this.
     */
    public void bind(VideoControllerData controllerData, PlayerControllerBase controller) {
        this.controllerData = controllerData;
        this.controller = controller;
        this.controllerData.addOnGestureViewSlideListener((VideoControllerData.OnGestureViewSlideListener) this);
        this.controllerData.addOnPlayerBufferStateChangeListener((VideoControllerData.OnPlayerBufferStateChangeListener) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controllerData != null) {
            controllerData.removeOnGestureViewSlideListener((VideoControllerData.OnGestureViewSlideListener) this);
            controllerData.removeOnPlayerBufferStateChangeListener((VideoControllerData.OnPlayerBufferStateChangeListener) this);
        }
    }

    @Override
    public void onAdjustVoice(int voiceProp) {
        NTLog.debug("PlayerIconView", "onAdjustVoice");
        showVoice(voiceProp);
    }

    @Override
    public void onAdjustLight(int lightProp) {
        NTLog.debug("PlayerIconView", "onAdjustLight");
        showLight(lightProp);
    }

    @Override
    public void onAdjustPosition(boolean isPlus, int position, int duration) {
        NTLog.debug("PlayerIconView", "onAdjustPosition");
        showPosition(isPlus, position, duration);
    }

    @Override
    public void hideIcon() {
        iconContainer.setVisibility(GONE);
    }

    @Override
    public void setBufferContainerVisible(boolean visible) {
        bufferContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
