/*
 * Contract between the phone bind screen and its presenter: the fragment implements View, and
 * PhoneBindPresenter implements Presenter.
 */
package com.netease.edu.study.account.login.fragment;

import android.content.Context;

public interface IPhoneBindContract {

    interface View {
        void setSubmitEnabled(boolean enabled);

        void setLoading(boolean loading);

        void finishPage();

        void showError(String error);

        boolean isActive();

        /**
         * Passed by the presenter into its error dialogs; the current fragment returns null.
         */
        android.view.View.OnClickListener getErrorAction();

        Context getContext();
    }

    interface Presenter {
        void onInputChanged(String phoneNumber, String smsCode);

        void submitBind(String phoneNumber, String smsCode);
    }
}
