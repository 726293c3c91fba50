/*
 * The mail-service account type: a UrsUser whose constructors delegate directly, with no extra
 * state.
 */
package com.netease.loginapi.expose.vo;

/**
 * 邮箱服务账号
 */
public class URSMailAccount extends UrsUser {

    public URSMailAccount() {
    }

    public URSMailAccount(String ssn, String username, String token) {
        super(ssn, username, token);
    }
}
