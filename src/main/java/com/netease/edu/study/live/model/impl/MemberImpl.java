/*
 * Plain bean implementation of Member: three string fields, all null until set, each getter
 * returning what its setter last stored.
 */
package com.netease.edu.study.live.model.impl;

import com.netease.edu.study.live.model.Member;

/**
 * No equals or hashCode, so two members with the same account count as different objects in
 * collections.
 */
public class MemberImpl implements Member {

    private String account;
    private String nickname;
    private String headImageUrl;

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getHeadImageUrl() {
        return headImageUrl;
    }

    @Override
    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }
}
