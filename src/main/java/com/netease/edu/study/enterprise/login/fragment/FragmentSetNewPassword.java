/*
 * Runs the second step of a password reset. It shows the phone number, asks
 * VerifyAndResetPasswordLogic to send a code for the login id in the arguments, then checks and
 * submits the new password. Three text watchers keep one flag per field and enable the reset
 * button only when all three flags are set; focus listeners show format and mismatch errors as the
 * user leaves a field. Results come back as handler messages (1793–1798) in handleMessage. A
 * global layout listener scrolls the form when the soft keyboard covers the buttons. initLogic
 * must create the logic before any click, and onDestroyView cancels the timer and releases the
 * logic.
 */
package com.netease.edu.study.enterprise.login.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.activity.ActivityFindPassword;
import com.netease.edu.study.enterprise.login.logic.VerifyAndResetPasswordLogic;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

public class FragmentSetNewPassword extends FragmentBase implements View.OnClickListener{
    /*获取验证码按钮*/
    private Button sendVerificationButton;
    /*上一步按钮*/
    private Button previousButton;
    /*确定按钮*/
    private Button resetButton;
    /*验证码输入框*/
    private EditText verificationInput;
    /*新密码输入框*/
    private EditText newPasswordInput;
    /*再次确认密码输入框*/
    private EditText confirmPasswordInput;
    /*发送验证码时显示手机号*/
    private TextView phoneNumberView;
    /*验证码错误时提醒*/
    private TextView verifyErrorView;
    /*新密码格式错误时提醒*/
    private TextView newPasswordErrorView;
    /*两次密码不一致时提醒*/
    private TextView confirmPasswordErrorView;
    /*中后部分（获取验证码，验证码输入框，密码输入框，再次确认密码输入框，手机号显示，确定/上一步） 的layout*/
    private RelativeLayout passwordLayout;
    /*button的layout*/
    private LinearLayout buttonLayout;
    /*进度*/
    private FrameLayout progressLayout;
    /*虚拟键盘*/
    private InputMethodManager inputMethodManager;
    /*是否有验证码*/
    private boolean hasVerificationCode = false;
    /*是否有新密码*/
    private boolean hasNewPassword = false;
    /*是否有再次确认密码*/
    private boolean hasConfirmPassword = false;

    /**
     * Created in initLogic() and released in onDestroyView(). The click handlers and the submit path use it without a
     * null check.
     */
    private VerifyAndResetPasswordLogic resetPasswordLogic;

    /*重发验证码倒计时*/
    private CountDownTimer countDownTimer;

