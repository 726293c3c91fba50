/*
 * Runs the phone-number login screen: the user types a phone number, asks for a dynamic password,
 * types it and submits both to EnterprisePhoneLoginLogic. One text watcher, shared by both inputs,
 * decides whether the resend and login buttons are enabled. A 60-second CountDownTimer keeps
 * resend disabled and shows the seconds left. The handler passed to the logic feeds handleMessage
 * (1281–1283), and global events arrive on the event bus, which is registered in onCreateView and
 * unregistered in onDestroyView. The flags countingDown, passwordRefetched and loginEnabled are
 * shared by the watcher, the timer and the loading methods, so they must change in step with the
 * button states.
 */
package com.netease.edu.study.enterprise.login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.activity.ActivityUserProtocol;
import com.netease.edu.study.enterprise.login.logic.EnterprisePhoneLoginLogic;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录页的内容
 */

public class FragmentPhoneLogin extends FragmentBase implements View.OnClickListener {

    /**
     * True from the first timer tick until onFinish or a cancel. While it is set, the watcher
     * leaves the resend button alone, and enableResendButton and startCountdown cancel the running
     * timer before going on.
     */
    private boolean countingDown;
    /**
     * Set only by message 1282 and never cleared in this class. Once it is true, the watcher keeps
     * resend disabled, startCountdown creates no timer, and a running timer cancels itself on its
     * next tick.
     */
    private boolean passwordRefetched;
    /**
     * Whether both inputs were non-empty at the last text change. hideLoading restores the login
     * button from this flag rather than simply re-enabling it.
     */
    private boolean loginEnabled;

    private CountDownTimer countDownTimer;

    private EnterprisePhoneLoginLogic loginLogic;

    private ProviderMobVo providerData;

    private TextView enterpriseNameView;
    private TextView enterpriseSiteView;
    private EditText phoneNumberInput;
    private EditText passwordInput;
    private Button dynamicPasswordButton;
    private Button phoneLoginButton;
    private View waitingProgress;
    private TextView userProtocolView;

