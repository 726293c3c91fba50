/*
 * Gives the account service its config, its statistics hooks and its event notifier, and returns
 * this same object as both the statistics scope and the notifier. Login success and failure are
 * recorded as statistics, with the login type stored under the enterprise_login_type key. A token
 * update refreshes the network config, and a login copies the logged-in account's ids into
 * LogStatistics. getConfig builds a new config object on every call.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.account.IAccountServiceConfig;
import com.netease.edu.study.account.IAccountServiceScope;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.config.EnterpriseAccountServiceConfigImpl;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.framework.statistics.LogStatistics;
import com.netease.framework.util.ResourcesUtils;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseAccountServiceScopeImpl implements IAccountServiceScope, IAccountServiceScope.INotifier, IAccountServiceScope.IStatisticsScope {

    @Override
    public IAccountServiceConfig getConfig() {
        return new EnterpriseAccountServiceConfigImpl();
    }

    @Override
    public IStatisticsScope getStatistics() {
        return this;
    }

    @Override
    public INotifier getNotifier() {
        return this;
    }

    @Override
    public void trackLoginSuccess(String loginType) {
        Map<String, String> dynamicMap = new HashMap<String, String>();
        dynamicMap.put(ResourcesUtils.getString(R.string.enterprise_login_type), loginType);
        // The map has the same shape as in trackLoginFailed; the two methods differ only in the
        // event id given to the statistic.
        EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(
                208, null, dynamicMap);
    }

    @Override
    public void trackLoginFailed(String loginType) {
        Map<String, String> dynamicMap = new HashMap<String, String>();
        dynamicMap.put(ResourcesUtils.getString(R.string.enterprise_login_type), loginType);
        EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(
                209, null, dynamicMap);
    }

    @Override
    public boolean launchUrl(String s, Context context) {
        // Always returns false and opens nothing.
        return false;
    }

    @Override
    public void clearData() {
        // Clearing the account data is carried out as a clear of the app module's cache.
        ModuleFactory.getInstance().getAppModule().clearCache();
    }

    @Override
    public void onMobTokenUpdated() {
        // Refreshes the shared network config each time the mob token changes.
        NetWorkConfigInstance.getInstance().refresh();
    }

    @Override
    public void onLogin() {
        // Each link in the chain is checked for null, so a call made before the services exist or
        // before the login data is loaded does nothing.
        if (ServiceFactory.getInstance() != null
                && ServiceFactory.getInstance().getAccountService() != null) {
            AccountData mAccountData = ServiceFactory.getInstance()
                    .getAccountService().getLoginAccountData();
            if (mAccountData != null && mAccountData.getProviderMobVo() != null) {
                // The uid and the provider id are turned into strings by appending "", so for
                // example uid 42 and provider 7 become "42" and "7".
                LogStatistics.getInstance()
                        .setAccountInfo(mAccountData.getLoginId(),
                                mAccountData.getUidLong() + "",
                                mAccountData.getProviderMobVo().getProviderId() + "");
            }
        }
    }

    @Override
    public void onBindPhone(String s) {

    }
}
