/*
 * Interface for the interactive state of one live room: the members now on the mic, this user's
 * own mic request state and mode, and a map from account to reported volume. It extends
 * Serializable, so it can be serialized along with the Room that holds it through
 * getInteractionRoom.
 */
package com.netease.edu.study.live.model;

import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.edu.study.live.ui.widget.InteractionRequestBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 互动直播间：连麦成员、本人的请麦状态与方式、说话人音量
 */
public interface InteractionRoom extends Serializable {

    ArrayList<ConnectedMember> getConnectedMembers();

    void setConnectedMembers(ArrayList<ConnectedMember> connectedMembers);

    InteractionRequestBox.State getInteractionRequestGlobalState();

    void setInteractionRequestGlobalState(InteractionRequestBox.State state);

    InteractionRequestBox.Mode getInteractionRequestGlobalMode();

    void setInteractionRequestGlobalMode(InteractionRequestBox.Mode mode);

    /**
     * 帐号到音量
     */
    Map<String, Integer> getReportSpeakers();

    void setReportSpeakers(Map<String, Integer> reportSpeakers);
}
