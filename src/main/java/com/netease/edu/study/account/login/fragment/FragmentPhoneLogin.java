/*
 * Phone login screen that switches between SMS-code login and password login on one layout. The
 * presenter owns the current mode: this fragment asks isSmsLogin when toggling, opening help or
 * submitting, and the presenter calls showSmsLogin or showPasswordLogin to change which rows are
 * visible. Every edit of the phone, password or code field sends all three values to the
 * presenter, which enables or disables the login button. A phone number passed to newInstance
 * prefills the phone field.
 */
package com.netease.edu.study.account.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.statistics.AccountStatisticsUtil;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

public class FragmentPhoneLogin extends FragmentPhoneBase implements TextView.OnEditorActionListener, IPhoneLoginContract.View, IFrame {

    private IPhoneLoginContract.Presenter presenter;
    /**
     * A single watcher instance is attached to all three input fields.
     */
    private CustomTextWatcher textWatcher = new CustomTextWatcher();

    /**
     * Prefill number read from the arguments; null when none was given.
     */
    private String phoneNumber;
    private TextView smsOrPwdLoginText;
    private TextView problemErrorText;

    /**
     * The number is stored under "key_phone_number", the same key readArguments reads back.
     */
    public static FragmentPhoneLogin newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString("key_phone_number", phoneNumber);
        FragmentPhoneLogin fragment = new FragmentPhoneLogin();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PhoneLoginPresenter(this);
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("key_phone_number");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_phone_login, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountStatisticsUtil.onLoginPageShown();

    }

    @Override
    protected void initContent(View view) {
        smsOrPwdLoginText = (TextView) view.findViewById(R.id.tv_sms_or_pwd_login);
        problemErrorText = (TextView) view.findViewById(R.id.tv_problem_error_msg);
        bindButton.setText(ResourcesUtils.getString(R.string.account_login_with_format));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
                AccountStatisticsUtil.onLoginClick();
            }
        });
        // nullToEmpty turns a missing prefill into an empty field. The text is set before this
        // class's watcher is added, so the presenter is not notified here, but the base watchers
        // already attached do fire.
        phoneEdit.setText(StringUtil.nullToEmpty(phoneNumber));
        phoneEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        verifyEdit.addTextChangedListener(textWatcher);
        pwdEdit.setOnEditorActionListener(this);
        // The toggle flips whichever mode the presenter reports, so the button text and the actual
        // mode stay in step.
        smsOrPwdLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isSmsLogin()) {
                    presenter.switchToPasswordLogin();
                } else {
                    presenter.switchToSmsLogin();
                }
            }
        });
        // The help link depends on the mode: SMS mode opens the security welcome page, and
        // password mode opens the same page with a module parameter added.
        problemErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isSmsLogin()) {
                    AccountInstance.getInstance().getUrlLauncher().launchUrl("https://security.passport.example/welcome", getContext());
                } else {
                    AccountInstance.getInstance().getUrlLauncher().launchUrl("https://security.passport.example/welcome?module=offlinePasswordFind", getContext());
                }
            }
        });
        // The layout always starts in password form; when the presenter reports SMS mode, it is
        // asked to switch to SMS right away.
        showPasswordLogin();
        if (presenter.isSmsLogin()) {
            presenter.switchToSmsLogin();
        }
    }

    @Override
    public void showLoading() {
        showToast("");
        bindButton.showWaiting();
    }

    @Override
    public void hideLoading() {
        bindButton.hideWaiting();
    }

    @Override
    public void finishPage() {
        getActivity().finish();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        bindButton.setEnabled(enabled);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showSmsLogin() {
        // Showing the code row clears any typed password so it is not kept while hidden; the
        // toggle text then offers password login instead.
        verificationContainer.setVisibility(View.VISIBLE);
        pwdContainer.setVisibility(View.GONE);
        phoneDivider.setVisibility(View.VISIBLE);
        pwdDivider.setVisibility(View.GONE);
        pwdEdit.setText("");
        smsOrPwdLoginText.setText(R.string.account_password_login);
        problemErrorText.setText(R.string.account_encounter_question);
        showToast("");
    }

    @Override
    public void showPasswordLogin() {
        // The mirror of showSmsLogin: shows the password row and clears the hidden code field.
        verificationContainer.setVisibility(View.GONE);
        pwdContainer.setVisibility(View.VISIBLE);
        phoneDivider.setVisibility(View.GONE);
        pwdEdit.setHint(R.string.account_phone_pwd_input_hint);
        pwdDivider.setVisibility(View.VISIBLE);
        verifyEdit.setText("");
        smsOrPwdLoginText.setText(R.string.account_msg_login);
        problemErrorText.setText(R.string.account_forget_password);
        showToast("");
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                submit();
                return true;
            default:
                return false;
        }
    }

    /**
     * The mode is checked at submit time, so the secret sent is whichever field is currently
     * visible; both paths send the country-prefixed number.
     */
    private void submit() {
        if (presenter.isSmsLogin()) {
            presenter.loginWithSms(getPhoneNumber(), verifyEdit.getText().toString());
        } else {
            presenter.loginWithPassword(getPhoneNumber(), pwdEdit.getText().toString());
        }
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
            // The raw phone text is passed, not getPhoneNumber, so the presenter's enable check
            // ignores the country prefix.
            String phoneNumber = phoneEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            String smsCode = verifyEdit.getText().toString();
            presenter.onInputChanged(phoneNumber, pwd, smsCode);
        }
    }
}
