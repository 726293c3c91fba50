/*
 * Runs two-step password recovery in one container. onCreate puts the account check step there,
 * with the launch extras as its arguments. showSetPasswordFragment is called with the checked
 * phone number and account, and it replaces that step with the new-password step.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.fragment.FragmentCheckAccount;
import com.netease.edu.study.enterprise.login.fragment.FragmentSetNewPassword;
import com.netease.framework.activity.BaseActivityEdu;

/**
 * 找回密码：先验证账号（FragmentCheckAccount），再发验证码并设置新密码（FragmentSetNewPassword，
 * 可返回上一步）
 */
public class ActivityFindPassword extends BaseActivityEdu {

    public static void launch(Context context, String account) {
        Intent intent = new Intent(context, ActivityFindPassword.class);
        intent.putExtra("fragment_remember_account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Only on a fresh start: after recreation, the fragment manager restores the current step,
        // and replacing it here would reset the flow.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.find_password_container, FragmentCheckAccount.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    public void showSetPasswordFragment(String phoneNo, String account) {
        Bundle bundle = new Bundle();
        bundle.putString("app_user_login_id", account);
        bundle.putString("phone_number", phoneNo);
        // The back stack entry lets Back return to the account check step instead of closing the
        // page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.find_password_container, FragmentSetNewPassword.newInstance(bundle))
                .addToBackStack(null)
                .commit();
    }
}
