/*
 * Runs a phone registration screen. Submit is enabled only once the phone, SMS code and password
 * are all filled, and register hands these to the URS SDK with this presenter as its callback. A
 * successful registration, or a MOBILE_REGISTER error with result code 201, goes on to a member
 * logon request. A non-empty result is cached and closes the page, while a failed request logs the
 * URS user out again. The URS callbacks and handleLogonResult check view.isActive() before
 * touching the view.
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
import com.netease.loginapi.expose.vo.MobileRegisterInfo;

public class PhoneRegisterPresenter implements IPhoneRegisterContract.Presenter, URSAPICallback {
    private final IPhoneRegisterContract.View view;

    public PhoneRegisterPresenter(IPhoneRegisterContract.View view) {
        this.view = view;
    }

    @Override
    public void onInputChanged(String phone, String smsCode, String password) {
        // All three fields are required; any one left empty, such as a missing SMS code, disables
        // submit.
        boolean enabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode) &&
                !TextUtils.isEmpty(password);
        view.setSubmitEnabled(enabled);
    }

    @Override
    public void register(String phone, String smsCode, String password) {
        // Loading is hidden only in onResult's error paths or once the member logon finishes.
        view.showLoading();
        MobileRegisterInfo info = new MobileRegisterInfo(phone, smsCode, password);
        URSdk.newBuilder(this).build().registerMobile(info);
    }

    @Override
    public void onSimpleResult(URSAPI ursapi, Object data, Object cb) {
        // Logging comes before the active check, so results that arrive after the page is gone are
        // still recorded.
        AccountLogUtil.logUrsSuccess(ursapi, data, cb);

        if (!view.isActive()) return;

        switch (ursapi) {
            case MOBILE_REGISTER:
                // Loading stays shown; handleLogonResult or the logon error listener hides it.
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
            case MOBILE_REGISTER:
                switch (resultCode) {
                    // A 201 result takes the same path as a successful registration and returns
                    // early, so no error message is shown for it.
                    case 201:
                        fetchMemberLogon();
                        return;
                    default:
                        view.showError(UrsErrorCodeUtil.getUrsErrorMessage(ursapi, resultCode, data, view.getContext()));
                        break;
                }
                // This runs only for the error branch; member logon handlers hide loading otherwise.
                view.hideLoading();
                break;
            default:
                // Callbacks for other URS APIs show a toast. When no mapped message exists, the
                // code is put into the default template, e.g. resultCode 412 becomes that template
                // with "412".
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
                new StudyErrorListenerImp("PhoneRegisterPresenter") {
                    @Override
                    public void onError(int errorCode, String message, VolleyError volleyError, boolean showToast) {
                        super.onError(errorCode, message, volleyError, showToast);
                        // 登录失败回滚
                        URSdk.newBuilder(PhoneRegisterPresenter.this).build().logoutCurrentUser();
                        // Logout comes before the active check, so the URS session is undone even
                        // if the page has closed.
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

        // An empty response or one without a member object only hides loading here. No error is
        // shown, the URS user stays logged in and the page stays open.
        if (memberContinuedLogonResult == null
                || memberContinuedLogonResult.getMemberVo() == null) {
            view.hideLoading();
        } else {
            // Caching comes before finishPage, so the logon data is already stored when the page
            // closes.
            AccountInstance.getInstance().cacheMemberLogonResult(memberContinuedLogonResult, 30);
            view.hideLoading();
            view.finishPage();
        }
    }
}
