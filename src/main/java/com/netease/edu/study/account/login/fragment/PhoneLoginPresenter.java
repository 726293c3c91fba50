/*
 * Runs a phone-number login screen that works with either a password or an SMS code, and keeps the
 * submit button matched to the current mode. Both login calls show loading and pass this presenter
 * to the URS SDK as its callback. A success of either kind leads into a member logon request,
 * whose result is cached before the page finishes. If the member logon fails or comes back empty,
 * the URS user is logged out again. The URS callbacks and handleLogonResult check view.isActive()
 * before touching the view.
 */
package com.netease.edu.study.account.login.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.request.AccountRequestManager;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.account.utils.AccountLogUtil;
import com.netease.edu.study.account.utils.UrsErrorCodeUtil;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;

/**
 * Drives phone login in two steps: the URS login or SMS check, then a member logon request. The
 * page closes only after both succeed. URS results come back through the onSimpleResult/onResult callbacks below.
 */
public class PhoneLoginPresenter implements IPhoneLoginContract.Presenter, URSAPICallback {
    private final IPhoneLoginContract.View view;
    /**
     * Starts from the configured default and changes only through the two switch methods; it
     * decides whether onInputChanged needs the password or the SMS code.
     */
    private boolean smsLogin = false;

    public PhoneLoginPresenter(IPhoneLoginContract.View view) {
        this.view = view;
        smsLogin = AccountInstance.getInstance().getConfig().isDefaultSms();
    }

    @Override
    public void onInputChanged(String phone, String password, String smsCode) {
        // Only the field for the current mode counts: with phone and smsCode filled but password
        // empty, submit is enabled in SMS mode and disabled in password mode.
        if (smsLogin) {
            view.setSubmitEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode));
        } else {
            view.setSubmitEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password));
        }
    }

    @Override
    public void loginWithPassword(String phone, String password) {
        view.showLoading();

        LoginOptions options = new LoginOptions(LoginOptions.AccountType.MOBILE);
        options.disableTruncate();
        // A new SDK instance is built for each call, with this presenter as the callback. The
        // outcome arrives later in onSimpleResult or onResult, and that is where loading gets
        // hidden.
        URSdk.newBuilder(this).build().login(phone, password, options);
    }

    @Override
    public void loginWithSms(String phone, String smsCode) {
        view.showLoading();
        // This result is reported as VERTIFY_SMS_CODE, which both callbacks handle the same way as
        // MOBILE_LOGIN.
        URSdk.newBuilder(this).build().verifySmsCode(phone, smsCode, null);
    }

    @Override
    public void switchToSmsLogin() {
        view.showSmsLogin();
        smsLogin = true;
    }

    @Override
    public void switchToPasswordLogin() {
        view.showPasswordLogin();
        smsLogin = false;
    }

    @Override
    public boolean isSmsLogin() {
        return smsLogin;
    }

    @Override
    public void onSimpleResult(URSAPI ursapi, Object data, Object cb) {
        // Logging comes before the active check, so results that arrive after the page is gone are
        // still recorded.
        AccountLogUtil.logUrsSuccess(ursapi, data, cb);

        if (!view.isActive()) return;

        switch (ursapi) {
            case MOBILE_LOGIN:
            case VERTIFY_SMS_CODE:
                // Loading stays visible here; handleLogonResult or the logon error listener hides
                // it later.
                fetchMemberLogon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(URSAPI ursapi, int retCode, int resultCode, Object data, Object cb) {
        AccountLogUtil.logUrsError(ursapi, retCode, resultCode, data, cb);

        if (!view.isActive()) return;

        switch (ursapi) {
            case MOBILE_LOGIN:
            case VERTIFY_SMS_CODE:
                view.showError(UrsErrorCodeUtil.getUrsErrorMessage(ursapi, resultCode, data, view.getContext()));
                view.hideLoading();
                break;
            default:
                // Callbacks for other URS APIs show a toast instead of the inline error. When no
                // mapped message exists, the code is put into the default template, e.g.
                // resultCode 412 becomes that template with "412".
                String msg = UrsErrorCodeUtil.getUrsInnerErrorMessage(resultCode);
                ToastUtil.showToast(TextUtils.isEmpty(msg)
                                ? String.format(ResourcesUtils.getString(R.string.account_urs_inner_error_default),
                                ""+resultCode)
                                : msg);
                view.hideLoading();
                break;
        }
    }

    private void fetchMemberLogon() {
        SceneScope sceneScope = new SceneScope(AccountInstance.getInstance().getConfig().getApplicationId(), "0", "0");

        AccountRequestManager.getInstance().requestMemberLogon(sceneScope,
                new Response.Listener<MemberLogonResult>() {
                    @Override
                    public void onResponse(MemberLogonResult memberContinuedLogonResult) {
                        handleLogonResult(memberContinuedLogonResult);
                    }
                },
                new StudyErrorListenerImp("PhoneLoginPresenter") {
                    @Override
                    public void onError(int errorCode, String message, VolleyError volleyError, boolean showToast) {
                        super.onError(errorCode, message, volleyError, showToast);
                        // 登录失败回滚
                        URSdk.newBuilder(PhoneLoginPresenter.this).build().logoutCurrentUser();
                        // Logout comes before the active check, so the URS session is undone even
                        // if the page has already closed.
                        if (!view.isActive()) return;
                        view.hideLoading();
                        view.showError(volleyError.getMessage());
                    }
                });
    }

    /**
     * 处理登录结果，成功时缓存登录数据
     */
    private void handleLogonResult(MemberLogonResult memberContinuedLogonResult) {
        if (!view.isActive()) return;

        // A response without a member object counts as a failure: the URS login is undone and
        // showError gets an empty string.
        if (memberContinuedLogonResult == null
                || memberContinuedLogonResult.getMemberVo() == null) {
            URSdk.newBuilder(PhoneLoginPresenter.this).build().logoutCurrentUser();
            view.hideLoading();
            view.showError("");
        } else {
            // Caching comes before finishPage, so the logon data is already stored when the page
            // closes.
            AccountInstance.getInstance().cacheMemberLogonResult(memberContinuedLogonResult, 30);
            view.hideLoading();
            view.finishPage();
        }
    }
}
