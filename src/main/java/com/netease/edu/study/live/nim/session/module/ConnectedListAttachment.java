/*
 * Gson fills this attachment for three broadcast types. type tells them apart, and
 * getConnectedList returns data as parsed, which can be null.
 */
package com.netease.edu.study.live.nim.session.module;

import com.netease.edu.study.live.model.dto.ConnectedMember;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

/**
 * 连麦广播：type 102 连麦成员变化（data 为全部连麦成员），103 直播开始，104 直播结束
 */
public class ConnectedListAttachment implements MsgAttachment {

    public int type;
    private ArrayList<ConnectedMember> data;

    public ArrayList<ConnectedMember> getConnectedList() {
        return data;
    }
}
