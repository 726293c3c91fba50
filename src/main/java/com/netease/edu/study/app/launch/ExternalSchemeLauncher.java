package com.netease.edu.study.app.launch;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.netease.url.interceptor.UrlInterceptor;

/**
 * Launcher for schemes opened from outside the app; urls are handed to the url interceptor,
 * and when the interceptor does not handle them the app is launched and the url opens in the
 * web view (launchWebView).
 */
public class ExternalSchemeLauncher extends NotStandardUriSchemeLauncherBase {

    @Override
    protected boolean tryLaunchUrl(Context applicationContext, String url) {

        SystemResponseSchemeLaunch schemeLaunch = new SystemResponseSchemeLaunch();

        Bundle interceptorBundle = new Bundle();
        interceptorBundle.putParcelable("key_original_uri", Uri.parse(url));

        if (!UrlInterceptor.getInstance().intercept(applicationContext, url, schemeLaunch, interceptorBundle)) {
            launchApp(applicationContext);
            return false;
        }
        return true;
    }

}
