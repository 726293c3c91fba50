/*
 * Outcome of a share. Each constant also carries a platform and an Intent; because each constant
 * is one shared object, these fields hold whatever was last set on it.
 */
package com.netease.edu.share.module;

import android.content.Intent;

/**
 * 分享结果
 */
public enum  Result {
    CANCEL,
    SUCCEED,
    FAILED;

    private PlatformType mPlatformType;
    private Intent mIntent;

    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    public Result setPlatformType(PlatformType platformType) {
        this.mPlatformType = platformType;
        return this;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }
}
