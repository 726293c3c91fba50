/*
 * Interface for a chat room member with an account, a nickname and an avatar URL. It is
 * serializable so it can be carried inside a Room as the speaker or as the local member.
 */
package com.netease.edu.study.live.model;

import java.io.Serializable;

/**
 * 聊天室成员：云信帐号、昵称、头像
 */
public interface Member extends Serializable {

    String getAccount();

    void setAccount(String account);

    String getNickname();

    void setNickname(String nickname);

    String getHeadImageUrl();

    void setHeadImageUrl(String headImageUrl);
}
