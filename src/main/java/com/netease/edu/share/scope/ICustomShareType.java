/*
 * Name and icon resource for an extra share panel entry that is not a platform.
 */
package com.netease.edu.share.scope;

/**
 * 自定义分享项：分享面板中除平台外的入口
 */
public interface ICustomShareType {

    String getName();

    int getIcon();
}
