/*
 * Activates the logged-in member with an activation code through LoginRequestManager and reports
 * the outcome to the owning Handler as a message id. A response that carries provider and member
 * data updates the stored account data and the static IdentifyToken provider and site ids, records
 * statistics event 304 and posts 257. An incomplete response or a request error records event 305
 * and posts 258. The request is registered through addRequest on the LogicBase parent.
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
import com.netease.edu.study.enterprise.login.request.LoginRequestManager;
import com.netease.edu.study.enterprise.login.request.result.MemberActiveResult;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 激活相关逻辑
 */
public class ActiveLogic extends LogicBase {

    public ActiveLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        // The same LoginRequestManager singleton that issues activateMember below is returned as
        // this logic's Cancelable.
        return LoginRequestManager.getInstance();
    }

    public void activateByCode(final String code) {
        addRequest(LoginRequestManager.getInstance().activateMember(new Response.Listener<MemberActiveResult>() {
            @Override
            public void onResponse(MemberActiveResult response) {
                // All three parts are required. A null response, provider or member takes the
                // failure branch even though the request itself succeeded, so a partial payload
                // reaches the handler as 258.
                if(response!=null && response.getProviderVo()!=null && response.getMemberVo()!=null) {
                    // Updates the login account data from the response and then calls save(), so
                    // the setters must stay ahead of that call.
                    AccountData data = LoginInstance.getInstance().getScope().getAccountService().getLoginAccountData();
                    data.setProviderMobVo(response.getProviderVo());
                    data.setRealName(response.getMemberVo().getRealName());
                    data.setStaffName(response.getMemberVo().getStaffName());
                    data.save();

                    // 激活成功后记录 providerId 和 siteId
                    StudyRequestBase.IdentifyToken.setProviderId(response.getProviderVo().getProviderId());
                    StudyRequestBase.IdentifyToken.setSiteId(response.getProviderVo().getSiteId());

                    // 记录激活成功事件
                    Map<String, String> ext = new HashMap<String, String>();
                    // The statistics extras use localized string resources as their keys, so the
                    // key text follows the app's resource strings.
                    ext.put(ResourcesUtils.getString(R.string.enterprise_platform_name),
                            response.getProviderVo().getEnterpriseName());
                    ext.put(ResourcesUtils.getString(R.string.enterprise_activation_code), code);
                    EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(304, null, ext);

                    // Posted only after the account data and tokens are updated, so a handler
                    // reacting to 257 can read the new provider data.
                    sendMessage(257);
                } else {
                    // 记录激活失败事件
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put(ResourcesUtils.getString(R.string.enterprise_activation_code), code);
                    EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(305, null, ext);

                    sendMessage(258);
                }
            }
        }, new StudyErrorListenerImp(ActiveLogic.class.getSimpleName()) {
            @Override
            public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                // Always passes true for hideFailedToast, whatever the caller's flag was. Its own
                // activation-failed toast is then shown only when the error has no message.
                super.onError(errorCode, errorMessage, volleyError, true);

                if (TextUtils.isEmpty(volleyError.getMessage())) {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.enterprise_activation_failed));
                }
                
                // 记录激活失败事件
                Map<String, String> ext = new HashMap<String, String>();
                ext.put(ResourcesUtils.getString(R.string.enterprise_activation_code), code);
                // Unlike the empty-response branch, this failure event passes the error message as
                // its second argument.
                EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(305, volleyError.getMessage(), ext);

                sendMessage(258);
            }
        }, code));
    }
}
