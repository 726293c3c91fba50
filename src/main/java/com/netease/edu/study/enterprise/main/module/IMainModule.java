/*
 * Declares the main module contract: opening the main screen, opening it at its first or last tab,
 * and recording a term's last learning time.
 */
package com.netease.edu.study.enterprise.main.module;

import android.app.Activity;
import android.content.Context;

import com.netease.framework.module.IModule;

public interface IMainModule extends IModule {
    void launchMainActivity(Context context);
    void launchToFirstTab(Activity activity);
    void launchToLastTab(Activity activity);
    void updateLastLearnTime(long termIndexId, long lastLearnTime);
}
