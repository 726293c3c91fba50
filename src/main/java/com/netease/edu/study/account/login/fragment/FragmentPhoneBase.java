/*
 * Base fragment shared by the phone bind, login and register screens, holding the views they have
 * in common. onViewCreated runs in a fixed order: it looks up the views, wires the shared
 * listeners, then calls the subclass hook initContent. After that, the subclasses only read these
 * protected fields. getPhoneNumber builds the number sent to the server from the entered digits
 * and, when the config enables international numbers, the chosen country code. The country picker
 * is opened with request code 11, and its reply comes back through onActivityResult.
 */
package com.netease.edu.study.account.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.R;
import com.netease.edu.study.account.login.activity.ActivityCountySelect;
import com.netease.edu.study.account.widget.BadgeView;
import com.netease.edu.study.account.widget.VerificationWidget;
import com.netease.edu.study.account.widget.WaitingButtonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Util;

public abstract class FragmentPhoneBase extends FragmentBase implements IFrame {

    protected WaitingButtonView bindButton;
    protected EditText verifyEdit;
    protected EditText pwdEdit;
    protected TextView errorMsgText;
    protected View phoneDivider;
    protected View verificationContainer;
    protected BadgeView clearBadge;
    protected EditText phoneEdit;
    protected TextView countryNumText;
    protected View countryNumContainer;
    protected VerificationWidget verificationWidget;
    protected View countryNumImage;
    protected View pwdDivider;
    protected View pwdContainer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // bindViews must come first because setupListeners and initContent dereference the fields
        // it fills; initContent runs last so subclasses see the base listeners already attached.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupListeners();
        initContent(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NTLog.debug("FragmentPhoneBase", "onActivityResult requestCode = " + requestCode);
        // country code picked in ActivityCountySelect
        if (requestCode == 11 && resultCode == 11) {
            // Only the picker reply, with 11 as both request and result code, reaches here; the
            // chosen code replaces the prefix text that getPhoneNumber later reads.
            String countryCode = data.getStringExtra("country_code");
            countryNumText.setText(countryCode);
        }
    }

    /**
     * Each subclass layout must contain every one of these ids, because setupListeners and the
     * subclasses call methods on the fields without null checks.
     */
    private void bindViews(View view) {
        countryNumContainer = view.findViewById(R.id.phone_country_num_container);
        countryNumImage = view.findViewById(R.id.phone_country_num_image);
        countryNumText = (TextView) view.findViewById(R.id.phone_country_num_text);
        phoneEdit = (EditText) view.findViewById(R.id.tv_phone_num);
        phoneDivider = view.findViewById(R.id.divider_phone_and_verify);
        verificationContainer = view.findViewById(R.id.verification_container);
        verifyEdit = (EditText) view.findViewById(R.id.phone_num_verify_num);
        verificationWidget = (VerificationWidget) view.findViewById(R.id.phone_num_verificateion_widget);
        pwdDivider = view.findViewById(R.id.divider_verify_and_pwd);
        pwdContainer = view.findViewById(R.id.phone_num_pwd_container);
        pwdEdit = (EditText) view.findViewById(R.id.tv_phone_pwd);
        errorMsgText = (TextView) view.findViewById(R.id.tv_error_msg);
        bindButton = (WaitingButtonView) view.findViewById(R.id.btn_phone_bind);
    }

    private void setupListeners() {
        phoneEdit.requestFocus();
        // The keyboard request is posted 300 ms later rather than made at once; a
        // NullPointerException along that path is logged instead of crashing the screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try{
                    InputMethodManager inputManager =(InputMethodManager)phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(phoneEdit, 0);
                } catch (NullPointerException e) {
                    NTLog.error("FragmentPhoneBase",e.getMessage());
                }
            }
        },300L);
        // The widget pulls the number through getPhoneNumber, so it gets the same country-prefixed
        // form as the submit paths; once a code is requested, focus moves to the code field.
        verificationWidget.setOnRequestVerificationtListener(new VerificationWidget.OnRequestVerificationListener() {
            @Override
            public String getPhoneNumber() {
                return FragmentPhoneBase.this.getPhoneNumber();
            }

            @Override
            public void onVerificationRequested() {
                verifyEdit.requestFocus();
            }
        });

        // In international mode the prefix starts as "+86" and tapping it opens the picker;
        // otherwise the arrow is hidden and a fixed label stands where the code would be.
        if (AccountInstance.getInstance().getConfig().useInternationalPhoneNum()) {
            countryNumImage.setVisibility(View.VISIBLE);
            countryNumText.setText("+86");
            countryNumContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCountySelect.start(FragmentPhoneBase.this, 11);

                }
            });
        } else {
            countryNumImage.setVisibility(View.GONE);
            countryNumText.setText(R.string.account_phone_number);
        }
        // The widget is itself a TextWatcher on the phone field, so it sees every edit of the
        // number.
        phoneEdit.addTextChangedListener(verificationWidget);

        // clear button shown inside the phone number field
        clearBadge = new BadgeView(getActivity(), phoneEdit);
        // The margin is given in dp and converted to pixels for the current screen density.
        clearBadge.setBackgroundResource(R.drawable.icon_edittext_clear);
        clearBadge.setBadgePosition(6);
        clearBadge.setBadgeMargin(Util.dpToPx(getActivity(), 3.0F));
        clearBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear badge is visible only while the field holds text, so the empty field
                // never shows it.
                if (s.toString().length() == 0) {
                    clearBadge.hide();
                } else {
                    clearBadge.show();
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the badge. Gaining focus re-sets the same text, which fires
                // every watcher on the field, including the one above that shows the badge again
                // when text is present. The cursor is then put at the end.
                if (!hasFocus) {
                    clearBadge.hide();
                } else {
                    phoneEdit.setText(phoneEdit.getEditableText().toString());
                    phoneEdit.setSelection(phoneEdit.getEditableText().toString().length());
                }
            }
        });
    }

    /**
     * Empty input gives "" whatever the mode. In international mode a leading "+" is stripped from
     * the code: "+86" with "13800000000" gives "13800000000", while "+852" with "12345678" gives
     * "852-12345678". Otherwise the raw text is returned.
     */
    protected String getPhoneNumber() {
        String phoneNumber = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        } else if (AccountInstance.getInstance().getConfig().useInternationalPhoneNum()) {
            String countryCode = countryNumText.getText().toString();
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
            // numbers with a country code other than 86 are sent as "code-number"
            if (countryCode.equalsIgnoreCase("86")) {
                return phoneNumber;
            } else {
                return countryCode + "-" + phoneEdit.getText().toString();
            }
        } else {
            return phoneEdit.getText().toString();
        }
    }

    /**
     * Null or empty messages are ignored, so no blank toast is shown.
     */
    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * Called last in onViewCreated with the inflated root, after all shared fields are bound.
     */
    protected abstract void initContent(View view);
}
