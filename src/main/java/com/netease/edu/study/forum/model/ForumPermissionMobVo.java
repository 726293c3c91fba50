/*
 * Value object for a user's forum mute status, with a derived forbidden check.
 */
package com.netease.edu.study.forum.model;

import com.netease.framework.util.NoProguard;

/**
 * 用户在论坛中的权限：status 为禁言状态，0 表示未禁言
 */
public class ForumPermissionMobVo implements NoProguard {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any nonzero status returns true, including negative values.
     */
    public boolean isForbidden() {
        return status != 0;
    }
}
