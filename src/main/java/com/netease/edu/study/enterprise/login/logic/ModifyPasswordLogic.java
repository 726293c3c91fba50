/*
 * Changes the logged-in user's password through LoginRequestManager and reports the result to the
 * Handler. The user name comes from the account service's login data, and any earlier change
 * request is cancelled first. Success records statistics event 1902 and posts 1025. A failure
 * shows a toast chosen from the server message or the error code, records event 1903 for
 * EnterpriseModifyPasswordError, and posts 1026.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.edu.study.enterprise.login.request.EnterpriseModifyPasswordRequest;
import com.netease.edu.study.enterprise.login.request.LoginRequestManager;
import com.netease.edu.study.enterprise.login.request.error.EnterpriseModifyPasswordError;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

/**
 * 修改密码
 */
public class ModifyPasswordLogic extends LogicBase {

    /**
     * Id of the latest modifyPassword request, kept so the next call can cancel it.
     */
    private int requestId;

    public ModifyPasswordLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return LoginRequestManager.getInstance();
    }
    
    public void modifyPassword(String oldPwd, String newPwd) {
        if(requestId != 0){
            LoginRequestManager.getInstance().cancelRequest(requestId);
        }
        // Falls back to an empty user name when there is no account service or no login data, and
        // the request is still sent.
        String userName = "";
        if(LoginInstance.getInstance().getScope().getAccountService() != null) {
            AccountData accountData = LoginInstance.getInstance().getScope().getAccountService().getLoginAccountData();
            if(accountData != null) {
                userName = accountData.getUserName();
            }
        }
        EnterpriseModifyPasswordRequest.EnterpriseModifyPasswordParam param =
                new EnterpriseModifyPasswordRequest.EnterpriseModifyPasswordParam(userName, oldPwd, newPwd);
        // The success listener is a raw Response.Listener, so the response body is ignored and
        // only its arrival matters.
        requestId = LoginRequestManager.getInstance().modifyPassword(
                param, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // 记录修改密码成功事件
                        EnterpriseLoginStatistic.getInstance().recordStatistics(1902);

                        sendMessage(1025);
                    }
                },
                new StudyErrorListenerImp("") {
                    @Override
                    public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                        // Passing false means the base listener is not asked to hide its own
                        // failure toast.
                        super.onError(errorCode, errorMessage, volleyError, false);

                        if(volleyError != null && volleyError instanceof EnterpriseModifyPasswordError) {
                            String tip = "";
                            // The server message wins. Without one, code 120 and code 121 map to
                            // specific texts and any other code to the generic failure text. For
                            // example, an empty message with code 121 shows the
                            // same-or-unavailable new-password text.
                            if(TextUtils.isEmpty(volleyError.getMessage())) {
                                if(((EnterpriseModifyPasswordError)volleyError).getErrorCode() == 120) {
                                    tip = ResourcesUtils.getString(R.string.enterprise_original_password_wrong);
                                } else
                                if(((EnterpriseModifyPasswordError)volleyError).getErrorCode() == 121) {
                                    tip = ResourcesUtils.getString(R.string.enterprise_same_unavailable_new_password);
                                } else {
                                    tip = ResourcesUtils.getString(R.string.enterprise_modify_password_failed);
                                }
                            }else {
                                tip = volleyError.getMessage();
                            }
                            ToastUtil.showToast(tip);

                            // 记录修改密码失败事件
                            EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(1903,
                                    ""+StringUtil.nullToEmpty(volleyError.getMessage()), null);
                        }

                        // Posted for every error, after any toast and statistics event.
                        sendMessage(1026);
                    }
                });
    }
}
