/*
 * Hosts a single login fragment chosen from the launch extras. launch copies the caller's bundle
 * into the intent, and onCreate hands the same extras on unchanged as the fragment's arguments.
 * createLoginFragment reads the site's provider data to pick phone, enterprise-account or general
 * login. Activity results are passed to the account service so it can finish third-party logins.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.fragment.FragmentEnterpriseLogin;
import com.netease.edu.study.enterprise.login.fragment.FragmentLogin;
import com.netease.edu.study.enterprise.login.fragment.FragmentPhoneLogin;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.framework.activity.BaseActivityEdu;

/**
 * 登录页：按站点的登录方式放入手机号登录、企业账号登录或网易邮箱登录（含第三方登录）页面，
 * 启动参数原样作为页面参数（站点信息在 "extra_activity_provider_data"）
 */
public class ActivityLogin extends BaseActivityEdu {

    public static void launch(Context context, Bundle bundle, boolean animation) {
        Intent intent = new Intent(context, ActivityLogin.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when the start comes from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the slide-up animation is skipped
        // for other contexts even if it was requested.
        if (animation && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_slide);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only on a fresh start; after recreation, the fragment manager restores the existing
        // login fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_fragment_container, createLoginFragment(getIntent().getExtras()))
                    .commit();
        }
    }

    private Fragment createLoginFragment(Bundle args) {
        // Checks in a fixed order, and phone login wins over enterprise default or OA login. With
        // no extras, no provider, or neither login way set, the general FragmentLogin is used.
        ProviderMobVo provider = args == null ? null : (ProviderMobVo) args.getParcelable("extra_activity_provider_data");
        if (provider != null && provider.isLoginWayByEnterpriseAccountPhone()) {
            return FragmentPhoneLogin.newInstance(args);
        }
        if (provider != null && (provider.isLoginWayByEnterpriseAccountDefault() || provider.isLoginWayEnterpriseOaAccount())) {
            return FragmentEnterpriseLogin.newInstance(args);
        }
        return FragmentLogin.newInstance(args);
    }

    /**
     * QQ、微博登录的授权结果交给账号服务完成登录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the base handling, whatever its request code.
        LoginInstance.getInstance().getScope().getAccountService().onActivityResult(requestCode, resultCode, data);
    }
}
