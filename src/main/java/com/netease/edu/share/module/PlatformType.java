/*
 * Lists the share targets. Each has a fixed int code from toInt that differs from its ordinal; for
 * example, WEIBO has ordinal 3 but code 4.
 */
package com.netease.edu.share.module;

/**
 * 分享平台类型
 */
public enum PlatformType {

    TENCENT_QQ(1)
    ,WECHAT(2)
    ,WECHAT_MOMENTS(3)
    ,WEIBO(4)
    ,YIXIN(5)
    ,YIXIN_MOMENTS(6)
    ,LOCAL(50)
    ,CUSTOM_TYPE(100);

    private int mType;

    private PlatformType(int type) {
        this.mType = type;
    }

    public int toInt() {
        return mType;
    }

}
