/*
 * Contract for phone login: the presenter owns the SMS-or-password mode and drives the fragment
 * through View. The fragment reports every input change and every submit to the presenter.
 */
package com.netease.edu.study.account.login.fragment;

import android.content.Context;

public interface IPhoneLoginContract {

    interface View {
        void setSubmitEnabled(boolean enabled);

        void hideLoading();

        void finishPage();

        void showSmsLogin();

        void showPasswordLogin();

        boolean isActive();

        void showLoading();

        void showError(String error);

        Context getContext();
    }

    interface Presenter {

        boolean isSmsLogin();

        /**
         * Gets all three field values on every edit, whatever the current mode.
         */
        void onInputChanged(String phoneNumber, String pwd, String smsCode);

        void loginWithPassword(String phoneNumber, String pwd);

        void loginWithSms(String phoneNumber, String smsCode);

        void switchToSmsLogin();

        void switchToPasswordLogin();
    }
}