    /**
     * Runs after every edit of either input and recomputes both buttons from the current contents
     * of both fields, not only from the field that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            boolean isPhoneEmpty = TextUtils.isEmpty(phoneNumberInput.getText());
            boolean isPasswordEmpty = TextUtils.isEmpty(passwordInput.getText());

            // Resend is enabled only when the phone is non-empty, no refetch has happened and no
            // countdown is running. During a countdown nothing is changed here, so the disabled
            // state set by onTick remains.
            if (!isPhoneEmpty && !passwordRefetched) {
                if (!countingDown) {
                    enableResendButton();
                }
            } else {
                disableResendButton();
            }

            // Login needs both fields non-empty. For example, a typed phone with an empty password
            // leaves the button disabled.
            if (isPasswordEmpty || isPhoneEmpty) {
                phoneLoginButton.setEnabled(false);
                loginEnabled = false;
            } else {
                phoneLoginButton.setEnabled(true);
                loginEnabled = true;
            }
        }
    };

    /**
     * The bundle becomes the fragment's arguments, and initViews reads the provider data from it
     * to fill the enterprise labels.
     */
    public static FragmentPhoneLogin newInstance(Bundle bundle) {
        FragmentPhoneLogin fragment = new FragmentPhoneLogin();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initLogic() {
        super.initLogic();

        // readArguments has already set providerData from the arguments. Without it the field is
        // still null here, and both statistics calls are skipped.
        loginLogic = new EnterprisePhoneLoginLogic(getActivity(), handler, providerData);
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // Reads providerData from the bundle it is given, under "extra_activity_provider_data". A
        // null bundle leaves the field unchanged.
        if (savedInstanceState != null) {
            providerData = savedInstanceState.getParcelable("extra_activity_provider_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view is inflated without being attached.
        View view = inflater.inflate(R.layout.fragment_phone_login, null);
        // onEventMainThread receives events only between this call and the unregister in
        // onDestroyView.
        eventBus.register(this);
        initViews(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_phone_number_login:
                // Shows loading before the request, which disables the login button so it cannot
                // be submitted twice. The button comes back through event 257 or
                // handleLoginResult.
                showLoading();
                loginLogic.login
                        (phoneNumberInput.getText().toString(),
                                passwordInput.getText().toString());
                break;
            case R.id.tv_enterprise_user_protocol:
                ActivityUserProtocol.launch(getActivity());
                break;
            case R.id.btn_dynamic_password:
                // Starts the countdown before asking for the code, so resend is locked as soon as
                // a valid-looking number is sent. A number that fails the check only shows a
                // toast.
                if (isValidPhone(phoneNumberInput.getText().toString())){
                    startCountdown();
                    loginLogic.sendPhoneVerifyCode(
                            getActivity(),
                            phoneNumberInput.getText().toString());} else {
                    ToastUtil.showToast(R.string.phone_login_wrong_phone_number_format);
                }
                break;
            default:
                break;
        }
    }

    private boolean isValidPhone(String phoneNumber) {
        // Checks only that the text is non-empty and exactly 11 characters long; the characters
        // are not checked. For example, "12345678901" passes and a 10-character entry fails.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11;
    }

    public void onEventMainThread(GlobalEvent event) {

        // Events that arrive after the host activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if(event.type == 256) {

            // Only data of type MemberLogonResult is handled. With any other data the loading
            // state stays on. Statistic 1804 is recorded only when providerData is known, and it
            // carries the enterprise name.
            if (event.data != null && event.data instanceof MemberLogonResult) {

                if (providerData != null) {
                    Map<String, String> attribute = new HashMap<>();
                    attribute.put(ResourcesUtils.getString(R.string.enterprise_platform_name), providerData.getEnterpriseName());
                    EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(1804, null, attribute);
                }

                handleLoginResult((MemberLogonResult) event.data);
            }
        } else if(event.type == 257) {
            // Records 1805 and hides loading, which puts the login button back to the state held
            // in loginEnabled.
            EnterpriseLoginStatistic.getInstance().recordStatistics(1805);
            hideLoading();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what)
        {
            // Starts the countdown, or restarts it if one is already running.
            case 1281:
                startCountdown();
                break;
            case 1282:
                // Shows the refetch label, and passwordRefetched then keeps resend disabled from
                // now on.
                dynamicPasswordButton.setText(R.string.phone_login_refetch_password);
                passwordRefetched = true;
                disableResendButton();
                break;
            case 1283:
                // Restores the label and enables resend, which also cancels any running countdown.
                dynamicPasswordButton.setText(R.string.phone_login_get_dynamic_password);
                enableResendButton();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void startCountdown() {
        // Cancels a running timer first, so two timers never write to the same button.
        if (countDownTimer != null && countingDown) {
            countDownTimer.cancel();
            countingDown = false;
        }

        if (!passwordRefetched) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // A refetch during a countdown stops the timer on its next tick. Because the
                    // timer is cancelled, onFinish does not run.
                    if (passwordRefetched) {
                        countDownTimer.cancel();
                        countingDown = false;
                    } else {
                        // Shows whole seconds left after the refetch label; for example, 59300 ms
                        // gives "(59)".
                        dynamicPasswordButton.setText(ResourcesUtils.getString(R.string.phone_login_refetch_password) + "(" + millisUntilFinished / 1000 + ")");
                        disableResendButton();
                        countingDown = true;
                    }
                }

                @Override
                public void onFinish() {
                    // Sets the refetch label and re-enables resend once the full 60 seconds have
                    // passed.
                    dynamicPasswordButton.setText(R.string.phone_login_refetch_password);
                    enableResendButton();
                    countingDown = false;
                }
            };

            countDownTimer.start();
        }
    }

    private void handleLoginResult(MemberLogonResult result)
    {
        // Hides loading, then launches the main activity with main tab 30 saved only when the
        // result carries a provider. The host activity is finished in every case that gets past
        // this check, including a null result.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        hideLoading();

        if(result != null && result.getProviderVo() != null) {
            //登录成功后进入主页
            StudyPrefHelper.saveMainTab(30);

            LoginInstance.getInstance().getScope().getMainModule().launchMainActivity(getActivity());
            EnterpriseLoginStatistic.getInstance().sendStatistics(0,
                    "0",
                    "pageview",
                    null);
        }

        getActivity().finish();
    }

    private void showLoading() {
        phoneLoginButton.setEnabled(false);
        waitingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Uses the stored flag, so the login button stays disabled if a field was emptied while
        // the request was running.
        phoneLoginButton.setEnabled(loginEnabled);
        waitingProgress.setVisibility(View.INVISIBLE);
    }

    private void enableResendButton() {

        // Enabling resend cuts short any running countdown. Through message 1283 or initViews,
        // this can stop a countdown early.
        if (countDownTimer != null && countingDown) {
            countDownTimer.cancel();
            countingDown = false;
        }

        dynamicPasswordButton.setEnabled(true);
        dynamicPasswordButton.setTextColor(getResources().getColor(R.color.color_2196f3));
    }

    private void disableResendButton() {
        dynamicPasswordButton.setEnabled(false);
        dynamicPasswordButton.setTextColor(getResources().getColor(R.color.color_99a4bf));
    }

    private void initViews(View view) {

        enterpriseNameView = (TextView) view.findViewById(R.id.tv_enterprise_name);
        enterpriseSiteView = (TextView) view.findViewById(R.id.tv_enterprise_site);
        phoneNumberInput = (EditText) view.findViewById(R.id.et_phone_login_number);
        passwordInput = (EditText) view.findViewById(R.id.et_phone_login_password);
        dynamicPasswordButton = (Button) view.findViewById(R.id.btn_dynamic_password);
        phoneLoginButton = (Button) view.findViewById(R.id.btn_phone_number_login);
        waitingProgress = view.findViewById(R.id.fl_enterprise_login_waiting_progress);
        userProtocolView = (TextView) view.findViewById(R.id.tv_enterprise_user_protocol);

        phoneLoginButton.setOnClickListener(this);
        userProtocolView.setOnClickListener(this);
        dynamicPasswordButton.setOnClickListener(this);

        phoneNumberInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

        // Each label keeps its layout text when the provider value for it is empty.
        if(getArguments() != null && getArguments().getParcelable("extra_activity_provider_data") != null) {
            ProviderMobVo providerData = getArguments().getParcelable("extra_activity_provider_data");
            if(providerData != null) {
                if (!TextUtils.isEmpty(providerData.getEnterpriseSiteName())) {
                    enterpriseNameView.setText(providerData.getEnterpriseSiteName());
                }
                if (!TextUtils.isEmpty(providerData.getEnterpriseSiteDomain())) {
                    enterpriseSiteView.setText(providerData.getEnterpriseSiteDomain());
                }
            }
        }

        // Sets the initial state: resend disabled, and loginEnabled still false, so hideLoading
        // also leaves the login button disabled.
        disableResendButton();
        hideLoading();

        String phoneNumber = StudyPrefHelper.getLastLoginPhone(getActivity());
        if (!TextUtils.isEmpty(phoneNumber)) {
            // setText fires the watcher, which updates both buttons from the prefilled number and
            // the empty password.
            phoneNumberInput.setText(phoneNumber);
            enableResendButton();
        }

        // Uses the same key that is passed to removeSkinView in onDestroyView().
        SkinManager.getInstance().applySkin("FragmentPhoneLogin", view);

        // Focuses the phone field and asks for the soft keyboard to be shown.
        phoneNumberInput.requestFocus();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records statistic 1801 on every resume, but only when provider data was read.
        if(providerData != null) {
            Map<String, String> attribute = new HashMap<>();
            attribute.put(ResourcesUtils.getString(R.string.enterprise_platform_name), providerData.getEnterpriseName());
            EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(1801, null, attribute);
        }
    }

    @Override
    public void onDestroyView() {
        SkinManager.getInstance().removeSkinView("FragmentPhoneLogin");
        // Cancels the timer so no tick touches views that are being destroyed. The pending handler
        // messages are then dropped, so handleMessage does not run on them.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if(eventBus != null)  {
            eventBus.unregister(this);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }
}
