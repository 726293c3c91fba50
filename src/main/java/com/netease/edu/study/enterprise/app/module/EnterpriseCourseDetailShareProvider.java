/*
 * Connects course detail sharing to the share module. share() converts the course detail
 * ShareData, including its platform type, into the share module's ShareData, wraps the caller's
 * callback in a share-module callback and passes both to ModuleFactory's share module.
 * onActivityResult forwards results to that same module. The wrapper stays in a field from the
 * start of a share until success, failure or cancel clears it.
 */
package com.netease.edu.study.enterprise.app.module;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.netease.edu.study.coursedetail.dependency.IShareProvider;

public class EnterpriseCourseDetailShareProvider implements IShareProvider {

    /**
     * Keeps the wrapper referenced while a share runs; a second share() replaces it, and only the
     * three terminal outcomes set it back to null.
     */
    private com.netease.edu.share.module.ShareCallback shareCallback;

    @Override
    public void share(IShareProvider.ShareData shareData, final IShareProvider.ShareCallback callback, FragmentManager fragmentManager) {
        // Null share data or fragment manager ends the call silently: no share starts and the
        // callback is never invoked.
        if (shareData == null || fragmentManager == null) {
            return;
        }
        // Stays null when the source has no platform type or one not listed below, and null is
        // then passed to the builder.
        com.netease.edu.share.module.PlatformType platformType = null;
        if (shareData.getPlatformType() != null) {
            switch (shareData.getPlatformType()) {
            case WECHAT:
                platformType = com.netease.edu.share.module.PlatformType.WECHAT;
                break;
            case WECHAT_MOMENTS:
                platformType = com.netease.edu.share.module.PlatformType.WECHAT_MOMENTS;
                break;
            case TENCENT_QQ:
                platformType = com.netease.edu.share.module.PlatformType.TENCENT_QQ;
                break;
            case WEIBO:
                platformType = com.netease.edu.share.module.PlatformType.WEIBO;
                break;
            case YIXIN_MOMENTS:
                platformType = com.netease.edu.share.module.PlatformType.YIXIN_MOMENTS;
                break;
            case YIXIN:
                platformType = com.netease.edu.share.module.PlatformType.YIXIN;
                break;
            default:
                break;
            }
        }
        // Fields are copied across one by one, and isShowUi becomes the enabled flag.
        com.netease.edu.share.module.ShareData finalShareData = new com.netease.edu.share.module.ShareData.Builder()
                .setPlatformType(platformType)
                .setDescription(shareData.getDescription())
                .setLink(shareData.getDescription())
                .setImage(shareData.getThumbnail())
                .setEnabled(shareData.isShowUi())
                .setText(shareData.getUrl())
                .setTitle(shareData.getTitle())
                .setImageUrl(shareData.getImageUrl()).build();
        shareCallback = new com.netease.edu.share.module.ShareCallback() {
            @Override
            public void onShareStart(String message) {

            }

            @Override
            public void onShareSucceeded(String message) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Success, failure and cancel are treated as final, so each releases the wrapper
                // after informing the caller.
                shareCallback = null;
            }

            @Override
            public void onShareFailed(String message, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
                shareCallback = null;
            }

            @Override
            public void onShareCancelled(String message) {
                if (callback != null) {
                    callback.onCancel();
                }
                shareCallback = null;
            }

            @Override
            public void onShareLaunched(String message) {
                // Launch and dismissal are reported to the caller but keep the field set, since
                // they are not treated as final here.
                if (callback != null) {
                    callback.onShareStart();
                }
            }

            @Override
            public void onShareDismissed(String message) {
                if (callback != null) {
                    callback.onShareEnd();
                }
            }
        };
        ModuleFactory.getInstance().getShareModule().share(finalShareData, shareCallback, fragmentManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded without checking the request code, leaving it to the share
        // module to pick out its own.
        ModuleFactory.getInstance().getShareModule().onActivityResult(requestCode, resultCode, data);
    }
}
