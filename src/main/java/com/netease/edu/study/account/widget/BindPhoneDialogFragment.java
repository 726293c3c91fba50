/*
 * Shows a non-cancelable dialog in which the user enters a phone number and an SMS verification
 * code to bind that phone, acting as the view half of IPhoneBindContract. onCreate builds the
 * Handler and the PhoneBindPresenter before onViewCreated looks up and wires the views, because
 * setupViews and the click handler use both. Each edit in either field sends both current values
 * to presenter.onInputChanged, and the presenter drives the bind button through setSubmitEnabled.
 * The bind button sends the composed full number and the code to presenter.submitBind. The outcome
 * reaches the host through BindListener: finishPage reports true, the error action reports false,
 * and the cancel button calls onCancel.
 */
package com.netease.edu.study.account.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.login.activity.ActivityCountySelect;
import com.netease.edu.study.account.login.fragment.IPhoneBindContract;
import com.netease.edu.study.account.login.fragment.PhoneBindPresenter;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * Lifecycle methods bracket their bodies with TraceMachine enter and exit calls, and onStart and
 * onStop report to ApplicationStateMonitor. These calls are for instrumentation and do not change
 * dialog behaviour.
 */
@Instrumented
public class BindPhoneDialogFragment extends DialogFragment implements View.OnClickListener, IPhoneBindContract.View {

    // 区号View
    protected View countryNumContainer;
    // 区号图标
    protected View countryNumImage;
    // 区号
    protected TextView countryNumText;
    // 手机号编辑框
    protected EditText phoneNumEdit;
    // 手机号和验证码分隔控件
    protected View dividerPhoneAndVerify;
    //验证码
    protected View verificationContainer;
    /**
     * Holds the SMS code the user types; it is read on every text change and on submit.
     */
    protected EditText verifyNumEdit;
    /**
     * Sends the verification-code request; it gets the phone number from getFullPhoneNumber
     * through the listener set in setupViews.
     */
    protected VerificationWidget verificationWidget;
    protected TextView errorMsgText;
    /**
     * Created in onCreate, so it is non-null before any view callback can fire.
     */
    private IPhoneBindContract.Presenter presenter;
    /**
     * May be null, and every call site checks it first, so the dialog also works with no listener
     * set.
     */
    private BindListener bindListener;
    private View bindButton;
    private View cancelButton;
    /**
     * Created in onCreate on the main thread, so the delayed keyboard runnable runs on the UI
     * thread.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // With cancelable set to false, back press and outside taps do not close the dialog. It
        // closes only through the cancel button or finishPage.
        setCancelable(false);
        handler = new Handler();
        presenter = new PhoneBindPresenter(this);
        TraceMachine.exitMethod();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        View view = inflater.inflate(R.layout.dialog_account_bind_phone, container, false);
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is both the request code passed to ActivityCountySelect.start in setupViews and the
        // result code expected back. The selected code arrives in the "country_code" extra and
        // replaces the "+86" default.
        if (requestCode == 11 && resultCode == 11) {
            String key = data.getStringExtra("country_code");
            countryNumText.setText(key);
        }
    }

    @Override
    public void setSubmitEnabled(boolean submitEnabled) {
        bindButton.setEnabled(submitEnabled);
    }

    @Override
    public void setLoading(boolean show) {
    }

    /**
     * Dismisses first and then reports success, so the listener runs after the dialog has already
     * been asked to close.
     */
    @Override
    public void finishPage() {
        dismiss();
        if (bindListener != null) {
            bindListener.onBindResult(true);
        }
    }

