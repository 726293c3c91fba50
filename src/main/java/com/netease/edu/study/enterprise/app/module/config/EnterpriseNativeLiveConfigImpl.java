/*
 * Sets the enterprise live-room options over DefaultLiveConfigImpl. It uses the blue style, an FLV
 * stream and the normal micro mode, with speaker and assistant titles from string resources. It
 * turns off sharing, subscription, NIM initialisation, the bottom guide, the source button and the
 * mobile-network watch toggle. It turns on the new answer toggle and hides the go-login button.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Intent;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.module.DefaultLiveConfigImpl;
import com.netease.edu.study.live.module.ILiveModuleConfig;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;

public class EnterpriseNativeLiveConfigImpl extends DefaultLiveConfigImpl {

    /**
     * Host and port returned by getNimHost; isNeedNimInit still returns false here.
     */
    private static final String NIM_HOST = "link-ykt.netease.im:8080";

    public EnterpriseNativeLiveConfigImpl() {
        super();
    }

    @Override
    public void showToast(String message) {

        ToastUtil.showToast(message);

    }

    @Override
    public String getSpeakerTitle() {
        return ResourcesUtils.getString(R.string.enterprise_lecture);
    }

    @Override
    public String getSpeakerTitleStringId() {
        // Returns the resource's name as a literal string, not the text that getSpeakerTitle
        // resolves.
        return "R.string.enterprise_lecture";
    }

    @Override
    public String getNimHost() {
        return NIM_HOST;
    }

    @Override
    public String getAdministratorTitle() {
        return ResourcesUtils.getString(R.string.enterprise_teaching_assistant);
    }

    @Override
    public ILiveModuleConfig.LiveStream getLiveStream() {
        return ILiveModuleConfig.LiveStream.FLV;
    }

    @Override
    public ILiveModuleConfig.MicroMode getRequestMicroMode() {
        return ILiveModuleConfig.MicroMode.NORMAL;
    }

    @Override
    public ILiveModuleConfig.Style getStyle() {
        return ILiveModuleConfig.Style.BLUE;
    }

    @Override
    public void handleShareResultReceived(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isNeedFromSourceBtn() {
        return false;
    }

    @Override
    public String getFromSourceBtnText() {
        // Empty text, since isNeedFromSourceBtn turns the source button off.
        return "";
    }

    @Override
    public ILiveModuleConfig.FromSourceType getFromSourceType() {
        return ILiveModuleConfig.FromSourceType.COURSE;
    }

    @Override
    public boolean getWatchLiveToggleOnMobileNetwork() {
        // Watching live on a mobile network is not toggled on.
        return false;
    }

    @Override
    public boolean isNeedNimInit() {
        return false;
    }

    @Override
    public boolean isNeedSubscribe(Room room) {
        return false;
    }

    @Override
    public boolean isNeedBottomGuide() {
        return false;
    }

    @Override
    public boolean useNewShareInterface() {
        return false;
    }

    @Override
    public boolean isDelayLoadingShareImage() {
        return false;
    }

    @Override
    public boolean isNeedShare() {
        return false;
    }

    @Override
    public boolean isShowEnrollLoading() {
        return false;
    }

    @Override
    public boolean getNewAnswerToggle() {
        return true;
    }

    @Override
    public String getInputPanelNotLoginText() {
        // Placeholder for the input panel when the user cannot interact, read from a string
        // resource on each call.
        return ResourcesUtils.getString(R.string.not_joined_can_not_interact);
    }

    @Override
    public boolean needHideGoLoginBtn() {
        return true;
    }

}
