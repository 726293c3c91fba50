/*
 * Stateless facade for the share module. share, onActivityResult and dispatchResult each pass
 * their arguments unchanged to the ShareInstance singleton.
 */
package com.netease.edu.share.module.impl;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.netease.edu.share.module.IShareModule;
import com.netease.edu.share.module.Result;
import com.netease.edu.share.module.ShareCallback;
import com.netease.edu.share.module.ShareData;
import com.netease.edu.share.module.ShareInstance;

/**
 * 分享Module实现，转给ShareInstance
 */
public class ShareModuleImpl implements IShareModule {

    @Override
    public void share(ShareData shareData, ShareCallback callback, FragmentManager fragmentManager) {
        ShareInstance.getInstance().share(shareData, callback, fragmentManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareInstance.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchResult(Result result, String message) {
        // Lets results that arrive from outside the panel, such as the WeChat callback activity
        // named by SharePlatformManager, reach the same result path.
        ShareInstance.getInstance().dispatchResult(result, message);
    }
}
