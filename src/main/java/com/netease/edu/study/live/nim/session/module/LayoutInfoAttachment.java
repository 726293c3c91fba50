/*
 * Gson-filled attachment; a nested data object holds firstAccount.
 */
package com.netease.edu.study.live.nim.session.module;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 画面布局（type 105）：主画面显示的帐号
 */
public class LayoutInfoAttachment implements MsgAttachment {

    private Data data;

    public String getFirstAccount() {
        // Returns null when the JSON had no data object.
        return data != null ? data.firstAccount : null;
    }

    private static class Data {
        String firstAccount;
    }
}
