/*
 * Read-only view of a node's lock state, its lock and unlock texts, a graduation flag and a time
 * value.
 */
package com.netease.edu.model.content.unit;

/**
 * 节点的学习进度和解锁状态
 */
public interface UnitLearnProgressInfo {

    boolean isLocked();

    boolean isGraduate();

    String getLockContent();

    String getUnlockTip();

    long getTime();
}
