/*
 * Defines the message center's look and tabs: title, product key, style, title color, tab order
 * with matching groups, and colors and arrows for read and unread messages.
 */
package com.netease.edu.study.message.module.scope.config;

import com.netease.edu.study.message.constant.MessageTypeGroup;

/**
 * 消息中心配置
 */
public interface IMessageConfig {

    String getTitle();

    /**
     * 推送接口带上的产品标识，为空时不带
     */
    String getProductKey();

    Style getStyle();

    /**
     * 标题栏背景色，-1为不设置
     */
    int getTitleBackgroundColor();

    /**
     * 依次排列的标签页，值为MessageTypeGroup中*_TAB_INDEX的value
     */
    int[] getTabCombination();

    /**
     * 各标签页的消息分组，与getTabCombination一一对应
     */
    MessageTypeGroup[] getTabMessageTypeGroup();

    /**
     * Colors for unread rows; DefaultMessageConfig returns an empty array.
     */
    int[] getUnReadMessageColorArray();

    int[] getReadMessageColorArray();

    /**
     * 未读消息的箭头图标，-1为不显示
     */
    int getUnReadMessageArrow();

    int getReadMessageArrow();

    /**
     * Visual style of the message center; ENTERPRISE is its only value.
     */
    enum Style {
        ENTERPRISE
    }
}
