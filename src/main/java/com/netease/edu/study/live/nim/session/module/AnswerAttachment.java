/*
 * CustomAttachParser fills this class with Gson; its public fields are set directly from the
 * parsed JSON.
 */
package com.netease.edu.study.live.nim.session.module;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 答题、点赞工具的消息（type 30～39，34 为点赞，data.name 为点赞人昵称）
 */
public class AnswerAttachment implements MsgAttachment {

    public int type;
    public Data data;

    public static class Data {
        public String name;
    }
}
