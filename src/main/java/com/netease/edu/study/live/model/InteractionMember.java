/*
 * Anything shown on a connecting view that can supply a nickname.
 */
package com.netease.edu.study.live.model;

/**
 * 连麦画面上的成员
 */
public interface InteractionMember {

    String getNickname();
}
