/*
 * Adds to the enterprise login logic a request for a verification code sent to a phone number,
 * made through the account service. Errors of type EnterprisePhoneVerifyCodeError are turned into
 * handler messages according to their error code.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.account.request.error.EnterprisePhoneVerifyCodeError;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

/**
 * 企业版手机登录
 */
public class EnterprisePhoneLoginLogic extends EnterpriseLoginLogic {

    public EnterprisePhoneLoginLogic(Context context, Handler handler, ProviderMobVo provider) {
        super(context, handler, provider);
    }

    public void sendPhoneVerifyCode(Activity context, String phone) {
        // An empty or null phone is ignored, and no message is sent to the handler.
        if(!TextUtils.isEmpty(phone)) {
            LoginInstance.getInstance().getScope().getAccountService().sendPhoneVerifyCode(context, phone, new StudyErrorListenerImp(
                    EnterprisePhoneLoginLogic.class.getSimpleName()) {
                @Override
                public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                    // The base listener runs first for every error with the caller's flag, and
                    // only then is a message posted. Code 306 posts 1281, code 310 posts 1282 and
                    // any other code posts 1283. Errors of other types post nothing.
                    super.onError(errorCode, errorMessage, volleyError, hideFailedToast);
                    if (volleyError instanceof EnterprisePhoneVerifyCodeError) {
                        int errCode = ((EnterprisePhoneVerifyCodeError)volleyError).getErrorCode();
                        if (errCode == 306) {
                            sendMessage(1281);
                        } else if (errCode == 310) {
                            sendMessage(1282);
                        } else {
                            sendMessage(1283);
                        }
                    }
                }
            });
        }
    }
}
