/*
 * Shows the user protocol text. The screen starts in a loading state, fetches the protocol through
 * UserProtocolLogic and, once content is present, hands it to a fragment built by the browser
 * module. UserProtocolLogic is created in initData with this activity's handler and reports
 * through handleMessage. One outcome shows the content at once; the other waits one second and
 * checks again before falling back to the LoadingView's error state, from which onReload can start
 * another fetch.
 */
package com.netease.edu.study.enterprise.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.logic.UserProtocolLogic;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.ui.view.LoadingView;

public class ActivityUserProtocol extends BaseActivityEdu implements LoadingView.OnLoadingListener {

    private LoadingView loadingView;
    private FrameLayout container;

    private UserProtocolLogic protocolLogic;


    /**
     * Starts the screen without animation; context must not be null because it is used directly.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityUserProtocol.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_user_protocol);
        initViews();
        showLoadingState();
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.container);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // This activity is the LoadingView's listener, so its onReload is where the protocol fetch
        // starts.
        loadingView.setOnLoadingListener(this);
    }

    @Override
    public void initData() {
        protocolLogic = new UserProtocolLogic(this, handler);
    }

    @Override
    public void onReload() {
        protocolLogic.fetchProtocol();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = false;
        if (isFinishing() || msg == null) {
            return isHandled;
        }
        // 1537 shows the fetched content at once. 1538 does not fail straight away but rechecks
        // after a delay, so content that arrived in the meantime is still shown.
        if (msg.what == 1537) {
            showContent();
            showProtocolFragment();
        } else if (msg.what == 1538) {
            checkProtocolDelayed();
        }
        isHandled = true;
        return isHandled;
    }

    private void showProtocolFragment() {
        if (isFinishing()) {
            return;
        }
        LaunchData data = new LaunchData();
        // The protocol text travels in the subtitle field, with an empty URL.
        data.setUrl("");
        data.setSubtitle(protocolLogic.getProtocolContent());
        FragmentBase fragment = (FragmentBase) LoginInstance.getInstance().getScope()
            .getBrowserModule().createFragment(data);

        // replace rather than add, so a second success swaps the fragment instead of stacking two.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_webview_context, fragment).commit();
    }

    private void checkProtocolDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // protocolLogic is null-checked because it is only set in initData; content that
                // is null or empty counts as failure.
                if (protocolLogic == null
                    || TextUtils.isEmpty(protocolLogic.getProtocolContent())) {
                    showLoadingFailed();
                } else {
                    showContent();
                    showProtocolFragment();
                }
            }
        }, 1000L);
    }

    private void showLoadingState() {
        container.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.reload();
    }

    private void showContent() {
        container.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingFailed() {
        // Keeps the container invisible rather than gone, matching the loading state, and switches
        // the LoadingView to its error display.
        container.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError();
    }
}
