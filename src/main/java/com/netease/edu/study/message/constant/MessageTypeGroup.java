/*
 * Lists message groups sent by the server, and in the same enum the tab positions used by the
 * message center config.
 */
package com.netease.edu.study.message.constant;

/**
 * 消息分组：value为后台的msgGroup；*_TAB_INDEX为消息中心各分组所在标签页的序号
 */
public enum MessageTypeGroup {
    /**
     * Values 0 to 3 are server group codes; the *_TAB_INDEX entries reuse 0 to 2 as tab positions.
     */
    UNKNOWN(0),
    COURSE(1),
    PLATFORM(2),
    INTERACTION(3),
    COURSE_TAB_INDEX(0),
    PLATFORM_TAB_INDEX(1),
    INTERACTION_TAB_INDEX(2);

    private int value;

    MessageTypeGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
