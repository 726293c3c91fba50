/*
 * Hub page offering an online-service button and a feedback button. onCreate binds the views, then
 * runs onPreCreate, which cancels any request tracked in requestId before the service and
 * description setup steps. Clicking feedback opens ActivityFeedback, while clicking online service
 * first sends a logged-out user to the login screen.
 */
package com.netease.edu.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.edu.settings.R;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.study.request.RequestManager;
import com.netease.framework.activity.BaseActivityEdu;

public class ActivityNIMServiceFeedback extends BaseActivityEdu implements View.OnClickListener {

    private Button onlineServiceButton;

    private Button feedbackButton;

    private TextView onlineServiceTime;

    private TextView feedbackTime;

    private TextView feedbackConfigDesc;

    /**
     * Zero means no request is tracked, and cancelRequest then skips cancelling.
     */
    private int requestId;

    public static void start(Context context) {
        Intent i = new Intent(context, ActivityNIMServiceFeedback.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_feedback);
        initViews();
        onPreCreate();
    }

    @Override
    protected void onDestroy() {
        // Cancels any tracked request before the activity is torn down.
        cancelRequest();
        super.onDestroy();
    }

    private void initViews() {
        onlineServiceButton = (Button) findViewById(R.id.online_service_btn);
        feedbackButton = (Button) findViewById(R.id.feedback_btn);

        onlineServiceTime = (TextView) findViewById(R.id.online_service_time);
        feedbackTime = (TextView) findViewById(R.id.feedback_time);
        feedbackConfigDesc = (TextView) findViewById(R.id.feedback_config_desc);

        onlineServiceButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    /**
     * Cancelling first means that rerunning setup does not leave an earlier request outstanding.
     */
    @Override
    public void onPreCreate() {
        cancelRequest();
        initOnlineService();
        initConfigDesc();
    }

    private void initConfigDesc() {
    }

    private void cancelRequest() {
        if (requestId != 0) {
            RequestManager.getInstance().cancelRequest(requestId);
        }
    }

    private void initOnlineService() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.online_service_btn) {
            // A logged-out user is sent to login from the bottom, and click handling stops there.
            if (!SettingsInstance.getInstance().getScope().getConfig().isLogin()) {
                SettingsInstance.getInstance().getScope().getConfig().launchLoginActivityFromBottom(ActivityNIMServiceFeedback.this);
                return;
            }
        } else if (id == R.id.feedback_btn) {
            // Feedback needs no login check.
            ActivityFeedback.start(this);
        }
    }
}
