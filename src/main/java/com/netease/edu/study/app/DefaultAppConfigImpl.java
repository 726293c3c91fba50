/*
 * A base IAppConfig whose methods do nothing or return false or null, so subclasses override only
 * what they need. redirectUrlWithMobTokenOrign is not implemented here, so any concrete subclass
 * must supply it. AppModuleImpl's fallback does this by returning the URL unchanged.
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.base.IRequestErrorHandler;

import java.util.List;

public abstract class DefaultAppConfigImpl implements IAppConfig {

    @Override
    public void loginByEnterpriseToken(Activity activity, String oauth) {

    }

    @Override
    public boolean isLogin() {
        // Reports logged out, which matches the null account from getLoginAccountData.
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    public void launchPayForResult(Context context, final int requestCode, final long remotePayId, final int payType) {

    }

    @Override
    public void launchLoginActivity(Activity activity) {

    }

    @Override
    public IRequestErrorHandler getRequestErrorHandler() {
        return null;
    }

    @Override
    public void clearData() {

    }

    @Override
    public Activity getCurrentActivity() {
        return null;
    }

    @Override
    public void launchToLastTab(Activity activity) {
    }

    @Override
    public void launchToFirstTab(Activity activity) {
    }

    @Override
    public List<String> getSupportSchemes() {
        return null;
    }

    @Override
    public Class<?> getActivityCourseDetailClass() {
        return null;
    }

    @Override
    public AccountData getLoginAccountData() {
        return null;
    }

}
