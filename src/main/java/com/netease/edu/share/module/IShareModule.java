package com.netease.edu.share.module;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.netease.framework.module.IModule;

/**
 * 分享Module总接口
 */
public interface IShareModule extends IModule {
    /**
     * 发起分享
     * @param shareData ShareData
     * @param callback ShareCallback
     * @param fragmentManager FragmentManager
     */
    void share(ShareData shareData, ShareCallback callback, FragmentManager fragmentManager);

    /**
     * 转发Activity结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 分发分享结果
     */
    void dispatchResult(Result result, String message);
}
