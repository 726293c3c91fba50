/*
 * Hooks for user-initiated launches: special URIs go to any app that handles ACTION_VIEW,
 * blacklisted URIs are consumed without action, and filtered or unmatched URIs open in the in-app
 * browser only when they are http or https.
 */
package com.netease.edu.study.app.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.framework.log.NTLog;

/**
 * 用户主动触发的ScheemeLaunch
 */
public class UserActionSchemeLaunch  extends StandardUriSchemeLauncher{
    /**
     * Returns true even when context or uri is null or no activity handles the URI; a missing
     * handler is only logged.
     */
    @Override
    protected boolean startUriActivity(Context context, Uri uri) {
        if (uri != null && context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException activityNofoundExcept) {
                NTLog.error("StandardUriSchemeLauncher", "ActivityNotFoundException uri = " + uri.toString());
            }
        }
        return true;
    }

    /**
     * Reports the blacklisted URI as handled without opening anything.
     */
    @Override
    protected boolean handleDefaultUri(Context context, Uri uri) {
        return true;
    }

    /**
     * A URI that is not http(s) gives false without calling launchFromBundle; otherwise the
     * browser launch's result is returned.
     */
    @Override
    protected boolean handleFilteredUri(Context context, Bundle extras) {
        return isHttpUri(extras) ? launchFromBundle(context, extras) : false;
    }

    @Override
    protected boolean handleUnmatchedUri(Context context, Bundle extras) {
        return isHttpUri(extras) ? launchFromBundle(context, extras) : false;
    }
}
