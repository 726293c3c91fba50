/*
 * Turns a custom attachment string into a typed attachment object. It reads the integer type
 * field, maps it to a class, then lets Gson bind the whole JSON object to that class.
 */
package com.netease.edu.study.live.nim.session.module;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.framework.log.NTLog;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 直播间自定义消息的附件，JSON 为 {"type": 类型, "data": 内容}；未知类型或无法解析时为 null
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JsonObject json = new JsonParser().parse(attach).getAsJsonObject();
            // If the type field is missing, json.get returns null and getAsInt throws; the catch
            // below handles that the same way as malformed JSON.
            Class<? extends MsgAttachment> attachmentClass = attachmentClassOf(json.get("type").getAsInt());
            return attachmentClass != null ? new Gson().fromJson(json, attachmentClass) : null;
        } catch (RuntimeException e) {
            NTLog.error(TAG, "parse " + attach + " failed: " + e);
            return null;
        }
    }

    private static Class<? extends MsgAttachment> attachmentClassOf(int type) {
        // The range check runs before the switch, so every value from 30 through 39, for example
        // 34, maps to AnswerAttachment.
        if (type >= 30 && type < 40) {
            return AnswerAttachment.class;
        }
        switch (type) {
            case 102:
            case 103:
            case 104:
                return ConnectedListAttachment.class;
            case 105:
                return LayoutInfoAttachment.class;
            case 106:
                return DeleteMessageAttachment.class;
            default:
                return null;
        }
    }
}
