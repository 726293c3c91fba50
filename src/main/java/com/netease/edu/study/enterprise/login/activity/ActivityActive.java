/*
 * Lets the user enter an activation code and sends it through ActiveLogic, which answers with
 * result messages on the activity's handler. The button is enabled only while the trimmed input is
 * non-empty. While a request runs, setActivating shows the progress view and locks both the input
 * and the button. ActiveLogic is created in initData and released in onDestroy.
 */
package com.netease.edu.study.enterprise.login.activity;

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
import com.netease.edu.study.enterprise.login.logic.ActiveLogic;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.framework.activity.BaseActivityEdu;

/**
 * 账号激活：登录后账号未激活时输入邀请码激活，成功后进入主页
 */
public class ActivityActive extends BaseActivityEdu implements View.OnClickListener {

    private ActiveLogic logic;

    private EditText codeInput;
    private Button activeButton;
    private View progressView;

    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ActivityActive.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_active);
        setTitle(R.string.enterprise_activation_title);
        codeInput = (EditText) findViewById(R.id.active_code_input);
        activeButton = (Button) findViewById(R.id.active_button);
        progressView = findViewById(R.id.active_progress);
        activeButton.setOnClickListener(this);
        // Starts disabled because the field is empty; the watcher below enables it once text
        // appears.
        activeButton.setEnabled(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps the button disabled for input that holds only spaces, such as "
                // ".
                activeButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    public void initData() {
        logic = new ActiveLogic(this, handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.active_button) {
            String code = codeInput.getText().toString().trim();
            // Second guard, so a blank code never reaches the logic even if the button was
            // clicked.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // Locks the input before the request so the same code cannot be sent again while
            // waiting.
            setActivating(true);
            logic.activateByCode(code);
        }
    }

    /**
     * 257 激活成功：进入主页并关闭本页；258 激活失败（提示已由逻辑给出）：恢复输入
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 257) {
            setActivating(false);
            // The main page is opened through the login scope's main module before this page
            // finishes.
            LoginInstance.getInstance().getScope().getMainModule().launchMainActivity(this);
            finish();
        } else if (msg.what == 258) {
            setActivating(false);
        }
        // Every message is consumed; codes other than 257 and 258 are ignored.
        return true;
    }

    private void setActivating(boolean activating) {
        progressView.setVisibility(activating ? View.VISIBLE : View.GONE);
        codeInput.setEnabled(!activating);
        activeButton.setEnabled(!activating);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the ActiveLogic created in initData.
        logic.release();
        super.onDestroy();
    }
}
