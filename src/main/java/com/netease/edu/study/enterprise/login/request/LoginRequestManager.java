/*
 * Creates each login-related request and queues it on the shared RequestManager, returning the id
 * that cancelRequest later takes. The singleton is built lazily. On that first call it also
 * registers LoginRequestErrorHandler with StudyErrorFactory, so getInstance must run before these
 * requests create their errors. Later calls return the same instance without registering again.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.enterprise.login.request.error.LoginRequestErrorHandler;
import com.netease.edu.study.enterprise.login.request.result.MemberActiveResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;

/**
 * 向外提供创建各种Request的入口
 */

public class LoginRequestManager implements IRequestManager {

    private static LoginRequestManager instance;

    public static LoginRequestManager getInstance() {
        if (instance == null) {
            instance = new LoginRequestManager();
            StudyErrorFactory.registerErrorHandler(new LoginRequestErrorHandler());
        }
        return instance;
    }

    /**
     * Each method below builds one request from its arguments and returns the queue id from
     * addRequest.
     */
    public int activateMember(Response.Listener<MemberActiveResult> mListener, StudyErrorListener mErrorListener, String inviteCode){
        return addRequest(new MemberActiveRequest(inviteCode, mListener, mErrorListener));
    }

    public int modifyPassword(EnterpriseModifyPasswordRequest.EnterpriseModifyPasswordParam param,
                              Response.Listener mListener, StudyErrorListener mErrorListener){
        return addRequest(new EnterpriseModifyPasswordRequest(param, mListener, mErrorListener));
    }

    public int fetchServerProtocol(Response.Listener mListener, StudyErrorListener mErrorListener){
        // The protocol type is fixed at 2001 for every call from this manager.
        return addRequest(new MemberServerProtocolRequest(2001, mListener, mErrorListener));
    }

    public int verifyAccount(String loginId, Response.Listener mListener, StudyErrorListener mErrorListener){
        return addRequest(new EnterpriseVerifyAccountRequest(loginId, mListener, mErrorListener));
    }

    public int sendVerificationCode(String loginId, Response.Listener mListener, StudyErrorListener mErrorListener){
        return addRequest(new SendVerificationCodeRequest(loginId, mListener, mErrorListener));
    }

    public int resetPassword(String appUserLoginId, String originPwd, String newPwd,
                                    Response.Listener mListener, StudyErrorListener mErrorListener){
        return addRequest(new ResetPasswordRequest(appUserLoginId, originPwd, newPwd, mListener, mErrorListener));
    }

    /**
     * Public, so callers can queue a request built elsewhere on the same shared queue.
     */
    public int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int requestId) {
        // Takes the id that addRequest returned.
        RequestManager.getInstance().cancelRequest(requestId);
    }
}
