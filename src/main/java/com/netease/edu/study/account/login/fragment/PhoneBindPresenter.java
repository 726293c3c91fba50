/*
 * Binds a phone number in two asynchronous steps. First the SMS code is checked through the URS
 * SDK; on success a bind request is posted to the account server. Success callbacks and failure
 * callbacks both arrive through URSAPICallback, and the server reply comes through Volley
 * listeners. Each callback touches the view only while isActive is true. Loading starts in
 * submitBind and ends when either step fails or the bind reply arrives.
 */
package com.netease.edu.study.account.login.fragment;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.request.AccountRequestManager;
import com.netease.edu.study.account.request.error.AccountPhoneBindError;
import com.netease.edu.study.account.request.result.PostBindResult;
import com.netease.edu.study.account.utils.AccountDialogUtil;
import com.netease.edu.study.account.utils.AccountLogUtil;
import com.netease.edu.study.account.utils.UrsErrorCodeUtil;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;

public class PhoneBindPresenter implements IPhoneBindContract.Presenter, URSAPICallback {
    private final IPhoneBindContract.View view;
    /**
     * Kept from submitBind so the bind-success event can report the number after both async steps
     * finish.
     */
    private String phoneNumber;

    public PhoneBindPresenter(IPhoneBindContract.View view) {
        this.view = view;
    }

    @Override
    public void onInputChanged(String phoneNumber, String smsCode) {
        // The button is enabled only when both values are non-empty: ("13800000000", "") gives
        // false, and ("13800000000", "1234") gives true.
        boolean enabled = !(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(smsCode));
        view.setSubmitEnabled(enabled);
    }

    @Override
    public void submitBind(String phoneNumber, String smsCode) {
        this.phoneNumber = phoneNumber;
        // Loading is shown before the async call and stays on until a failure callback or the bind
        // response turns it off.
        view.setLoading(true);
        URSdk.newBuilder(this).build().verifySmsCode(this.phoneNumber, smsCode, null);
    }

    @Override
    public void onSimpleResult(URSAPI api, Object args, Object info) {
        AccountLogUtil.logUrsSuccess(api, args, info);

        // Success callbacks for other APIs are only logged, and nothing further happens.
        if (view.isActive()) {
            switch (api) {
                case VERTIFY_SMS_CODE:
                    // SMS code verified, now bind the phone on the server
                    requestBind();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResult(URSAPI api, int action, int responseCode, Object args, Object info) {
        AccountLogUtil.logUrsError(api, action, responseCode, args, info);
        if (view.isActive()) {
            switch (api) {
                case VERTIFY_SMS_CODE:
                    view.showError(UrsErrorCodeUtil.getUrsErrorMessage(api, responseCode, args, view.getContext()));
                    view.setLoading(false);
                    break;
                default:
                    String ursError = UrsErrorCodeUtil.getUrsInnerErrorMessage(responseCode);
                    ToastUtil.showToast(TextUtils.isEmpty(ursError) ? String.format(ResourcesUtils.getString(R.string.account_urs_inner_error_default), responseCode + "") : ursError);
                    view.setLoading(false);
                    break;
            }
        }
    }

    private void requestBind() {
        SceneScope sceneScope = new SceneScope(AccountInstance.getInstance().getConfig().getApplicationId(), "0", "0");
        AccountRequestManager.getInstance().postBindPhone(sceneScope, new Response.Listener<PostBindResult>() {
            @Override
            public void onResponse(PostBindResult result) {

                if (view.isActive()) {
                    view.setLoading(false);
                    // On success the page is finished first, then the event listener receives the
                    // stored number.
                    if (result.getResult()) {
                        view.finishPage();
                        AccountInstance.getInstance().getEventListener().onBindPhone(phoneNumber);
                    } else {
                        view.showError("");
                    }
                }
            }
        }, new StudyErrorListenerImp("PhoneBindPresenter") {
            @Override
            public void onError(int statusCode, String message, VolleyError error, boolean showDefaultErrorMessage) {
                // bind errors get their own dialog instead of the default message
                super.onError(statusCode, message, error, showDefaultErrorMessage && !(error instanceof AccountPhoneBindError));
                // Any bind-request failure logs the URS user out, even if the view is no longer
                // active.
                URSdk.newBuilder(PhoneBindPresenter.this).build().logoutCurrentUser();
                if (view.isActive()) {
                    if (error instanceof AccountPhoneBindError) {
                        showBindError(((AccountPhoneBindError) error).getErrorCode());
                    }
                    view.setLoading(false);
                }
            }
        });
    }

    /**
     * Codes 1002 and 1003 each pick their own dialog message; any other code shows no dialog.
     */
    private void showBindError(final int errorCode) {
        switch (errorCode) {
            case 1002:
                AccountDialogUtil.showDialog(view.getContext(), R.string.account_phone_bind_fail_registered_and_has_data, view.getErrorAction());
                break;
            case 1003:
                AccountDialogUtil.showDialog(view.getContext(), R.string.account_phone_bind_fail_has_special_permissions, view.getErrorAction());
                break;
            default:
                break;
        }

    }

}
