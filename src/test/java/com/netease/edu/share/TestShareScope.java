/*
 * Share scope for tests whose config is a dynamic proxy rather than a written class. The proxy
 * answers getPlatformTypes and getWechatAppId by method name and falls back on the return type for
 * everything else. New config methods therefore still get defaults. declare puts this class's name
 * into the app's meta-data under the IShareScope key, where the share module looks up its scope.
 */
package com.netease.edu.share;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.scope.IShareConfig;
import com.netease.edu.share.scope.IShareScope;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell's share scope for tests: WeChat friend and moments, copy link and Weibo; other settings
 * are 0/false/null.
 */
public class TestShareScope implements IShareScope {

    /**
     * Any other method returning int gives 0, returning boolean gives false, and returning
     * anything else gives null.
     */
    private static final IShareConfig CONFIG = (IShareConfig) Proxy.newProxyInstance(IShareConfig.class.getClassLoader(),
            new Class[]{IShareConfig.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("getPlatformTypes")) {
                        // The order of this array sets the grid positions 0 to 3 that
                        // ShareInstanceTest taps.
                        return new PlatformType[]{PlatformType.WECHAT, PlatformType.WECHAT_MOMENTS, PlatformType.LOCAL, PlatformType.WEIBO};
                    } else if (method.getName().equals("getWechatAppId")) {
                        return "wx_test_app";
                    } else if (method.getReturnType() == int.class) {
                        return 0;
                    } else if (method.getReturnType() == boolean.class) {
                        return false;
                    }
                    return null;
                }
            });

    @Override
    public IShareConfig getConfig() {
        return CONFIG;
    }

    /**
     * Declares this scope in the manifest meta-data, where ShareInstance looks it up.
     */
    public static void declare() {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info is the one the shadow package manager hands out, so later
        // meta-data lookups see the new entry.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The meta-data can be null when the manifest declares none, so a Bundle is created before
        // writing into it.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(IShareScope.class.getName(), TestShareScope.class.getName());
    }
}
