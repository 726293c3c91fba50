/*
 * Launcher that never handles urls directly, so open.url links fall through to the in-app web
 * view.
 */
package com.netease.edu.study.app.launch;

import android.content.Context;

/**
 * Launcher for app's internal schemes
 *
 */
public class InnerSchemeLauncher extends NotStandardUriSchemeLauncherBase {

    @Override
    protected boolean tryLaunchUrl(Context applicationContext, String url) {
        return false;
    }

}
