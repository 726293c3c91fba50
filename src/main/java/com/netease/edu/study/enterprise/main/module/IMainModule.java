package com.netease.edu.study.enterprise.main.module;

import android.app.Activity;
import android.content.Context;

import com.netease.framework.module.IModule;

/**
 * Entry points other code uses to open the main screen and to record when a term was last learned.
 */
public interface IMainModule extends IModule {
    void startMain(Context context);
    void openHome(Activity activity);
    void openHomeRecent(Activity activity);
    void updateLastLearnTime(long termIndexId, long lastLearnTime);
}
