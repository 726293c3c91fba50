/*
 * Phone registration screen that collects a number, an SMS code and a password on the base layout.
 * Edits to any of the three fields go to PhoneRegisterPresenter for the button-enable decision.
 * The register button submits the prefixed number, code and password together. Two text links open
 * the service agreement and the privacy terms through the app's URL launcher.
 */
package com.netease.edu.study.account.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.statistics.AccountStatisticsUtil;
import com.netease.framework.frame.IFrame;
import com.netease.framework.util.ResourcesUtils;

public class FragmentPhoneRegister extends FragmentPhoneBase implements IPhoneRegisterContract.View, IFrame {

    private IPhoneRegisterContract.Presenter presenter;
    private View clauseText;
    private View privacyText;

    public static FragmentPhoneRegister newInstance() {
        Bundle args = new Bundle();
        FragmentPhoneRegister fragment = new FragmentPhoneRegister();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PhoneRegisterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_phone_register, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountStatisticsUtil.onRegisterPageShown();
    }

    @Override
    protected void initContent(View view) {
        // These two views come only from the register layout, so they are looked up here rather
        // than in the base class.
        clauseText = view.findViewById(R.id.tv_clause_text);
        privacyText = view.findViewById(R.id.tv_privacy_text);
        bindButton.setText(ResourcesUtils.getString(R.string.account_register_login));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // register takes (phone, smsCode, pwd), while onInputChanged takes (phone, pwd,
                // smsCode); keep the argument order straight when changing either call.
                String phoneNumber = getPhoneNumber();
                String smsCode = verifyEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                presenter.register(phoneNumber, smsCode, pwd);
                AccountStatisticsUtil.onRegisterClick();

            }
        });
        // Unlike the bind screen, the widget is told this flow is a registration.
        verificationWidget.setVerifyForRegister(true);
        // One watcher is shared by the three fields, so an edit to any of them reports all current
        // values.
        CustomTextWatcher textWatcher = new CustomTextWatcher();
        phoneEdit.addTextChangedListener(textWatcher);
        verifyEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        // Both links open pages through the launcher held by AccountInstance, using this
        // fragment's context.
        clauseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInstance.getInstance().getUrlLauncher().launchUrl("https://passport.example/agreement_wap.shtml?201401092224", getContext());
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInstance.getInstance().getUrlLauncher().launchUrl("https://passport.example/agreement_game_wap.shtml?201401092224", getContext());
            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        bindButton.setEnabled(enabled);
    }

    @Override
    public void showLoading() {
        bindButton.showWaiting();
        // INVISIBLE hides the error text but keeps its space, so the layout does not shift while
        // loading.
        errorMsgText.setVisibility(View.INVISIBLE);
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
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public boolean isActive() {
        return isAdded();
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
            // Values are passed as phone, password, code to match the presenter's onInputChanged
            // parameter order.
            String phoneNum = phoneEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            String verifyCode = verifyEdit.getText().toString();
            presenter.onInputChanged(phoneNum, pwd, verifyCode);

        }
    }
}
