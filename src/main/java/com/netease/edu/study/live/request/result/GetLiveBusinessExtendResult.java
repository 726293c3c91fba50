/*
 * Read-only holder filled from the business-extend response. check accepts any response, so every
 * field may be absent: objects then read as null, liveType as 0 and both flags as false.
 */
package com.netease.edu.study.live.request.result;

import com.netease.edu.study.live.model.ReferInfo;
import com.netease.edu.study.live.model.dto.SpeakerInfoDto;
import com.netease.framework.model.LegalModel;

/**
 * 直播间的业务信息：类型（10 为课程内直播）、主讲人、所属课程，是否需付费、是否已订阅
 */
public class GetLiveBusinessExtendResult implements LegalModel {

    private int liveType;
    private SpeakerInfoDto presenterInfo;
    private ReferInfo referInfo;
    private boolean needPay;
    private boolean subscribed;

    public int getLiveType() {
        return liveType;
    }

    public SpeakerInfoDto getPresenterInfo() {
        return presenterInfo;
    }

    public ReferInfo getReferInfo() {
        return referInfo;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public boolean check() {
        return true;
    }
}
