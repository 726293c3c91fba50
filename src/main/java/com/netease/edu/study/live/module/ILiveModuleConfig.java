/*
 * App-supplied settings and hooks for the live module, read through LiveInstance.getConfig. They
 * cover texts, stream format, mic mode, style, sharing, login and subscribe buttons, and watermark
 * setup. DefaultLiveConfigImpl gives the default answer for each one.
 */
package com.netease.edu.study.live.module;

import android.content.Intent;

import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.tools.watermark.WatermarkToolConfig;
import com.netease.framework.module.IModuleConfig;

/**
 * 直播模块配置（由应用提供，缺省见 DefaultLiveConfigImpl）
 */
public interface ILiveModuleConfig extends IModuleConfig {

    /**
     * Stream format choice; RTMP, FLV and HLS line up with LiveContentDto's RTMP, FLV and M3U8
     * addresses.
     */
    enum LiveStream {
        RTMP, FLV, HLS
    }

    /**
     * 请麦方式
     */
    enum MicroMode {
        NORMAL, OPTION_ONE
    }

    enum Style {
        MOOC, GREEN, BLUE, RED
    }

    /**
     * 来源按钮打开的页面：课程或报名
     */
    enum FromSourceType {
        COURSE, ENROLL
    }

    void showToast(String message);

    String getSpeakerTitle();

    /**
     * 主讲人称呼的字符串资源名（如 "R.string.xxx"）
     */
    String getSpeakerTitleStringId();

    String getAdministratorTitle();

    /**
     * Host for NIM; the default config returns null.
     */
    String getNimHost();

    boolean isNeedNimInit();

    LiveStream getLiveStream();

    MicroMode getRequestMicroMode();

    Style getStyle();

    /**
     * Receives an activity result from sharing; the default does nothing.
     */
    void handleShareResultReceived(int requestCode, int resultCode, Intent data);

    boolean isNeedFromSourceBtn();

    String getFromSourceBtnText();

    FromSourceType getFromSourceType();

    /**
     * 移动网络下是否直接观看（只提示）
     */
    boolean getWatchLiveToggleOnMobileNetwork();

    /**
     * The only method here that takes the room, so its answer can differ per room.
     */
    boolean isNeedSubscribe(Room room);

    boolean isNeedBottomGuide();

    boolean useNewShareInterface();

    boolean isDelayLoadingShareImage();

    boolean isNeedShare();

    boolean isShowEnrollLoading();

    /**
     * 答题卡可逐题提交
     */
    boolean getNewAnswerToggle();

    String getInputPanelNotLoginText();

    boolean needHideGoLoginBtn();

    String getGoLoginBtnText();

    boolean needCloseIconBtn();

    String getSubscribedHint();

    String getGoSubscribeBtnHint();

    /**
     * 可修改或替换水印配置；返回 null 时用传入的
     */
    WatermarkToolConfig.Builder configWatermarkConfigBuilder(WatermarkToolConfig.Builder builder);
}
