/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

public class IMMessage {

    /**
     * A fresh random uuid is made for each object here, so isTheSame holds only for one instance;
     * in the SDK, copies of one message share its uuid.
     */
    private final String uuid = UUID.randomUUID().toString();

    private final String sessionId;

    private final SessionTypeEnum sessionType;

    private final String fromAccount;

    private final MsgDirectionEnum direct;

    private final MsgTypeEnum msgType;

    private final String content;

    private final MsgAttachment attachment;

    private final long time;

    private Map<String, Object> remoteExtension;

    protected IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgDirectionEnum direct,
                        MsgTypeEnum msgType, String content, MsgAttachment attachment, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public long getTime() {
        return time;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.uuid);
    }
}
