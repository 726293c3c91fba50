/*
 * Base for live-room states; states are compared and printed by their concrete class.
 */
package com.netease.edu.study.live.state;

/**
 * 直播间状态；同类且（暂停时）同原因的两个状态视为相同
 */
public abstract class AbstractState {

    public boolean isSameAs(AbstractState other) {
        // The base test compares classes only, and null never matches.
        return other != null && other.getClass() == getClass();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