    @Override
    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Returns a fresh listener on each call, and it only reports failure to the BindListener
     * without dismissing the dialog.
     */
    @Override
    public View.OnClickListener getErrorAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindListener != null) {
                    bindListener.onBindResult(false);
                }
            }
        };
    }

    private void bindViews(View view) {
        countryNumContainer = view.findViewById(R.id.phone_country_num_container);
        countryNumImage = view.findViewById(R.id.phone_country_num_image);
        countryNumText = (TextView) view.findViewById(R.id.phone_country_num_text);
        phoneNumEdit = (EditText) view.findViewById(R.id.tv_phone_num);
        dividerPhoneAndVerify = view.findViewById(R.id.divider_phone_and_verify);
        verificationContainer = view.findViewById(R.id.verification_container);
        verifyNumEdit = (EditText) view.findViewById(R.id.phone_num_verify_num);

        verificationWidget = (VerificationWidget) view.findViewById(R.id.phone_num_verificateion_widget);
        // The layout holds password and extra-button sections that this dialog hides, leaving only
        // country code, phone and verification code. The error text is set INVISIBLE rather than
        // GONE, so it keeps its space and the layout does not shift when it is shown.
        view.findViewById(R.id.divider_verify_and_pwd).setVisibility(View.GONE);
        view.findViewById(R.id.phone_num_pwd_container).setVisibility(View.GONE);
        view.findViewById(R.id.tv_error_msg).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.btn_phone_bind).setVisibility(View.GONE);

        errorMsgText = (TextView) view.findViewById(R.id.tv_error_msg);
        bindButton = view.findViewById(R.id.bind_btn);
        cancelButton = view.findViewById(R.id.btn_cancel);
    }

    private void setupViews() {
        // One watcher instance serves both fields, so editing either one re-evaluates the pair
        // together.
        CustomTextWatcher textWatcher = new CustomTextWatcher();
        phoneNumEdit.addTextChangedListener(textWatcher);
        verifyNumEdit.addTextChangedListener(textWatcher);

        bindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        phoneNumEdit.requestFocus();
        // Showing the keyboard is delayed by 300 ms, and the NullPointerException is caught and
        // logged so that a missing input service cannot crash the dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) phoneNumEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(phoneNumEdit, 0);
                } catch (NullPointerException e) {
                    NTLog.error("BindPhoneDialogFragment", e.getMessage());
                }
            }
        }, 300);

        verificationWidget.setOnRequestVerificationtListener(new VerificationWidget.OnRequestVerificationListener() {

            @Override
            public String getPhoneNumber() {
                return BindPhoneDialogFragment.this.getFullPhoneNumber();
            }

            @Override
            public void onVerificationRequested() {
                verifyNumEdit.requestFocus();
            }
        });

        // With international numbers enabled, the text starts as "+86" and tapping it opens the
        // country picker. Otherwise the text shows a plain phone-number label and is not
        // clickable, and getFullPhoneNumber then ignores that text.
        if (AccountInstance.getInstance().getConfig().useInternationalPhoneNum()) {
            countryNumImage.setVisibility(View.VISIBLE);
            countryNumText.setText("+86");
            countryNumContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCountySelect.start(BindPhoneDialogFragment.this, 11);
                }
            });
        } else {
            countryNumImage.setVisibility(View.GONE);
            countryNumText.setText(R.string.account_phone_number);
        }

        // VerificationWidget also watches the phone field, in addition to the presenter watcher,
        // so it sees every phone-number change.
        phoneNumEdit.addTextChangedListener(verificationWidget);
    }

    @Override
    public void onClick(View v) {
        if (bindButton == v) {
            errorMsgText.setVisibility(View.INVISIBLE);
            // The error text is hidden again before each submit, so a stale message is not left on
            // screen.
            presenter.submitBind(getFullPhoneNumber(), verifyNumEdit.getText().toString());
        } else if (cancelButton == v) {
            if (null != bindListener) {
                bindListener.onCancel();
            }
            dismiss();
        }
    }

    /**
     * Composes the number sent to the presenter and the verification widget. An empty phone field
     * returns "". A leading "+" is removed from the country code. The code is prefixed with a
     * hyphen only when international numbers are enabled and it is not 86. For example, "+852"
     * with "12345678" gives "852-12345678", while "+86" gives just "12345678".
     */
    protected String getFullPhoneNumber() {
        String phoneNum = phoneNumEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        } else {
            String tempCode = countryNumText.getText().toString();
            if (tempCode.startsWith("+")) {
                tempCode = tempCode.substring(1);
            }
            if (!AccountInstance.getInstance().getConfig().useInternationalPhoneNum() || tempCode.equalsIgnoreCase("86")) {
                return phoneNum;
            } else {
                return tempCode + "-" + phoneNum;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    /**
     * Callback to the host for the dialog outcome: onCancel when the user cancels, and
     * onBindResult(true or false) after the presenter finishes or fails.
     */
    public interface BindListener {

        void onCancel();

        void onBindResult(boolean success);

    }

    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Only afterTextChanged acts. It reads both fields fresh rather than using the Editable
         * argument, because one watcher serves both fields.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = phoneNumEdit.getText().toString();
            String verifyCode = verifyNumEdit.getText().toString();

            presenter.onInputChanged(phoneNum, verifyCode);
        }
    }
}
