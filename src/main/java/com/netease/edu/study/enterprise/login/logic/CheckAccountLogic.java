/*
 * Checks an account through LoginRequestManager, keeps the phone number returned for it and
 * reports the result to the Handler by message id. Only the latest check is tracked, because a new
 * call cancels the previous request by its stored id. A non-null response stores the phone number
 * for getPhoneNo and posts 515. Specific server error codes each map to their own message.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.login.request.LoginRequestManager;
import com.netease.edu.study.enterprise.login.request.result.VerifyBindPhoneResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.StringUtil;

/**
 * 验证账号体系
 */
public class CheckAccountLogic extends LogicBase {
    /**
     * Id of the last verifyAccount request. It is 0 before any call and is not reset when a
     * request finishes.
     */
    private int requestId;

    private String phoneNo;

    public CheckAccountLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return LoginRequestManager.getInstance();
    }

    public String getPhoneNo() {
        // Reads the number stored by the last non-null response, passed through nullToEmpty. The
        // field stays unset until such a response arrives.
        return StringUtil.nullToEmpty(phoneNo);
    }

    public void checkAccount(String account) {
        // Cancels the earlier check before issuing a new one, so requestId always refers to the
        // latest account's request.
        if(requestId!=0){
            LoginRequestManager.getInstance().cancelRequest(requestId);
        }

        requestId = LoginRequestManager.getInstance().verifyAccount(account,
                new Response.Listener<VerifyBindPhoneResult>() {
                    @Override
                    public void onResponse(VerifyBindPhoneResult response) {
                        // A null response posts nothing, so the handler receives neither 515 nor
                        // an error message in that case.
                        if(response!=null) {
                            phoneNo = response.getPhoneNo();
                            sendMessage(515);
                        }
                    }
                }, new StudyErrorListenerImp(CheckAccountLogic.class.getSimpleName()){
            @Override
            public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                // Codes 101, 102 and 103 post their own messages and skip the base listener. Other
                // codes, and errors that are not StudyBaseError, go to the base listener and post 517.
                if(volleyError instanceof StudyBaseError) {
                    // The code is read from the error object itself, not from the errorCode
                    // parameter the listener received.
                    int errCode = ((StudyBaseError)volleyError).getErrorCode();
                    if(errCode==103) {
                        sendMessage(514);
                    }else if(errCode==102) {
                        sendMessage(516);
                    }else if(errCode==101) {
                        sendMessage(513);
                    }else {
                        super.onError(errorCode, errorMessage, volleyError, hideFailedToast);
                        sendMessage(517);
                    }
                } else {
                    super.onError(errorCode, errorMessage, volleyError, hideFailedToast);
                    sendMessage(517);
                }
            }
        });
    }
}
