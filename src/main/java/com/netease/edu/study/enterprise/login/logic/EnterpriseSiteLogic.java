/*
 * Looks up an enterprise site by its address through AppRequestManager, keeps the provider it
 * finds and can open the login screen for it. A response with a provider stores it, records its
 * provider and site ids in IdentifyToken and saves the home title and logo URL to preferences.
 * Every response then reports the selected site and posts 769, and every error posts 770, some
 * with a toast first. openLoginActivity passes whatever provider is held at that moment, which is
 * null until a lookup has returned one.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.request.AppRequestManager;
import com.netease.edu.study.enterprise.app.request.error.EnterpriseSearchSiteError;
import com.netease.edu.study.enterprise.app.request.result.EnterpriseSearchSiteResult;
import com.netease.edu.study.enterprise.login.activity.ActivityLogin;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 地址查询相关逻辑
 */
public class EnterpriseSiteLogic extends LogicBase {

    /**
     * Id of the latest searchSite request, used to cancel it when a new search starts. It is 0
     * before the first search.
     */
    private int requestId;

    /**
     * Provider from the most recent response that carried one. A later response without a provider
     * leaves the old value in place.
     */
    private ProviderMobVo providerMobVo;

    public EnterpriseSiteLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return AppRequestManager.getInstance();
    }

    public void searchSite(String siteUrl) {
        if(requestId!=0) {
            AppRequestManager.getInstance().cancelRequest(requestId);
        }
        // The id is kept so the next search can cancel it, and it is also registered with
        // addRequest at the end of this method.
        requestId = AppRequestManager.getInstance().searchSite(siteUrl,
                new Response.Listener<EnterpriseSearchSiteResult>() {
                    @Override
                    public void onResponse(EnterpriseSearchSiteResult response) {
                        if(response!=null && response.getProviderMobVo() != null) {
                            providerMobVo = response.getProviderMobVo();
                            if (providerMobVo != null) {
                                // 查询地址成功后记录 providerId 和 siteId
                                StudyRequestBase.IdentifyToken.setProviderId(providerMobVo.getProviderId());
                                StudyRequestBase.IdentifyToken.setSiteId(providerMobVo.getSiteId());

                                // 保存主标题和logo的url
                                EnterprisePrefHelper.setHomeTitle(providerMobVo.getHomeTitle());
                                EnterprisePrefHelper.setHomeLogoUrl(providerMobVo.getHomeLogo());
                            }
                        }

                        // 记录选择的地址
                        reportSelectedSite();

                        // Posted whether or not a provider was found, so a null or provider-less
                        // response still reaches the handler as success.
                        sendMessage(769);
                    }
                }, new StudyErrorListenerImp(EnterpriseSiteLogic.class.getSimpleName()){
                    @Override
                    public void onError(int errorCode, String errorMessage, VolleyError volleyError, boolean hideFailedToast) {
                        // Passes false, so the base listener is not asked to hide its failure
                        // toast, whatever the caller's flag was.
                        super.onError(errorCode, errorMessage, volleyError, false);

                        // Codes 110 and 111 get a specific toast. Any other code or error type
                        // shows only what the base listener shows. In every case 770 follows.
                        if(volleyError != null && volleyError instanceof EnterpriseSearchSiteError) {
                            if(((EnterpriseSearchSiteError)volleyError).getErrorCode() == 110) {
                                showSiteError(volleyError.getMessage(), ResourcesUtils.getString(R.string.enterprise_platform_unavailable));
                            } else if(((EnterpriseSearchSiteError)volleyError).getErrorCode() == 111) {
                                showSiteError(volleyError.getMessage(), ResourcesUtils.getString(R.string.enterprise_platform_expired));
                            }
                        }

                        sendMessage(770);
                    }
                });
        addRequest(requestId);
    }

    private void showSiteError(String apiErrorMsg, String defaultErrorMsg) {
        // The server message is preferred. For example, code 111 with an empty message shows the
        // platform-expired resource string.
        if(TextUtils.isEmpty(apiErrorMsg)) {
            ToastUtil.showToast(StringUtil.nullToEmpty(defaultErrorMsg));
        } else {
            ToastUtil.showToast(apiErrorMsg);
        }
    }

    /**
     * 记录选择的地址
     */
    private void reportSelectedSite() {
        if(providerMobVo != null) {
            Map<String, String> ext = new HashMap<String, String>();
            ext.put(ResourcesUtils.getString(R.string.enterprise_platform_name), StringUtil.nullToEmpty(providerMobVo.getEnterpriseName()));
            EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(1702, null, ext);
        }
    }

    public boolean openLoginActivity() {
        boolean success = false;
        // Returns false without launching when there is no context reference or it has been
        // cleared.
        if(contextRef != null && contextRef.get() != null) {
            Bundle bundle = new Bundle();
            // The provider is stored under this key in the launch bundle and may be null if no
            // lookup returned one.
            bundle.putParcelable("extra_activity_provider_data", providerMobVo);
            ActivityLogin.launch(contextRef.get(), bundle, false);
            success = true;
        }
        return success;
    }
}
