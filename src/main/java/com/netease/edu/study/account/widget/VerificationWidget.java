/*
 * A clickable text view that asks for an SMS verification code for the phone number a listener
 * supplies, then counts down and stays disabled until the wait ends. A click passes a double-click
 * guard and the listener checks, then goes to a URS API built with this widget as its callback. On
 * success it shows a toast, tells the listener and starts the countdown; on failure it logs the
 * error and, for APIs other than the two SMS code ones, shows a toast. The countdown reposts a
 * Runnable on the view's handler and shares remainingTime with afterTextChanged, which toggles the
 * button only when no time is left.
 */
package com.netease.edu.study.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.account.R;
import com.netease.edu.study.account.utils.AccountLogUtil;
import com.netease.edu.study.account.utils.UrsErrorCodeUtil;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;

public class VerificationWidget extends LinearLayout implements TextWatcher, View.OnClickListener, URSAPICallback {
    private OnRequestVerificationListener listener;
    private TextView verificationText;
    /**
     * When true, a click sends the two-argument acquireSmsCode request instead of
     * acquireLoginSmsCode; it is read only when a request is built.
     */
    private boolean verifyForRegister = false;

    /**
     * The wait length and tick interval come from layout attributes in milliseconds, defaulting to
     * 60000 and 1000. remainingTime counts down from the wait length by one interval per tick.
     */
    private long waitingTimeLength;
    private long timeInterval;
    private long remainingTime;

    /**
     * Set and cleared by the attach and detach callbacks; URS results that arrive while this is
     * false are dropped before they touch the view.
     */
    private boolean attachedToWindow;

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick subtracts first, so with the defaults the first run shows 59 seconds. Once
            // the remainder drops below 1000, the button is reset and no further tick is posted.
            remainingTime -= timeInterval;

            if (remainingTime < 1000) {
                removeCallbacks(countdownRunnable);
                updateButtonText(0);
                return;
            }
            updateButtonText(remainingTime);
            postDelayed(countdownRunnable, timeInterval);
        }
    };

    public VerificationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public VerificationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public void setVerifyForRegister(boolean verifyForRegister) {
        this.verifyForRegister = verifyForRegister;
    }

    @Override
    public void onClick(View v) {
        requestVerificationCode();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
        // Removing pending ticks stops the countdown from running on after the view leaves its
        // window.
        removeCallbacks(countdownRunnable);
    }

    private void initView(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.VerificationWidget);
        waitingTimeLength = typedArray.getInt(R.styleable.VerificationWidget_waitingTimeLength, 60 * 1000);
        timeInterval = typedArray.getInt(R.styleable.VerificationWidget_timeInterval, 1000);
        typedArray.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.account_widget_verification, this);
        verificationText = (TextView) findViewById(R.id.verification_text);
        verificationText.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once the watched text is non-empty and no
        // countdown is running.
        verificationText.setEnabled(false);
    }

    private void requestVerificationCode() {
        // Clicks within 2000 ms of the previous one are ignored, as are clicks with no listener or
        // with an empty phone number.
        if (DoubleClickAvoidUtil.isDoubleClick(2000)) {
            return;
        }
        if (listener == null) {
            return;
        }
        String phone = listener.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // This widget is passed to URSdk.newBuilder as the callback. Register mode uses the two-argument
        // request, other modes the one-argument one.
        URSAPIs loginAPI = URSdk.newBuilder(this).build();
        if (verifyForRegister) {
            loginAPI.acquireSmsCode(2, phone);
        } else {
            loginAPI.acquireLoginSmsCode(phone);
        }
    }

    @Override
    public void onSimpleResult(URSAPI ursapi, Object obj, Object param) {
        if (!attachedToWindow) {
            return;
        }

        AccountLogUtil.logUrsSuccess(ursapi, obj, param);

        // Both SMS code APIs share the success path of a toast and then startCountdown; the case
        // falls through to default, which only breaks.
        switch (ursapi) {
            case AQUIRE_SMS_CODE:
            case AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER:// 手机号注册
                ToastUtil.showToast(R.string.account_sended_tips);
                startCountdown();
            default:
                break;
        }
    }

    @Override
    public void onResult(URSAPI ursapi, int code, int innerCode, Object obj, Object param) {
        if (!attachedToWindow) {
            return;
        }

        AccountLogUtil.logUrsError(ursapi, code, innerCode, obj, param);

        // SMS code failures go to getUrsErrorMessage. Every other API shows a toast with the inner
        // error message, or with the default text formatted with the inner code when no message is
        // found.
        switch (ursapi) {
            case AQUIRE_SMS_CODE:
            case AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER:// 手机号注册
                UrsErrorCodeUtil.getUrsErrorMessage(ursapi, innerCode, obj, getContext());
                break;
            default:
                String message = UrsErrorCodeUtil.getUrsInnerErrorMessage(innerCode);
                if (TextUtils.isEmpty(message)) {
                    message = String.format(ResourcesUtils.getString(R.string.account_urs_inner_error_default), innerCode + "");
                }
                ToastUtil.showToast(message);

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no op

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While a countdown has time left, the button state belongs to updateButtonText, so text
        // edits must not re-enable it.
        if (remainingTime > 0) {
            return;
        }
        if (TextUtils.isEmpty(s.toString())) {
            verificationText.setEnabled(false);
        } else {
            verificationText.setEnabled(true);
        }
    }

    /**
     * Clicks do nothing until a listener is set; it supplies the phone number and is told when a
     * code was sent.
     */
    public void setOnRequestVerificationtListener(OnRequestVerificationListener listener) {
        this.listener = listener;
    }

    private void updateButtonText(long time) {
        // Values of 1000 ms or more show the whole seconds left (2500 shows 2) and keep the button
        // disabled. Anything less re-enables it, restores the resend label and removes pending
        // ticks.
        if (time >= 1000) {
            verificationText.setText(ResourcesUtils.getFormattedString(R.string.account_resend_sec_later, time/1000));
            verificationText.setEnabled(false);
        } else {
            verificationText.setEnabled(true);
            verificationText.setText(R.string.account_resend);
            removeCallbacks(countdownRunnable);
        }
    }

    private void startCountdown() {

        // The listener is told only while the widget is visible, but the countdown starts either
        // way.
        if (listener != null && getContext() != null && getVisibility() == View.VISIBLE) {
            listener.onVerificationRequested();
        }

        remainingTime = waitingTimeLength;
        // Removing pending ticks before the first run keeps a second success from leaving two
        // countdown chains posted.
        removeCallbacks(countdownRunnable);
        countdownRunnable.run();
    }

    /**
     * Implemented by the host: getPhoneNumber is read on each accepted click, and
     * onVerificationRequested fires after a successful request while the widget is visible.
     */
    public interface OnRequestVerificationListener {
        String getPhoneNumber();

        void onVerificationRequested();
    }

}
