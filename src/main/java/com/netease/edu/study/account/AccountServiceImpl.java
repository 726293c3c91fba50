/*
 * Implements the account service by keeping state in AccountInstance and sending network calls
 * through AccountRequestManager. Every login path (URS password, enterprise credentials, pToken,
 * QQ, Weibo, WeChat) finishes in this object's onLoginSuccess or onLoginFailed, either directly or
 * through listeners that AbstractLogin builds with this object as the ILoginListener. Those two
 * methods clear the pending third-party login and post the result event. A pending third-party
 * login is kept in currentLogin so that the host's onActivityResult reaches the right handler.
 * Logout wipes tokens but keeps the stored account row.
 */
package com.netease.edu.study.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.account.login.AbstractLogin;
import com.netease.edu.study.account.login.ILogin;
import com.netease.edu.study.account.login.ILoginListener;
import com.netease.edu.study.account.login.QQWebLogin;
import com.netease.edu.study.account.login.WeiboWebLogin;
import com.netease.edu.study.account.login.WeixinLogin;
import com.netease.edu.study.account.model.AccountDataImpl;
import com.netease.edu.study.account.platformkey.PlatFormKeysManager;
import com.netease.edu.study.account.request.AccountRequestManager;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.account.utils.AccountLogUtil;
import com.netease.edu.study.account.utils.UrsErrorCodeUtil;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 账号服务的实现。登录成功的账号由 AccountInstance 保存，结果以 GlobalEvent 256/257 通知
 */
public class AccountServiceImpl implements IAccountService, ILoginListener {

    /**
     * Passed to the error listener in getMemberByToken.
     */
    private static final String TAG = "AccountServiceImpl";

    /**
     * 进行中的第三方登录，等待宿主交回授权结果
     */
    private ILogin currentLogin;

    /**
     * Constructing the service installs the scope, which also clears any cached session and login
     * account; init must follow to restore the last account.
     */
    public AccountServiceImpl(IAccountServiceScope scope) {
        AccountInstance.getInstance().setScope(scope);
    }

    @Override
    public void init() {
        // Loads the last stored account and makes it current, which also sets the token used by
        // requests.
        AccountInstance.getInstance().setLoginAccountData(AccountDataImpl.getLastLoginAccountData());
    }

    @Override
    public AccountData getLoginAccountData() {
        return AccountInstance.getInstance().getLoginAccountData();
    }

    @Override
    public boolean isLogin() {
        return getLoginAccountData() != null;
    }

    @Override
    public boolean isPlatformLogin() {
        // The isLogin check runs first, so the provider lookup never runs on a null account.
        return isLogin() && getLoginAccountData().getProviderMobVo() != null;
    }

    @Override
    public String getPlatformName() {
        return isPlatformLogin() ? getLoginAccountData().getProviderMobVo().getEnterpriseName() : "";
    }

    /**
     * Falls through the candidates in order, e.g. an empty nickname with a set real name returns
     * the real name; the user name is returned as is, with no emptiness check.
     */
    @Override
    public String getDisplayName() {
        AccountData accountData = getLoginAccountData();
        if (accountData == null) {
            return "";
        } else if (!TextUtils.isEmpty(accountData.getNickName())) {
            return accountData.getNickName();
        } else if (!TextUtils.isEmpty(accountData.getRealName())) {
            return accountData.getRealName();
        }
        return accountData.getUserName();
    }

    @Override
    public long getServerTime() {
        return AccountInstance.getInstance().getServerTime();
    }

    @Override
    public String getTokenDes3EncryptKey() {
        return AccountDataImpl.DES3_KEY;
    }

    @Override
    public void saveAccountData(AccountData accountData) {
        // Saved first so the stored row matches the account that becomes current.
        accountData.save();
        AccountInstance.getInstance().setLoginAccountData(accountData);
    }

    @Override
    public void updateAccount() {
        // Re-applying the same account pushes its possibly changed mobile token into request
        // identity, then tells the host the token changed.
        AccountInstance.getInstance().setLoginAccountData(getLoginAccountData());
        AccountInstance.getInstance().getEventListener().onMobTokenUpdated();
    }

    /**
     * 清除本地账号的 token（账号记录保留，用于下次登录时填入），通知宿主清除用户数据
     */
    @Override
    public void logout() {
        AccountData accountData = getLoginAccountData();
        // The token fields are nulled on the current object and persisted, so the stored row no
        // longer carries them.
        if (accountData != null) {
            accountData.setMobToken(null);
            accountData.setpToken(null);
            accountData.save();
        }
        // URS logout runs only when the config enables URS; the default config returns false.
        if (AccountInstance.getInstance().getConfig().isSupportURS()) {
            URSdk.newBuilder(null).build().logoutCurrentUser();
        }
        // Clearing the current account also resets request identity to a null token and ids 0.
        AccountInstance.getInstance().setLoginAccountData(null);
        AccountInstance.getInstance().getEventListener().clearData();
    }

