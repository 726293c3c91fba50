package com.netease.edu.study.app.launch;

import android.content.Context;
import android.content.Intent;

import com.netease.framework.exception.UnsupportAppVersionException;

public interface AppLauncher {

    /**
     * Launches the target described by the intent.
     *
     * @param applicationContext Context
     * @param from               Source intent
     * @param action             receives result information for the caller, may be null
     * @return true: if uri matched one of supported; false: if uri is not supported
     */
    boolean launch(Context applicationContext, Intent from, SchemeLauncherBase.ResultAction action) throws UnsupportAppVersionException;
}
