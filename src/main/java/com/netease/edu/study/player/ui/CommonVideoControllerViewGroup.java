/*
 * Video controller bar that inflates an extra layout holding a quality button into the parent's
 * container and binds that button together with the rest of the bar.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerDataInterface;

/**
 * 通用视频的控制栏，多一个清晰度按钮
 */
public class CommonVideoControllerViewGroup extends VideoControllerViewGroup {

    private PlayerQualityBtn qualityBtn;

    public CommonVideoControllerViewGroup(Context context) {
        super(context);
        // Runs after super(context), so the parent's container already exists when this layout is
        // attached to it.
        LayoutInflater.from(context).inflate(R.layout.widget_common_video_controller, container);
        qualityBtn = (PlayerQualityBtn) findViewById(R.id.quality_btn);
    }

    @Override
    public void bindData(VideoControllerDataInterface controllerData, PlayerControllerBase controller) {
        super.bindData(controllerData, controller);
        // The cast requires the data to be a PlayerDataGroupBase; any other
        // VideoControllerDataInterface throws ClassCastException.
        qualityBtn.bind((PlayerDataGroupBase) controllerData, controller);
    }
}