    @Override
    public void login(Activity activity, String userName, String password) {
        // On URS success, the callback requests a member logon in a scene made from the
        // application id with "0" and "0", passing login type -1 and tracking name "URS" to the
        // shared listeners.
        URSdk.newBuilder(new URSAPICallback() {
            @Override
            public void onSimpleResult(URSAPI action, Object data, Object cb) {
                AccountLogUtil.logUrsSuccess(action, data, cb);
                SceneScope sceneScope = new SceneScope(AccountInstance.getInstance().getConfig().getApplicationId(), "0", "0");
                AccountRequestManager.getInstance().requestMemberLogon(sceneScope,
                        AbstractLogin.newLogonListener(-1, "URS", AccountServiceImpl.this),
                        AbstractLogin.newLogonErrorListener("URS", AccountServiceImpl.this));
            }

            @Override
            public void onResult(URSAPI action, int category, int code, Object data, Object cb) {
                AccountLogUtil.logUrsError(action, category, code, data, cb);
                // When the lookup gives an empty message, the default text is formatted with the
                // numeric code instead.
                String msg = UrsErrorCodeUtil.getUrsErrorMessage(URSAPI.MOBILE_LOGIN, code, data, activity);
                ToastUtil.showToast(TextUtils.isEmpty(msg)
                        ? String.format(ResourcesUtils.getString(R.string.account_urs_inner_error_default), "" + code)
                        : msg);
                // A URS failure is tracked and then reported through onLoginFailed, which posts
                // event 257.
                AccountInstance.getInstance().getTracker().trackLoginFailed("URS");
                onLoginFailed();
            }
        }).build().login(userName, password, new LoginOptions());
    }

    @Override
    public void login(Activity activity, String userName, String password, long providerId, long siteId,
                      int loginWay, String loginWaySets) {
        // Enterprise logon passes login type 0 and tracking name "ENTERPRISE" to the shared
        // success and error listeners.
        AccountRequestManager.getInstance().enterpriseLogon(userName, password, providerId, siteId, loginWay,
                loginWaySets, AbstractLogin.newLogonListener(0, "ENTERPRISE", this),
                AbstractLogin.newLogonErrorListener("ENTERPRISE", this));
    }

    @Override
    public void loginByEnterpriseToken(Activity activity, String pToken) {
        // Token logon also passes login type 0, with tracking name "TOKEN".
        AccountRequestManager.getInstance().memberLogonByToken(pToken,
                AbstractLogin.newLogonListener(0, "TOKEN", this),
                AbstractLogin.newLogonErrorListener("TOKEN", this));
    }

    @Override
    public void getMemberByToken(String pToken, final OnGetMemberByTokenCallback callback) {
        final AccountData accountData = getLoginAccountData();
        // When pToken matches the current account's, the answer is given locally with no request;
        // TextUtils.equals also treats two nulls as equal.
        if (accountData != null && TextUtils.equals(pToken, accountData.getpToken())) {
            callback.onGetMember(true, new MemberLogonResult(accountData));
            return;
        }
        AccountRequestManager.getInstance().memberLogonByToken(pToken, new Response.Listener<MemberLogonResult>() {
            @Override
            public void onResponse(MemberLogonResult result) {
                callback.onGetMember(false, result);
            }
        }, new StudyErrorListenerImp(TAG) {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // The base error handling runs before the callback is answered.
                super.onError(errorCode, message, error, showToast);
                // On failure, a logged-in user still gets a local answer built from the current
                // account; otherwise the callback receives (false, null).
                if (accountData != null) {
                    callback.onGetMember(true, new MemberLogonResult(accountData));
                } else {
                    callback.onGetMember(false, null);
                }
            }
        });
    }

    @Override
    public void sendPhoneVerifyCode(Activity activity, String phone, StudyErrorListener errorListener) {
        // The provider id comes from the current request identity, so it is 0 when no provider
        // account is current.
        AccountRequestManager.getInstance().sendPhoneVerifyCode(phone,
                StudyRequestBase.IdentifyToken.getProviderId(), errorListener);
    }

    @Override
    public void loginByQQ(Activity activity) {
        startLogin(new QQWebLogin(PlatFormKeysManager.getQQKeys(), activity));
    }

    @Override
    public void loginByWeibo(Activity activity) {
        startLogin(new WeiboWebLogin(PlatFormKeysManager.getWeiboKeys(), activity));
    }

    @Override
    public void loginByWeixin(Activity activity) {
        startLogin(new WeixinLogin(PlatFormKeysManager.getWeixinKeys(), activity));
    }

    @Override
    public boolean isWeixinInstalled(Activity activity) {
        // Uses the same WeChat app id that WeixinLogin gets from PlatFormKeysManager.
        return WXAPIFactory.createWXAPI(activity, getWeChatAppId()).isWXAppInstalled();
    }

    @Override
    public String getWeChatAppId() {
        return PlatFormKeysManager.getWeixinKeys().getAppId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored when no third-party login is pending, for example after onLoginSuccess or
        // onLoginFailed has cleared it.
        if (currentLogin != null) {
            currentLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginSuccess(MemberLogonResult result) {
        // Cleared before posting, so a subscriber that starts another login during the post keeps
        // its new pending login.
        currentLogin = null;
        GlobalEvent event = new GlobalEvent(256);
        event.data = result;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onLoginFailed() {
        currentLogin = null;
        EventBus.getDefault().post(new GlobalEvent(257));
    }

    private void startLogin(ILogin login) {
        // Stored before the login starts, so results forwarded through onActivityResult reach it;
        // a new login replaces any pending one.
        currentLogin = login;
        login.login(this);
    }
}
