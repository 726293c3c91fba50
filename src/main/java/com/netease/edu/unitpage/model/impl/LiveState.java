/*
 * Enumerates live session states with integer codes 0 to 6 and implements UnitState so that each
 * can stand as a unit's state.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.UnitState;

/**
 * 直播状态
 */
public enum LiveState implements UnitState {

    /**
     * 未开始
     */
    NOT_START(0),

    /**
     * 直播中
     */
    LIVEING(1),
    /**
     * 转码中
     */
    TRANSCODE(2),
    /**
     * 已生成回放
     */
    RECORDED(3),

    /**
     * 即将上课
     */
    WILL_BGEIN(4),
    /**
     * 讲师迟到
     */
    SPEAKER_LATE(5),
    /**
     * 已失效
     */
    INVALID(6);

    private int mType;

    private LiveState(int type) {
        mType = type;
    }

    /**
     * Linear scan that returns the state whose code matches, so 3 gives RECORDED. Codes outside 0
     * to 6 return null, and callers must handle that missing state.
     */
    public static LiveState fromInt(int intVal) {
        LiveState[] values = LiveState.values();
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].mType == intVal) {
                    return values[i];
                }
            }
            return null;
        }

        return null;
    }
}
