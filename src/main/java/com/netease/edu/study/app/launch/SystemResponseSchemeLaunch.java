/*
 * Implements all four URI-type hooks to return false without acting, so launchIntent reports every
 * uri type as unhandled, while deep-link routing through launch works as in the base class.
 */
package com.netease.edu.study.app.launch;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * 设备自由响应的ScheemeLaunch
 */
public class SystemResponseSchemeLaunch extends StandardUriSchemeLauncher {

    @Override
    protected boolean startUriActivity(Context context, Uri uri) {
        return false;
    }

    @Override
    protected boolean handleDefaultUri(Context context, Uri uri) {
        return false;
    }

    @Override
    protected boolean handleFilteredUri(Context context, Bundle extras) {
        return false;
    }

    @Override
    protected boolean handleUnmatchedUri(Context context, Bundle extras) {
        return false;
    }
}
