/*
 * Shows the installed version name and code, opens the service agreement page in a browser, and
 * checks the server for a newer release. Each check is sent through SettingRequestManager, and its
 * id is kept so onDestroy can cancel every request this screen started. The response listener
 * stores the returned version info and chooses a forced upgrade, an optional upgrade or a "no
 * update" toast. The dialog then reads that stored info for its title, text and download link. The
 * service agreement config is asked to refresh in onCreate, before any tap can read its URL.
 */
package com.netease.edu.settings.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.settings.R;
import com.netease.edu.settings.ServiceProtocolConfig;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.request.SettingRequestManager;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityAbout extends BaseActivityEdu {

    /**
     * Holds one id per tap of the check button; onDestroy passes each one to cancelRequest.
     */
    private List<Integer> requestIds;
    private int appVersionCode;
    /**
     * Set by upgradeListener just before showUpgradeDialog reads it, and null until the first
     * reply arrives.
     */
    private AppVersionInfo appVersionInfo;

    private TextView versionText;
    private Button checkUpgradeButton;
    private String appVersionName;
    private TextView serviceProtocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any tap can reach requestUpgrade and before onDestroy iterates it.
        requestIds = new ArrayList<Integer>();
        setContentView(R.layout.activity_about);
        initViews();
        ServiceProtocolConfig.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        // 取消所有请求
        for (int requestId : requestIds) {
            RequestManager.getInstance().cancelRequest(requestId);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        // 显示当前版本
        versionText = (TextView) findViewById(R.id.about_version);
        appVersionName = ManifestUtils.getVersionName(this);
        appVersionCode = ManifestUtils.getVersionCode(this);
        // For example, a version name of 2.1.0 with version code 35 is shown as V2.1.0(35).
        versionText.setText("V" + appVersionName + "(" + appVersionCode + ")");
        serviceProtocolText = (TextView) findViewById(R.id.service_protocal);
        serviceProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser launcher comes from the scope config, and it receives the localized
                // title and the URL held by ServiceProtocolConfig.
                SettingsInstance.getInstance().getScope().getConfig()
                        .launchBrowserWithServiceProtocal(ActivityAbout.this, ResourcesUtils.getString(R.string.settings_service_protocal),
                                ServiceProtocolConfig.getInstance().getUrl());
            }
        });
        checkUpgradeButton = (Button) findViewById(R.id.check_upgrade_button);
        checkUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUpgrade();
            }
        });
    }

    private void requestUpgrade() {
        // The id is returned at once, while the reply arrives later on upgradeListener or
        // errorListener.
        int requestId = SettingRequestManager.getInstance().getAppVersionInfo(upgradeListener, errorListener);
        requestIds.add(requestId);
    }

    private void showUpgradeDialog(final boolean forceUpgrade) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogCommonView dialogView = new DialogCommonView(this);
        builder.setView(dialogView);
        // A forced upgrade can't be closed with back or an outside touch, so only the dialog
        // buttons close it.
        builder.setCancelable(!forceUpgrade);
        final AlertDialog dialog = builder.create();
        // Falls back to the built-in title when the server sends a null or empty one.
        if (TextUtils.isEmpty(appVersionInfo.title)) {
            dialogView.setTitle(R.string.upgrade_title);
        } else {
            dialogView.setTitle(appVersionInfo.title);
        }
        // In both modes, Ignore only dismisses the dialog.
        dialogView.setNegativeButton(R.string.alert_ignore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.setPositiveButton(R.string.alert_upgrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // apkUrl is opened with a VIEW intent. Any failure, such as no app to handle
                    // it, is logged, and the dialog is still dismissed below.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionInfo.apkUrl));
                    startActivity(intent);
                    // For a forced upgrade, this screen also finishes once the link is opened.
                    if (forceUpgrade) {
                        finish();
                    }
                }
                catch (Exception e) {
                    NTLog.error("ActivityAbout", e.toString());
                }
                dialog.dismiss();
            }
        });
        dialogView.setMessage(appVersionInfo.depict);
        dialog.show();
    }

    private Response.Listener<AppVersionInfo> upgradeListener = new Response.Listener<AppVersionInfo>() {
        @Override
        public void onResponse(AppVersionInfo appVersionInfo) {
            ActivityAbout.this.appVersionInfo = appVersionInfo;
            if (ActivityAbout.this.appVersionInfo != null) {
                // The type is worked out against the running version name: 61441 gives the
                // non-cancelable dialog, 61442 or 61443 give the cancelable one, and any other
                // value shows the "no update" toast. A null reply does nothing.
                final int upgradeType = ActivityAbout.this.appVersionInfo.getAppUpgradeType(appVersionName);
                switch (upgradeType) {
                    case 61441:
                        showUpgradeDialog(true);
                        break;
                    case 61442:
                    case 61443:
                        showUpgradeDialog(false);
                        break;
                    default:
                        ToastUtil.showToast(R.string.about_no_update);
                        break;
                }
            }
        }

    };

    /**
     * Receives failures of the upgrade check and is tagged with this screen's name.
     */
    private StudyErrorListener errorListener = new StudyErrorListenerImp("ActivityAbout");
}
