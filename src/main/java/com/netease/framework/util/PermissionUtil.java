/*
 * Checks a runtime permission against the application instance, so it can be called anywhere
 * without a caller-supplied Context.
 */
package com.netease.framework.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.netease.framework.app.BaseApplication;

public class PermissionUtil {

    /**
     * 应用是否已获得该权限
     */
    public static boolean hasPermission(String permission) {
        // Below API 23 this reflects the install-time grant.
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
