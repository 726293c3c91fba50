/*
 * NIM account data for the chat room: the account id and token that a NIM LoginInfo is built from,
 * plus the speaker's account id.
 */
package com.netease.edu.study.live.model.dto;

/**
 * 进入聊天室用的云信帐号，及主讲人的云信帐号
 */
public class YunxinAccountDto {

    private String accid;
    private String token;
    private String presenterAccid;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public String getPresenterAccid() {
        return presenterAccid;
    }
}
