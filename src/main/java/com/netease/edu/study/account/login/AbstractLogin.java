/*
 * Shared flow for third-party logins. A subclass's login stores the listener through super.login
 * and opens the platform's authorization. The authorization result leads to doLogin, which builds
 * MemberLogonParams and calls memberLogon. The backend answer goes to the static listeners, which
 * save the account, record a tracker event under the platform name and then notify the
 * ILoginListener.
 */
package com.netease.edu.study.account.login;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.platformkey.PlatFormKeysItem;
import com.netease.edu.study.account.request.AccountRequestManager;
import com.netease.edu.study.account.request.params.MemberLogonParams;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

/**
 * 第三方登录的公共部分：子类拿到第三方凭证后在 doLogin 中调用 memberLogon 登录后台
 */
public abstract class AbstractLogin {

    /**
     * Keys of the platform this subclass logs into; subclasses read the app id and URLs from it.
     */
    protected PlatFormKeysItem platformKeys;
    private Activity activity;
    /**
     * Set only by login. memberLogon hands this field to the callbacks, so login must run before
     * doLogin or the callbacks receive null.
     */
    private ILoginListener loginListener;

    public AbstractLogin(PlatFormKeysItem platformKeys, Activity activity) {
        this.platformKeys = platformKeys;
        this.activity = activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    public void login(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    protected abstract void doLogin();

    /**
     * 登录后台，成功时保存为当前登录账号；platform 为统计用的登录方式名
     */
    protected void memberLogon(MemberLogonParams params, String platform) {
        AccountRequestManager.getInstance().memberLogon(params,
                newLogonListener(params.getLogonType(), platform, loginListener),
                newLogonErrorListener(platform, loginListener));
    }

    /**
     * 登录后台成功：保存为当前登录账号（loginType 为 0 时用后台返回的用户登录方式），通知 listener
     */
    public static Response.Listener<MemberLogonResult> newLogonListener(final int loginType, final String platform,
                                                                        final ILoginListener listener) {
        return new Response.Listener<MemberLogonResult>() {
            @Override
            public void onResponse(MemberLogonResult result) {
                // A loginType of 0 means the caller gave no login way, so the one the backend
                // returned for the member is stored. QQWebLogin passes 4 and WeixinLogin 6, which
                // are stored as given.
                AccountInstance.getInstance().cacheMemberLogonResult(result,
                        loginType == 0 ? result.getMemberVo().getLoginType() : loginType);
                AccountInstance.getInstance().getTracker().trackLoginSuccess(platform);
                listener.onLoginSuccess(result);
            }
        };
    }

    public static StudyErrorListener newLogonErrorListener(final String platform, final ILoginListener listener) {
        return new StudyErrorListenerImp(platform) {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // Base handling runs first, then tracking, then the listener, so the listener
                // hears of the failure last.
                super.onError(errorCode, message, error, showToast);
                AccountInstance.getInstance().getTracker().trackLoginFailed(platform);
                listener.onLoginFailed();
            }
        };
    }
}
