/*
 * Shows the phone-number binding screen. onCreate turns off the window title, sets the layout, and
 * titles its own TitleBar. showPhoneBindFragment then clears the fragment back stack and places a
 * fresh FragmentPhoneBind in the container.
 */
package com.netease.edu.study.account.login.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.netease.edu.study.account.R;
import com.netease.edu.study.account.login.fragment.FragmentPhoneBind;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.activity.TitleBar;

public class ActivityPhoneBind extends BaseActivityEdu {

    private FragmentManager fragmentManager;
    private TitleBar phoneBindTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before any content is set, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        fragmentManager = getSupportFragmentManager();
        initTitleBar();
    }

    private void initTitleBar(){
        phoneBindTitleBar = (TitleBar) findViewById(R.id.phone_bind_titlebar);
        phoneBindTitleBar.setTitle(getString(R.string.account_title_phone_bind));
        showPhoneBindFragment();
    }

    /**
     * 显示手机号绑定页
     */
    public void showPhoneBindFragment(){
        // Popping every back-stack entry means repeated calls leave exactly one bind page. The
        // replace below is not added to the back stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        FragmentPhoneBind phoneBindFragment = new FragmentPhoneBind();
        transaction.replace(R.id.phone_bind_fragment_container, phoneBindFragment, FragmentPhoneBind.class.getSimpleName());
        transaction.commit();
    }
}
