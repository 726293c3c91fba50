/*
 * Contract for phone registration: the fragment reports input changes and submits, and the
 * presenter drives loading, errors and closing.
 */
package com.netease.edu.study.account.login.fragment;

import android.content.Context;

public interface IPhoneRegisterContract {

    interface View {
        void setSubmitEnabled(boolean enabled);

        void showLoading();

        void hideLoading();

        void finishPage();

        boolean isActive();

        void showError(String error);

        Context getContext();
    }

    interface Presenter {
        void onInputChanged(String phoneNumber, String pwd, String smsCode);

        void register(String phoneNumber, String smsCode, String pwd);
    }
}
