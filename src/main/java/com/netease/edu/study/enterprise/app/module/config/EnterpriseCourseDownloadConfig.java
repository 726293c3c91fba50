/*
 * Adapts the course download module to the enterprise app by forwarding its requests to the
 * ModuleFactory and ServiceFactory singletons. Login, course detail, settings activity, network
 * listeners and download directories all come from those modules. The one method with its own
 * logic is the pre-download check. It sends a concurrency-limit request and reports pass or fail
 * to the caller's callback later, on the response or error path, while check itself has already
 * returned.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.coursedetail.request.result.CheckCurrentAccessLimitResult;
import com.netease.edu.study.coursedownload.DefaultDownloadModuleConfigImpl;
import com.netease.edu.study.coursedownload.moduleconfig.ICourseDownloadConfig;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.request.AppRequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.network.NetworkHelper;

/**
 * 当前类描述：企业版使用到的下载模块配置
 *
 */
public class EnterpriseCourseDownloadConfig extends DefaultDownloadModuleConfigImpl {

    @Override
    public ICourseDownloadConfig.Style getStyle() {
        // The download module's screens take the blue style.
        return ICourseDownloadConfig.Style.BLUE;
    }

    @Override
    public void launchLogin(Context context) {
        // Asking the download module to log in opens the enterprise site through the login module
        // instead of a login screen defined here.
        ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
    }

    @Override
    public String buildDownloadPath(String dirName, int escape) throws Exception {
        // Directories come from the app's shared cache path provider, which
        // EnterpriseDatabaseConfigImpl.getAbsoluteDownloadPath also uses, so the same arguments
        // resolve to the same directory. Any exception from the provider reaches the caller.
        return ModuleFactory.getInstance().getAppModule().getCachePathProvider().getOrCreateCacheDir(dirName, escape);
    }

    @Override
    public Class<?> getLaunchActivityClass() {
        // The download module's launch activity is the app's settings activity class.
        return ModuleFactory.getInstance().getAppModule().getSettingsActivityClass();
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        ModuleFactory.getInstance().getAppModule().addNetworkChangeListener(listener);
    }

    @Override
    public void launchCourseDetail(Context context, long courseId, long termId) {
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetail(context, courseId, termId);
    }

    @Override
    public boolean isLogin() {
        // Login state is read live from the account service on every call, not cached.
        return ServiceFactory.getInstance().getAccountService().isLogin();
    }

    /**
     * Video downloads always go through the concurrency check of getPreDownloadCheckRequest.
     */
    @Override
    public boolean needPreDownloadCheck() {
        return true;
    }
    
    @Override
    public ICourseDownloadConfig.PreDownloadCheckRequest getPreDownloadCheckRequest() {
        // A new request object is made on each call; it holds no state of its own.
        return new ICourseDownloadConfig.PreDownloadCheckRequest() {
            @Override
            public int check(final Callback callback) {
                // The request is asynchronous, so the callback fires later from one of the two
                // listeners below and not from inside check.
                AppRequestManager.getInstance().checkConcurrencyLimit(
                        new Response.Listener<CheckCurrentAccessLimitResult>() {

                            @Override
                            public void onResponse(CheckCurrentAccessLimitResult response) {
                                // A null response counts as a failure, as does a response that
                                // does not pass.
                                if (response != null && response.isPass()) {
                                    // The heartbeat flag is stored only for a passing response,
                                    // before the callback is told true.
                                    ModuleFactory.getInstance().getCourseDetailModule().setNeedHeartBeatFlag(response.getIsNeedHeartBeat());
                                    callback.onResult(true);
                                } else {
                                    callback.onResult(false);
                                }
                            }
                        }, new StudyErrorListenerImp("EnterpriseCourseDownloadConfig") {

                            @Override
                            public void onError(int errorCode, String errorHintMessage, VolleyError error, boolean isNetWorkError) {
                                // The base error listener gets the error first; the callback is
                                // then told false, so a failed request never leaves the caller
                                // waiting.
                                super.onError(errorCode, errorHintMessage, error, isNetWorkError);
                                callback.onResult(false);
                            }

                        }
                );
                // The 0 is returned at once, before the request finishes; the real outcome arrives
                // only through the callback.
                return 0;
            }
        };
    }
}
