/*
 * Process-wide entry point of the share feature: a lazily created singleton that holds the scope
 * config, the current callback and the shown dialog. share stores the callback weakly and shows a
 * new dialog. Results later flow back through dispatchResult, which maps them to callback methods.
 * Activity results are forwarded to the platform manager only while the callback is still
 * reachable.
 */
package com.netease.edu.share.module;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.netease.edu.share.frame.ShareFrame;
import com.netease.edu.share.platform.SharePlatformManager;
import com.netease.edu.share.scope.IShareScope;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ManifestDIParser;

import java.lang.ref.WeakReference;

/**
 * 分享模块入口
 */
public class ShareInstance {

    private static ShareInstance instance;
    // 分享callback
    private WeakReference<ShareCallback> callbackRef;
    // 入参配置
    private IShareScope scope;
    // 分享dialog
    private ShareFrame shareFrame;

    public static ShareInstance getInstance() {
        if (instance == null) {
            instance = new ShareInstance();
        }
        // The scope is looked up from manifest meta-data on every call until one is found. A
        // failed lookup is therefore retried on the next call, and getScope returns null until a
        // lookup succeeds.
        if (instance.scope == null) {
            NTLog.info("ShareInstance", "设置依赖项，尝试Manifest MetaData注入");
            IShareScope shareScope = ManifestDIParser.getImplementation("com.netease.edu.share.scope.IShareScope", IShareScope.class);
            if (shareScope == null) {
                NTLog.warn("ShareInstance", "尝试Manifest MetaData注入未成功");
            } else {
                instance.setScope(shareScope);
            }
        }
        return instance;
    }

    private ShareInstance() {

    }

    private void setScope(IShareScope shareScope) {
        this.scope = shareScope;
    }

    public IShareScope getScope() {
        return scope;
    }

    /**
     * 弹出分享对话框
     */
    public void share(ShareData shareData, ShareCallback callback, FragmentManager fragmentManager) {
        // The callback is held weakly, so results are dropped once the caller lets go of it. Each
        // call replaces the previous callback and dialog.
        this.callbackRef = new WeakReference<>(callback);
        this.shareFrame = ShareFrame.newInstance(shareData);
        shareFrame.show(fragmentManager, "common_share_dialog");
    }

    public WeakReference<ShareCallback> getCallbackRef() {
        // Never returns null; when no share has started, the reference points to null.
        if (this.callbackRef == null) {
            this.callbackRef = new WeakReference<>(null);
        }
        return this.callbackRef;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.callbackRef != null && this.callbackRef.get() != null) {
            SharePlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchResult(Result result, String errorMsg) {
        if(callbackRef != null) {
            NTLog.info("ShareInstance", "ShareInstance dispatchResult");
            ShareCallback shareCallback = callbackRef.get();
            String siteName = getPlatformName(result.getPlatformType());
            PlatformType platformType = result.getPlatformType();
            // LOCAL results, and results that arrive after the callback was collected, are dropped
            // silently.
            if (null == shareCallback || platformType == PlatformType.LOCAL) {
                return;
            }

            switch (result) {
                case CANCEL:
                    shareCallback.onShareCancelled(siteName);
                    break;
                case FAILED:
                    shareCallback.onShareFailed(siteName, errorMsg);
                    break;
                case SUCCEED:
                    shareCallback.onShareSucceeded(siteName);
                    break;
                default:
                    throw new IllegalStateException("Not supported state!");
            }
        }
    }

    /**
     * Maps a platform to the site name passed to callbacks. Both WeChat targets give "Wechat" and
     * both Yixin targets give "Yixin". A null type gives an empty string, and LOCAL and
     * CUSTOM_TYPE fall through to null.
     */
    private String getPlatformName(PlatformType type) {
        if(type == null) {
            return "";
        }
        switch (type) {
            case TENCENT_QQ:
                return "QQ";
            case WECHAT:
            case WECHAT_MOMENTS:
                return "Wechat";
            case WEIBO:
                return "Weibo";
            case YIXIN:
            case YIXIN_MOMENTS:
                return "Yixin";
        }
        return null;
    }

}
