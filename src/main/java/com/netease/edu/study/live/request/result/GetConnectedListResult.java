/*
 * Parsed response of the connected-list call; check accepts any content.
 */
package com.netease.edu.study.live.request.result;

import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;

/**
 * 连麦成员及直播间当前的状态码
 */
public class GetConnectedListResult implements LegalModel {

    private int liveStatus;
    private ArrayList<ConnectedMember> connectedList;

    public int getLiveStatus() {
        return liveStatus;
    }

    public ArrayList<ConnectedMember> getConnectedList() {
        // A missing list is replaced by a new empty list on each call, so callers never get null
        // here.
        return connectedList != null ? connectedList : new ArrayList<ConnectedMember>();
    }

    @Override
    public boolean check() {
        return true;
    }
}