    /**
     * The arguments are read later under "app_user_login_id" (send and reset) and "phone_number"
     * (label).
     */
    public static FragmentSetNewPassword newInstance(Bundle bundle) {

        FragmentSetNewPassword fragment = new FragmentSetNewPassword();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_verify_reset_password, container, false);
        //初始化各个控件
        sendVerificationButton = (Button) contentView.findViewById(R.id.verify_send_verification);
        previousButton = (Button) contentView.findViewById(R.id.button_previous);
        resetButton = (Button) contentView.findViewById(R.id.button_reset_sure);
        verificationInput = (EditText) contentView.findViewById(R.id.verify_input_verification);
        newPasswordInput = (EditText) contentView.findViewById(R.id.reset_input_password);
        confirmPasswordInput = (EditText) contentView.findViewById(R.id.reset_input_second_password);
        phoneNumberView = (TextView) contentView.findViewById(R.id.verify_show_phone_number);
        verifyErrorView = (TextView) contentView.findViewById(R.id.verify_error_hint);
        newPasswordErrorView = (TextView) contentView.findViewById(R.id.new_password_error_hint);
        confirmPasswordErrorView = (TextView) contentView.findViewById(R.id.second_password_error_hint);
        passwordLayout = (RelativeLayout) contentView.findViewById(R.id.reset_password_layout);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.reset_password_button_layout);
        progressLayout = (FrameLayout) contentView.findViewById(R.id.reset_password_waiting_progress);
        // Calls getActivity without a check, so this needs the fragment to be attached when the
        // view is created.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has found every view they use.
        initListeners();
    }

    private void initListeners() {
        //软键盘弹出时上移布局，避免按钮被键盘盖住
        adjustForKeyboard();
        sendVerificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrors();
                // The code is sent only when the arguments hold a non-empty login id. Otherwise
                // the click only hides the errors.
                if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("app_user_login_id"))) {
                    resetPasswordLogic.sendVerificationCode(getArguments().getString("app_user_login_id"));
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the inputs and hides the keyboard before popping the back stack to the
                // previous step.
                lockInputs();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        //重置密码确定按钮
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit is blocked when both passwords are non-empty and differ, or when the new
                // password fails the 6–20 format.
                if (!TextUtils.isEmpty(newPasswordInput.getText().toString()) && !TextUtils.isEmpty(confirmPasswordInput.getText().toString())
                        && !newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    showConfirmPasswordError();
                } else if (!isValidPassword(newPasswordInput.getText().toString())) {
                    showNewPasswordError();
                } else {
                    // Shows progress, clears old errors and locks the inputs before the request;
                    // one of messages 1795–1798 undoes this. getArguments is used here without a
                    // check, so arguments must be present. The new password is trimmed but the
                    // code is not.
                    showProgress();
                    hideErrors();
                    lockInputs();
                    resetPasswordLogic.resetPassword(getArguments().getString("app_user_login_id"), newPasswordInput.getText().toString().trim(), verificationInput.getText().toString());
                }

            }
        });
        if (getArguments() != null) {
            phoneNumberView.setText(ResourcesUtils.getString(R.string.enterprise_verification_code) + getArguments().getString("phone_number"));
        }
        // Hides the soft keyboard once setup is done.
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);

        //设置edittext.
        addTextWatchers();
    }

    //检查edittext里面的文字
    private void addTextWatchers() {
        // Each of the three watchers updates its own flag from the trimmed text, then sets the
        // reset button from all three flags. Typing also clears that field's own error.
        verificationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input, such as "  ", counts as empty.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    hasVerificationCode = true;
                } else {
                    hasVerificationCode = false;
                }

                if (hasVerificationCode && hasNewPassword && hasConfirmPassword) {
                    resetButton.setEnabled(true);
                } else {
                    resetButton.setEnabled(false);
                }
                hideVerificationError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    hasNewPassword = true;
                } else {
                    hasNewPassword = false;
                }

                if (hasVerificationCode && hasNewPassword && hasConfirmPassword) {
                    resetButton.setEnabled(true);
                } else {
                    resetButton.setEnabled(false);
                }

                hideNewPasswordError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    hasConfirmPassword = true;
                } else {
                    hasConfirmPassword = false;
                }

                if (hasVerificationCode && hasNewPassword && hasConfirmPassword) {
                    resetButton.setEnabled(true);
                } else {
                    resetButton.setEnabled(false);
                }
                hideConfirmPasswordError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks the format when the field loses focus. An empty field shows no error.
        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(newPasswordInput.getText().toString())) {
                        if (!isValidPassword(newPasswordInput.getText().toString())) {
                            showNewPasswordError();
                        }
                    }
                }
            }
        });

        // Compares the untrimmed texts, and only when the confirm field is non-empty.
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                        if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                            showConfirmPasswordError();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        // resetPasswordLogic is used here without a check, so initLogic must have run first.
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resetPasswordLogic.release();
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // Passes the fragment's handler, which is how results reach handleMessage.
        resetPasswordLogic = new VerifyAndResetPasswordLogic(getContext(), handler);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1794 only shows a toast; progress and input state are left as they are.
        switch (msg.what) {
            case 1793:
                // Disables the send button and starts the 60-second resend countdown.
                onCodeSent();
                break;
            case 1794:
                ToastUtil.showToast(ResourcesUtils.getString(R.string.enterprise_hint_send_again));
                break;
            case 1795:
                // lockInputs clears focus and hides the keyboard, then hideProgress re-enables the
                // fields and the reset button. The fields therefore end up enabled but without
                // focus. This same pair runs for 1796, 1797 and 1798.
                lockInputs();
                hideProgress();
                // The dialog's button finishes the host activity.
                showResetSuccessDialog();
                break;
            case 1796:
                lockInputs();
                hideProgress();
                // Shows the error under the code field; the typed values are kept.
                showVerificationError();
                break;
            // Both codes show the same generic failure toast.
            case 1797:
            case 1798:
                lockInputs();
                hideProgress();
                ToastUtil.showToast(ResourcesUtils.getString(R.string.enterprise_reset_password_failed));
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    private void onCodeSent() {
        //按钮置灰，倒计时
        sendVerificationButton.setEnabled(false);
        startResendTimer();
    }

    private void startResendTimer() {
        // The timer is kept in a field and cancelled in onDestroyView(); each callback also checks
        // the activity. Shows whole seconds left, e.g. 42700 ms gives "42s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getActivity()!=null) {
                    sendVerificationButton.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // In any other host the button stays disabled and shows the last count.
                if (getActivity()!=null && getActivity() instanceof ActivityFindPassword) {
                    sendVerificationButton.setEnabled(true);
                    sendVerificationButton.setText(ResourcesUtils.getString(R.string.enterprise_resend));
                }
            }
        };
        countDownTimer.start();
    }

    private boolean isValidPassword(String password) {
        // matches needs the whole string to be 6 to 20 ASCII letters or digits. For example,
        // "abc123" passes, "abc12" is too short and "abc 123" fails on the space.
        return password.matches("[0-9A-Za-z]{6,20}");
    }

    private void adjustForKeyboard() {
        if (passwordLayout != null) {
            // Runs on every layout pass, so each keyboard show or hide scrolls the form again.
            passwordLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    passwordLayout.getRootView().getWindowVisibleDisplayFrame(r);
                    // A gap of more than 100 px between the root view's height and the bottom of
                    // the visible frame is taken as the keyboard being shown.
                    int heightDiff = passwordLayout.getRootView().getHeight() - r.bottom;
                    if (heightDiff > 100) {
                        int[] location = new int[2];
                        //按钮部分的位置
                        buttonLayout.getLocationInWindow(location);
                        // The bottom edge of the button row in window coordinates.
                        int verificationButtonsViewOffsetY = location[1] + buttonLayout.getHeight();
                        // For example, a button row ending at 1500 with the visible bottom at 1200
                        // gives 300.
                        int offsetY =  verificationButtonsViewOffsetY - r.bottom;
                        //offsetY是正数的话，说明被键盘挡住了，否则说明没挡住
                        NTLog.log("FragmentSetNewPassword", "转换成DP" + DensityUtils.pxToDp(offsetY));
                        NTLog.log("FragmentSetNewPassword", "屏幕高度" + DensityUtils.getScreenHeight());
                        NTLog.log("FragmentSetNewPassword", "屏幕像素密度 " + DensityUtils.getDensity());
                        if (offsetY > 0) {
                            //被键盘覆盖,layout往上挪
                            //当前像素密度
                            float DPI = DensityUtils.getDensity();
                            int screenHeightByPPI = DensityUtils.getScreenHeight();
                            //高密度且屏幕高度不超过1800的手机，并且点击验证码输入框时，layout往上挪offsetY的2/3
                            if (DPI >= 3 && screenHeightByPPI <= 1800 && verificationInput.hasFocus()) {
                                NTLog.log("FragmentSetNewPassword", "高密度低宽度手机，点击验证码框 遮挡");
                                // With offsetY 300, the layout scrolls by 200; in the other branch
                                // it scrolls by 310, adding 10 px of margin.
                                passwordLayout.scrollTo(0, offsetY * 2 / 3);
                            } else {
                                passwordLayout.scrollTo(0, offsetY + 10);
                            }
                        }
                    } else {
                        // 键盘回落的高度差小于100。
                        passwordLayout.scrollTo(0, 0);
                    }
                }
            });
        }
    }

    /**
     * Disables all three inputs, clears their focus and hides the keyboard. It does not change the
     * reset button.
     */
    private void lockInputs() {
        verificationInput.setEnabled(false);
        verificationInput.clearFocus();
        newPasswordInput.setEnabled(false);
        newPasswordInput.clearFocus();
        confirmPasswordInput.setEnabled(false);
        confirmPasswordInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
    }

    //waiting progress
    private void showProgress() {
        if (progressLayout != null && resetButton != null) {
            progressLayout.setVisibility(View.VISIBLE);
            resetButton.setEnabled(false);
        }
    }

    /**
     * Re-enables the reset button and the three inputs whatever their contents, so the three flags
     * are not checked here.
     */
    private void hideProgress() {
        if (progressLayout != null && resetButton != null) {
            progressLayout.setVisibility(View.GONE);
            resetButton.setEnabled(true);
        }
        verificationInput.setEnabled(true);
        newPasswordInput.setEnabled(true);
        confirmPasswordInput.setEnabled(true);
    }

    //验证码输入错误
    private void showVerificationError() {
        if (verifyErrorView != null) {
            verifyErrorView.setVisibility(View.VISIBLE);
            verifyErrorView.setText(ResourcesUtils.getString(R.string.enterprise_verification_code_wrong));
        }
    }

    //新密码输入错误
    private void showNewPasswordError() {
        if (newPasswordErrorView != null) {
            newPasswordErrorView.setVisibility(View.VISIBLE);
            newPasswordErrorView.setText(ResourcesUtils.getString(R.string.enterprise_reset_password_format));
        }
    }

    //两次密码输入不一致
    private void showConfirmPasswordError() {
        if (confirmPasswordErrorView != null) {
            confirmPasswordErrorView.setVisibility(View.VISIBLE);
            confirmPasswordErrorView.setText(ResourcesUtils.getString(R.string.enterprise_password_inconsistent));
        }
    }

    private void hideErrors() {
        // Hides the errors only when all three error views were found.
        if (verifyErrorView != null && newPasswordErrorView != null && confirmPasswordErrorView != null) {
            verifyErrorView.setVisibility(View.GONE);
            newPasswordErrorView.setVisibility(View.GONE);
            confirmPasswordErrorView.setVisibility(View.GONE);
        }
    }

    private void hideNewPasswordError() {
        if (newPasswordErrorView != null) {
            newPasswordErrorView.setVisibility(View.GONE);
        }

    }

    private void hideConfirmPasswordError() {
        if (confirmPasswordErrorView != null) {
            confirmPasswordErrorView.setVisibility(View.GONE);
        }

    }

    private void hideVerificationError() {
        if (verifyErrorView != null) {
            verifyErrorView.setVisibility(View.GONE);
        }

    }

    //密码修改成功
    private void showResetSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DialogCommonView view =
                new DialogCommonView(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setMessage(ResourcesUtils.getString(R.string.enterprise_reset_password_success));
        view.setPositiveButton(ResourcesUtils.getString(R.string.got_it), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
