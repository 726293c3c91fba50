/*
 * Gson-filled attachment whose data field holds the message to delete. getMsgBody exposes it and
 * can return null.
 */
package com.netease.edu.study.live.nim.session.module;

import com.netease.edu.study.live.model.dto.LiveDeleteUserMessageMsgDto;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 删除一条聊天消息（type 106）
 */
public class DeleteMessageAttachment implements MsgAttachment {

    private LiveDeleteUserMessageMsgDto data;

    public LiveDeleteUserMessageMsgDto getMsgBody() {
        return data;
    }
}
