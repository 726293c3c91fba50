/*
 * Hosts one of three phone-number fragments, chosen by the key_type extra. Type 1 is register, 2
 * is bind, and 3 is login prefilled with key_phone_number. readSceneScope reads both extras.
 * onCreate calls showFragment, which relies on type already being set; it sets the matching title
 * and puts the fragment into phone_container.
 */
package com.netease.edu.study.account.login.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.study.account.R;
import com.netease.edu.study.account.login.fragment.FragmentPhoneBase;
import com.netease.edu.study.account.login.fragment.FragmentPhoneBind;
import com.netease.edu.study.account.login.fragment.FragmentPhoneLogin;
import com.netease.edu.study.account.login.fragment.FragmentPhoneRegister;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.util.ResourcesUtils;

public class ActivityPhoneContainer extends BaseActivityEdu{

    //页面类型
    private int type;
    //已经输入过的手机号码
    private String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_phone_container);
        showFragment();
    }

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        // Defaults to 0 when the extra is missing. Any value other than 1, 2 or 3 leaves an empty
        // title and no fragment.
        type = intent.getIntExtra("key_type", 0);
        phoneNumber = intent.getStringExtra("key_phone_number");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 展示 要展示的 fragment
     */
    private void showFragment() {
        int layoutId = R.id.phone_container;
        FragmentPhoneBase fragmentPhoneBase = null;
        String title = "";
        switch (type) {
            case 1:
                //注册
                fragmentPhoneBase = FragmentPhoneRegister.newInstance();
                title = ResourcesUtils.getString(R.string.account_phone_num_register);
                break;
            case 2:
                //绑定手机号
                fragmentPhoneBase = FragmentPhoneBind.newInstance();
                title = ResourcesUtils.getString(R.string.account_title_phone_bind);
                break;
            case 3:
                //手机号登录
                fragmentPhoneBase = FragmentPhoneLogin.newInstance(phoneNumber);
                title = ResourcesUtils.getString(R.string.account_phone_login);
                break;
        }
        // The title is set even when it is empty, which clears any previous title.
        setTitle(title);
        if(fragmentPhoneBase != null){
            // The tag combines a prefix with the type, so the login page is tagged
            // "PhoneContainer_3".
            getSupportFragmentManager().beginTransaction()
                    .replace(layoutId, fragmentPhoneBase, "PhoneContainer_"+type)
                    .commit();
        }
    }
}
