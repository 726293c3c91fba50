/*
 * Read-only record of one member on the mic, with account id, nickname, avatar and mic type.
 */
package com.netease.edu.study.live.model.dto;

import java.io.Serializable;

/**
 * 连麦成员；microType 1 语音，2 视频
 */
public class ConnectedMember implements Serializable {

    private String accid;
    private String nickName;
    private String avatar;
    private int microType;

    public String getAccid() {
        return accid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMicroType() {
        return microType;
    }

    /**
     * Prints only account id and mic type; for example an accid of u1 with type 2 gives u1(2).
     */
    @Override
    public String toString() {
        return accid + "(" + microType + ")";
    }
}
