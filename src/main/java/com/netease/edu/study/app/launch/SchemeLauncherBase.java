/*
 * Default AppLauncher that reports every intent as unsupported. ResultAction is a mutable holder
 * that a launcher fills with a result code for the caller.
 */
package com.netease.edu.study.app.launch;

import android.content.Context;
import android.content.Intent;

import com.netease.framework.exception.UnsupportAppVersionException;

public class SchemeLauncherBase implements AppLauncher {

    @Override
    public boolean launch(Context applicationContext, Intent intent, ResultAction action) throws UnsupportAppVersionException {
        return false;
    }

    static public final class ResultAction {
        public int resultCode = 0;
    }
}
