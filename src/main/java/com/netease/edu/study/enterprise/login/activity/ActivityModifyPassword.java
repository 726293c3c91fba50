/*
 * Lets a user change their password with a three-field form: current, new and repeated new. A
 * shared TextWatcher attaches this activity as the submit button's click listener only while all
 * three fields are non-empty. A click validates the new password locally, locks the inputs, shows
 * a progress view and passes the current and new passwords to ModifyPasswordLogic. That logic,
 * built in initData with this activity's handler, reports back through handleMessage, which either
 * toasts success and closes the screen or unlocks the form for another try.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.logic.ModifyPasswordLogic;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.toast.ToastUtil;
import com.netease.skinswitch.SkinManager;

public class ActivityModifyPassword extends BaseActivityEdu implements View.OnClickListener {

    private ModifyPasswordLogic logic;

    private EditText originPasswordEdit;
    private EditText newPasswordEdit;
    private EditText verifyPasswordEdit;

    private Button submitButton;
    private View progressView;

    private TextWatcher textWatcher;
    private InputMethodManager inputMethodManager;

    /**
     * Does nothing for a null context. The slide-in transition is applied only when requested and
     * when the context is an Activity, because overridePendingTransition exists only there; other
     * contexts still start the screen, just without the animation.
     */
    public static void launch(Context context, boolean animation) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ActivityModifyPassword.class);
        context.startActivity(intent);
        if (animation && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom,
                R.anim.no_slide);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        // The skin is registered under this class's key, and onDestroy removes the same key, so
        // the two strings must stay identical.
        SkinManager.getInstance().applySkin("ActivityModifyPassword", getWindow().getDecorView());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records statistics event 1901 on every resume, so coming back from another screen counts
        // again.
        EnterpriseLoginStatistic.getInstance().recordStatistics(1901);
    }

    private void initViews() {
        originPasswordEdit = (EditText) findViewById(R.id.modify_origin_password);
        newPasswordEdit = (EditText) findViewById(R.id.modify_new_password);
        verifyPasswordEdit = (EditText) findViewById(R.id.modify_verify_password);

        submitButton = (Button) findViewById(R.id.modify_password_button);
        progressView = findViewById(R.id.modify_password_progress);

        // One watcher serves all three fields, so it re-reads every field rather than the edited
        // Editable s. Detaching the listener while any field is empty means onClick cannot fire
        // for a half-filled form, on top of the disabled state.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(originPasswordEdit.getText())
                    && !TextUtils.isEmpty(newPasswordEdit.getText())
                    && !TextUtils.isEmpty(verifyPasswordEdit.getText())) {
                    submitButton.setEnabled(true);
                    submitButton.setClickable(true);
                    submitButton.setOnClickListener(ActivityModifyPassword.this);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                    submitButton.setOnClickListener(null);
                }
            }
        };
        originPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        verifyPasswordEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        // The logic posts its results to handler, and they are delivered to handleMessage below.
        logic = new ModifyPasswordLogic(this, handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        // Returns false, leaving the message unhandled, when the screen is closing or there is no
        // message; every other message, including unknown codes, is reported as handled.
        if (isFinishing() || msg == null) {
            return handled;
        }
        // On 1025 the inputs stay disabled because the screen finishes; on 1026 they are
        // re-enabled with focus on the current-password field so the user can retry.
        if (msg.what == 1025) {
            hideProgress();
            ToastUtil.showToast(R.string.enterprise_modify_password_success);
            finish();
        } else if (msg.what == 1026) {
            hideProgress();
            enableInputs();
        }
        handled = true;
        return handled;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_password_button && validateInput()) {
            disableInputs();
            showProgress();
            // Only the current and new passwords are sent; the repeated password is used just for
            // the local match check.
            logic.modifyPassword(
                originPasswordEdit.getText().toString(),
                newPasswordEdit.getText().toString());
        }
    }

    private boolean validateInput() {
        // Returns false with no toast when any field is empty; the watcher normally keeps the
        // button inert in that case already.
        if (TextUtils.isEmpty(originPasswordEdit.getText())
            || TextUtils.isEmpty(newPasswordEdit.getText())
            || TextUtils.isEmpty(verifyPasswordEdit.getText())) {
            return false;
        }
        // Only the new password is format-checked, and the current one is sent as typed. A format
        // failure is reported before a mismatch, so at most one toast appears.
        if (!isValidPassword(newPasswordEdit.getText().toString())) {
            ToastUtil.showToast(R.string.enterprise_reset_password_format);
        } else if (!newPasswordEdit.getText().toString()
            .equals(verifyPasswordEdit.getText().toString())) {
            ToastUtil.showToast(R.string.enterprise_reset_password_wrong_new_password);
        } else {
            return true;
        }
        return false;
    }

    private boolean isValidPassword(String password) {
        // Whole-string match of 6 to 20 ASCII letters or digits: abc123 passes, while abc12 (5
        // chars) and abc_123 (underscore) fail, as does any non-ASCII letter.
        return password.matches("[0-9A-Za-z]{6,20}");
    }

    private void enableInputs() {
        originPasswordEdit.setEnabled(true);
        newPasswordEdit.setEnabled(true);
        verifyPasswordEdit.setEnabled(true);

        originPasswordEdit.requestFocus();
        // Puts the caret after the existing text so typing continues at the end rather than at
        // position 0.
        originPasswordEdit.setSelection(originPasswordEdit.getText().length());
        inputMethodManager.showSoftInput(originPasswordEdit, 0);
    }

    private void disableInputs() {
        originPasswordEdit.setEnabled(false);
        originPasswordEdit.clearFocus();
        newPasswordEdit.setEnabled(false);
        newPasswordEdit.clearFocus();
        verifyPasswordEdit.setEnabled(false);
        verifyPasswordEdit.clearFocus();
        // The keyboard is hidden through one field's window token; all three fields share that
        // window.
        inputMethodManager.hideSoftInputFromWindow(originPasswordEdit.getWindowToken(), 0);
    }

    private void showProgress() {
        // Makes the button unclickable while the request runs so a second tap cannot send a
        // duplicate; hideProgress restores it.
        submitButton.setClickable(false);
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        submitButton.setClickable(true);
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeSkinView("ActivityModifyPassword");
        super.onDestroy();
    }
}
