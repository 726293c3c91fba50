package com.netease.framework.app;

import android.content.Context;

/**
 * BaseApplication for tests: remembers when the app went to the background.
 */
public class TestApplication extends BaseApplication {

    public int backgroundCount;

    @Override
    public void onEnterBackgroundState() {
        backgroundCount++;
    }

    @Override
    public void openHomePage(Context context) {
    }
}
