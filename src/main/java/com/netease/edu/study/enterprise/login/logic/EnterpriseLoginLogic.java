/*
 * Holds the selected enterprise provider and starts a login against it through the account service
 * in LoginInstance's scope. The getters return the provider's site name and domain, or empty
 * strings when no provider was given. login returns without doing anything when the user name,
 * password, context or provider is missing.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

public class EnterpriseLoginLogic extends LogicBase {

    protected ProviderMobVo provider;

    public EnterpriseLoginLogic(Context context, Handler handler, ProviderMobVo provider) {
        super(context, handler);
        this.provider = provider;
    }

    @Override
    protected Cancelable getCancelable() {
        // Returns null because this class issues no requests of its own; the login goes through
        // the account service.
        return null;
    }

    public String getEnterpriseSiteName() {
        return provider == null ? "" : provider.getEnterpriseSiteName();
    }

    public String getEnterpriseSiteDomain() {
        return provider == null ? "" : provider.getEnterpriseSiteDomain();
    }

    public void login(String userName, String password) {
        if(TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(password)
                || contextRef==null || contextRef.get()==null
                || provider == null) {
            return;
        }

        // The stored context is cast to Activity, so this logic must be built with an Activity
        // context or the cast fails at runtime.
        LoginInstance.getInstance().getScope().getAccountService().login(
                (Activity) contextRef.get(), userName, password, provider.getProviderId(),
                provider.getSiteId(), provider.getLoginWay(), provider.getLoginWaySets());
    }
}
