/*
 * Lets the user enter an enterprise site address and passes it to EnterpriseSiteLogic, which
 * answers with result messages on the activity's handler. The next button is enabled only while
 * the trimmed input is non-empty. While a query runs, setSearching shows the progress view and
 * locks the input and the button. On success, the logic itself opens the login page, and this page
 * closes only if that worked.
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
import android.widget.Button;
import android.widget.EditText;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.logic.EnterpriseSiteLogic;
import com.netease.framework.activity.BaseActivityEdu;

/**
 * 选择企业站点：按输入的站点地址查询企业，查到后进入登录页
 */
public class ActivityEnterpriseSite extends BaseActivityEdu implements View.OnClickListener {

    private EnterpriseSiteLogic logic;

    private EditText siteInput;
    private Button nextButton;
    private View progressView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityEnterpriseSite.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_site);
        siteInput = (EditText) findViewById(R.id.enterprise_site_input);
        nextButton = (Button) findViewById(R.id.enterprise_site_next);
        progressView = findViewById(R.id.enterprise_site_progress);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        siteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps the button disabled for input that holds only spaces.
                nextButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    public void initData() {
        logic = new EnterpriseSiteLogic(this, handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enterprise_site_next) {
            String site = siteInput.getText().toString().trim();
            if (TextUtils.isEmpty(site)) {
                return;
            }
            // Locks the input before the query so the same site is not searched twice at once.
            setSearching(true);
            logic.searchSite(site);
        }
    }

    /**
     * 769 查到站点：进入登录页并关闭本页；770 查询失败（提示已由逻辑给出）：恢复输入
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 769) {
            setSearching(false);
            // openLoginActivity reports whether a login page was opened. When it returns false,
            // this page stays open, and setSearching(false) has already unlocked the input.
            if (logic.openLoginActivity()) {
                finish();
            }
        } else if (msg.what == 770) {
            setSearching(false);
        }
        // Every message is consumed; codes other than 769 and 770 are ignored.
        return true;
    }

    private void setSearching(boolean searching) {
        progressView.setVisibility(searching ? View.VISIBLE : View.GONE);
        siteInput.setEnabled(!searching);
        nextButton.setEnabled(!searching);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the EnterpriseSiteLogic created in initData.
        logic.release();
        super.onDestroy();
    }
}
