/*
 * Screen that binds a phone number to the account, built on the base layout with the password row
 * hidden. Edits to the phone or code field go to PhoneBindPresenter, which decides whether the
 * bind button is enabled. The button sends the prefixed number and code to the presenter. The
 * presenter drives this fragment back through the View methods for loading, errors and closing the
 * page.
 */
package com.netease.edu.study.account.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.account.R;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.ResourcesUtils;

public class FragmentPhoneBind extends FragmentPhoneBase implements IPhoneBindContract.View, IFrame {

    private IPhoneBindContract.Presenter presenter;

    public static FragmentPhoneBind newInstance() {
        Bundle args = new Bundle();
        FragmentPhoneBind fragment = new FragmentPhoneBind();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made in onCreate, before onViewCreated runs initContent, so the
        // listeners there can use it.
        presenter = new PhoneBindPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_phone_bind, container, false);
    }

    @Override
    protected void initContent(View view) {
        bindButton.setText(ResourcesUtils.getString(R.string.account_binder));
        // Binding needs only the number and the SMS code, so the password row and its divider are
        // hidden.
        pwdContainer.setVisibility(View.GONE);
        pwdDivider.setVisibility(View.GONE);
        // One watcher serves both fields; any edit reports both current values so the presenter
        // can judge the button state.
        final CustomTextWatcher textWatcher = new CustomTextWatcher();
        verifyEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        verificationWidget.setVerifyForRegister(false);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPhoneNumber adds the country prefix when international numbers are on.
                String phoneNumber = getPhoneNumber();
                String smsCode = verifyEdit.getText().toString();
                presenter.submitBind(phoneNumber, smsCode);
            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        bindButton.setEnabled(enabled);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            bindButton.showWaiting();
            showToast("");
        } else {
            bindButton.hideWaiting();
        }
    }

    @Override
    public void finishPage() {
        getActivity().finish();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public View.OnClickListener getErrorAction() {
        // Always null, so the presenter's error dialogs receive no extra click action from this
        // screen.
        return null;
    }

    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read fresh rather than using s, because the same watcher is attached
            // to each of them.
            String phoneNum = phoneEdit.getText().toString();
            String verifyCode = verifyEdit.getText().toString();
            presenter.onInputChanged(phoneNum, verifyCode);
        }
    }
}
