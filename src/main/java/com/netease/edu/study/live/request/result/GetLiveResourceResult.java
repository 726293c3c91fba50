/*
 * Holder for the live-resource response. Getters return the fields unchanged, including null for
 * absent objects and lists, and check rejects only a response without live content.
 */
package com.netease.edu.study.live.request.result;

import com.netease.edu.study.live.model.dto.ChatRoomInfoDto;
import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.model.dto.LiveContentDto;
import com.netease.edu.study.live.model.dto.LiveToolSupportDto;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;

/**
 * 直播间资源：直播内容、聊天室与云信帐号、连麦成员、工具支持，及所在场景与 EDS 鉴权
 */
public class GetLiveResourceResult implements LegalModel {

    private LiveContentDto liveContent;
    private ChatRoomInfoDto chatRoom;
    private ArrayList<ConnectedMember> connectedList;
    private LiveToolSupportDto livePlugSupport;
    private String applicationId;
    private String sceneType;
    private String sceneId;
    private String edsAuthorization;
    /**
     * Reads false when the response leaves it out.
     */
    private boolean anonymousUser;

    public LiveContentDto getLiveContent() {
        return liveContent;
    }

    public ChatRoomInfoDto getChatRoom() {
        return chatRoom;
    }

    public ArrayList<ConnectedMember> getConnectedList() {
        return connectedList;
    }

    public LiveToolSupportDto getLivePlugSupport() {
        return livePlugSupport;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getEdsAuthorization() {
        return edsAuthorization;
    }

    public boolean isAnonymousUser() {
        return anonymousUser;
    }

    @Override
    public boolean check() {
        // Only liveContent is required. chatRoom, connectedList and the scene and EDS strings can
        // still be null after a passing check, so callers need to test them.
        return liveContent != null;
    }
}
