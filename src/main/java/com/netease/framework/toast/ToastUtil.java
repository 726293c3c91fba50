/*
 * Shows short or long Android toasts using the application instance as context. Each method
 * returns the Toast it showed, or null when nothing was shown because there is no application
 * instance or toasts are disabled.
 */
package com.netease.framework.toast;

import android.widget.Toast;

import com.netease.framework.app.BaseApplication;

/**
 * 弹Toast的工具类
 */
public class ToastUtil {

    /**
     * Shows only when the application instance exists and either toasts are enabled or forceShow
     * is true; otherwise it returns null.
     */
    public static Toast showToast(String msg, boolean forceShow) {
        if (BaseApplication.getInstance() != null && (BaseApplication.getInstance().isToastEnabled() || forceShow)) {
            Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        }
        return null;
    }

    public static Toast showToast(int msgId, boolean forceShow) {
        if (BaseApplication.getInstance() != null && (BaseApplication.getInstance().isToastEnabled() || forceShow)) {
            Toast toast = Toast.makeText(BaseApplication.getInstance(), msgId, Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        }
        return null;
    }

    /**
     * Has no force flag, so it shows nothing while toasts are disabled.
     */
    public static Toast showLongToast(int msgId) {
        if (BaseApplication.getInstance() != null && BaseApplication.getInstance().isToastEnabled()) {
            Toast toast = Toast.makeText(BaseApplication.getInstance(), msgId, Toast.LENGTH_LONG);
            toast.show();
            return toast;
        }
        return null;
    }

    /**
     * Delegates with forceShow false, so the application's toast setting decides.
     */
    public static Toast showToast(String msg) {
        return showToast(msg, false);
    }

    public static Toast showToast(int msgId) {
        return showToast(msgId, false);
    }
}
