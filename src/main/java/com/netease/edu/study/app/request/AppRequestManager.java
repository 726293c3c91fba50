/*
 * Sends the automatic re-logon request for the app module. autoRelogon reads the logged-in account
 * from the application config, wraps its pToken in a MemberAutoRelogonRequest and hands that to
 * the shared RequestManager, returning the id that manager gives back.
 */
package com.netease.edu.study.app.request;

import com.android.volley.Response;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.coursedownload.request.MemberAutoRelogonRequest;
import com.netease.edu.study.coursedownload.request.result.MemberAutoRelogonResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;

/**
 * app 模块的请求
 */
public class AppRequestManager {

    private static AppRequestManager instance;

    public static AppRequestManager getInstance() {
        // The instance is created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new AppRequestManager();
        }
        return instance;
    }

    /**
     * 用登录账号的 pToken 自动重新登录，换得新的 mobToken
     */
    public int autoRelogon(Response.Listener<MemberAutoRelogonResult> listener, StudyErrorListener errorListener) {
        AccountData data = StudyApplication.getInstance().getAppConfig().getLoginAccountData();
        // With no logged-in account the request is still sent, carrying a null pToken.
        return RequestManager.getInstance().addRequest(
                new MemberAutoRelogonRequest(data == null ? null : data.getpToken(), listener, errorListener));
    }
}
