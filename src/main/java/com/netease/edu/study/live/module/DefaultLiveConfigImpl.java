/*
 * Fallback ILiveModuleConfig that LiveInstance uses when the app gives no config. Most answers are
 * constants: FLV streams, NORMAL mic mode, MOOC style, sharing on with the new share interface,
 * and no source button, bottom guide or close icon. Display text comes from string resources, and
 * isNeedSubscribe is the only answer that depends on the room.
 */
package com.netease.edu.study.live.module;

import android.content.Intent;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.tools.watermark.WatermarkToolConfig;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;

/**
 * 直播模块的缺省配置：FLV 直播流，不连麦，可分享；只有独立直播间可订阅
 */
public class DefaultLiveConfigImpl implements ILiveModuleConfig {

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public String getSpeakerTitle() {
        return ResourcesUtils.getString(R.string.live_speaker_title);
    }

    @Override
    public String getSpeakerTitleStringId() {
        // Returns the resource name as text, not the resolved string, so it must name the same
        // resource getSpeakerTitle reads.
        return "R.string.live_speaker_title";
    }

    @Override
    public String getAdministratorTitle() {
        return ResourcesUtils.getString(R.string.live_administrator_title);
    }

    @Override
    public String getNimHost() {
        // No custom NIM host is given.
        return null;
    }

    @Override
    public boolean isNeedNimInit() {
        return true;
    }

    @Override
    public LiveStream getLiveStream() {
        return LiveStream.FLV;
    }

    @Override
    public MicroMode getRequestMicroMode() {
        return MicroMode.NORMAL;
    }

    @Override
    public Style getStyle() {
        return Style.MOOC;
    }

    /**
     * Empty, so share results are ignored by default.
     */
    @Override
    public void handleShareResultReceived(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isNeedFromSourceBtn() {
        return false;
    }

    @Override
    public String getFromSourceBtnText() {
        // Empty text; the source button is off anyway because isNeedFromSourceBtn returns false.
        return "";
    }

    @Override
    public FromSourceType getFromSourceType() {
        return FromSourceType.COURSE;
    }

    @Override
    public boolean getWatchLiveToggleOnMobileNetwork() {
        return false;
    }

    @Override
    public boolean isNeedSubscribe(Room room) {
        // Null-safe: a null room gives false; otherwise the room's own independent-type check
        // decides.
        return room != null && room.isRoomOfIndependentType();
    }

    @Override
    public boolean isNeedBottomGuide() {
        return false;
    }

    @Override
    public boolean useNewShareInterface() {
        return true;
    }

    @Override
    public boolean isDelayLoadingShareImage() {
        return false;
    }

    @Override
    public boolean isNeedShare() {
        return true;
    }

    @Override
    public boolean isShowEnrollLoading() {
        return true;
    }

    @Override
    public boolean getNewAnswerToggle() {
        // false keeps per-question answer submission off.
        return false;
    }

    @Override
    public String getInputPanelNotLoginText() {
        return ResourcesUtils.getString(R.string.live_input_panel_not_login);
    }

    @Override
    public boolean needHideGoLoginBtn() {
        return false;
    }

    @Override
    public String getGoLoginBtnText() {
        return ResourcesUtils.getString(R.string.live_go_to_login_hint);
    }

    @Override
    public boolean needCloseIconBtn() {
        return false;
    }

    @Override
    public String getSubscribedHint() {
        return ResourcesUtils.getString(R.string.live_subscribed_hint);
    }

    @Override
    public String getGoSubscribeBtnHint() {
        // Empty hint text for the subscribe button.
        return "";
    }

    @Override
    public WatermarkToolConfig.Builder configWatermarkConfigBuilder(WatermarkToolConfig.Builder builder) {
        // Returns the builder unchanged, so the watermark config stays as it was passed in.
        return builder;
    }
}
