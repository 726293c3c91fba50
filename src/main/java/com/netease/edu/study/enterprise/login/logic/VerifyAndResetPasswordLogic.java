/*
 * Sends a verification code and resets a password through LoginRequestManager, posting a Handler
 * message for each outcome. Both operations share one requestId, so starting either one cancels
 * whichever of the two requests was issued last. Verification posts 1793 on success and 1794 on
 * failure. A reset posts 1795 on success and 1796, 1797 or 1798 on failure, depending on the error
 * code.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.enterprise.login.request.LoginRequestManager;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

/**
 * 发送验证码和重置密码
 */
public class VerifyAndResetPasswordLogic extends LogicBase {
    /**
     * Shared by both methods, and 0 means no request has been issued yet.
     */
    private int requestId;

    public VerifyAndResetPasswordLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return LoginRequestManager.getInstance();
    }

    public void sendVerificationCode(String code) {
        if(requestId != 0) {
            LoginRequestManager.getInstance().cancelRequest(requestId);
        }

        // The argument is passed unchanged to the manager's sendVerificationCode, and the returned
        // id replaces any earlier one.
        requestId = LoginRequestManager.getInstance().sendVerificationCode(code,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        sendMessage(1793);
                    }
                }, new StudyErrorListenerImp(VerifyAndResetPasswordLogic.class.getSimpleName()) {
            @Override
            public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                // Every failure first goes to the base listener with the caller's flag and then
                // posts 1794.
                super.onError(errorCode, errorMessage, volleyError, hideFailedToast);
                sendMessage(1794);
            }
        });
    }

    public void resetPassword(String phoneNo, String verifyCode, String password) {
        if(requestId != 0) {
            LoginRequestManager.getInstance().cancelRequest(requestId);
        }

        // Overwrites the shared id, so a reset call cancels a pending verification-code request,
        // and the other way round.
        requestId = LoginRequestManager.getInstance().resetPassword(phoneNo, verifyCode, password,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        sendMessage(1795);
                    }
                }, new StudyErrorListenerImp(VerifyAndResetPasswordLogic.class.getSimpleName()){
            @Override
            public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                // 104 and 105 post their own messages without the base listener. Other
                // StudyBaseError codes post 1798 and then go to the base. Errors that are not
                // StudyBaseError also post 1798 and then go to the base.
                if(volleyError instanceof StudyBaseError) {
                    // For example, a StudyBaseError with code 105 posts 1797 and never calls the
                    // base listener.
                    if(((StudyBaseError)volleyError).getErrorCode()==104) {
                        sendMessage(1796);
                    } else
                        if(((StudyBaseError)volleyError).getErrorCode()==105) {
                            sendMessage(1797);
                    } else {
                        sendMessage(1798);
                        super.onError(errorCode, errorMessage, volleyError, hideFailedToast);
                    }
                } else {
                    sendMessage(1798);
                    super.onError(errorCode, errorMessage, volleyError, hideFailedToast);
                }
            }
        });
    }
}
