/*
 * Shows live-room toasts through the live module's config, resolving resource ids to text first.
 */
package com.netease.edu.study.live.util;

import com.netease.edu.study.live.module.LiveInstance;
import com.netease.framework.util.ResourcesUtils;

/**
 * 直播间的提示，经模块配置展示
 */
public class ToastUtil {

    public static void show(String message) {
        LiveInstance.getInstance().getConfig().showToast(message);
    }

    public static void show(int resId) {
        show(ResourcesUtils.getString(resId));
    }
}
