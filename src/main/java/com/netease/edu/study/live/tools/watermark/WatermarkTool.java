/*
 * Puts a watermark view over a live player's anchor. The constructor builds a WaterMarker from a
 * WatermarkToolConfig only when the config is non-null, the anchor is a FrameLayout and the config
 * is enabled. It then adds the view to the anchor, filling it and centred. start() and stop() pass
 * through to the WaterMarker and do nothing when none was created. No code here removes the view
 * from the anchor again.
 */
package com.netease.edu.study.live.tools.watermark;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.LiveTool;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.player.ui.watermark.WaterMarker;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;

/**
 * 水印工具，负责在直播播放器上添加水印
 */
public class WatermarkTool extends LiveTool
{
    private final static String TAG = "WatermarkTool";

    private WaterMarker watermark;

    public WatermarkTool(FragmentManager fragmentManager,
                         View parent,
                         long currentUserId,
                         String accountRoomId,
                         View anchor,
                         WatermarkToolConfig watermarkToolConfig) {
        super(fragmentManager, parent, currentUserId, accountRoomId);
        // A null anchor fails the instanceof check as well. In the failure branch, watermark stays
        // null, so start() and stop() become no-ops.
        if(watermarkToolConfig != null && anchor != null && anchor instanceof FrameLayout){
            this.watermark = createWatermark(watermarkToolConfig, anchor.getContext());
            addWatermarkView(watermark,(FrameLayout)anchor);
            LiveLogUtil.info(TAG, "init watermark tool successful");
        }else{
            LiveLogUtil.info(TAG,
                            "init watermark tool error, " +
                                    "config = null or anchor = null or anchor.parent not ViewGroup");
        }
    }

    /**
     * A null watermark, which a disabled config produces, is only logged and adds nothing to the
     * anchor.
     */
    private static void addWatermarkView(WaterMarker watermark,FrameLayout root) {
        if(watermark == null){
            LiveLogUtil.info(TAG, "no need to layout watermark view");
        }else{
            LiveLogUtil.info(TAG, "layout watermark view");
            // The view matches the anchor's full size, so the watermark covers the whole player
            // area.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            root.addView(watermark, params);
        }
    }

    /**
     * Returns null when the config is disabled (type 0). Otherwise content is always set, and each
     * style field is copied only if the config holds a non-null value; every other field keeps
     * whatever WatermarkConfig starts with. For example, alpha 0.5f with textSize null overrides
     * alpha only.
     */
    private static WaterMarker createWatermark(WatermarkToolConfig watermarkToolConfig, Context context) {
        WaterMarker result = null;
        if(watermarkToolConfig.isEnabled()){
            LiveLogUtil.info(TAG, "create watermark view");
            result = new WaterMarker(context);

            WatermarkConfig config = new WatermarkConfig(true);
            config.setEnableWatermark(true);
            config.setWaterMarkContent(watermarkToolConfig.getContent());

            Float alpha = watermarkToolConfig.getAlpha();
            if(alpha != null){
                config.setWaterMarkAlpha(alpha);
                LiveLogUtil.info(TAG, "custom config，alpha = " + alpha);
            }

            Integer textSize = watermarkToolConfig.getTextSize();
            if(textSize != null){
                config.setWaterMarkTextSize(textSize);
                LiveLogUtil.info(TAG, "custom config，textSize = " + textSize);
            }

            Integer textColor = watermarkToolConfig.getTextColor();
            if(textColor != null){
                config.setWaterMarkTextColor(watermarkToolConfig.getTextColor());
                LiveLogUtil.info(TAG, "custom config，textColor = " + textColor);
            }

            Integer interval = watermarkToolConfig.getIntervalTime();
            if(interval != null){
                config.setWaterMarkIntervalTime(interval);
                LiveLogUtil.info(TAG, "custom config，interval = " + interval);
            }

            Integer liveTime = watermarkToolConfig.getLifeTime();
            if(liveTime != null){
                config.setWaterMarkLifeTime(liveTime);
                LiveLogUtil.info(TAG, "custom config，lifeTime = " + liveTime);
            }

            // The fixed id lets the added watermark view be found by id inside the anchor.
            result.setId(R.id.live_watermark_tool_container);
            result.setWatermarkConfig(config);
        }else{
            LiveLogUtil.info(TAG, "no need to create watermark view");
        }
        return result;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void start() {
        if(this.watermark != null){
            LiveLogUtil.info(TAG,"show watermark");
            this.watermark.start();
        }
    }

    @Override
    public void stop() {
        if(this.watermark != null){
            LiveLogUtil.info(TAG,"stop watermark");
            this.watermark.stop();
        }
    }
}
