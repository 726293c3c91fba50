/*
 * Shows the About screen with the user's display name, the app version and an upgrade-check
 * button. A tap on the button calls AboutLogic.checkVersion. AboutLogic is built with the
 * activity's handler, and handleMessage then either resets the button or opens the download URL.
 * The logic is created in initData and released in onDestroy, and every use of it is null-guarded.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.logic.impl.AboutLogic;
import com.netease.edu.study.enterprise.personal.box.personal.CheckUpgradeButtonBox;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class ActivityAbout extends BaseActivityEdu implements CheckUpgradeButtonBox.CheckUpgradeListener {

    private AboutLogic aboutLogic;

    CheckUpgradeButtonBox checkUpgradeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_enterprise_about);
        initViews();
        // The skin is registered under the key "ActivityAbout", and onDestroy removes that same
        // key, so the two strings must match.
        SkinManager.getInstance().applySkin("ActivityAbout",getWindow().getDecorView());
    }

    private void initViews() {
        TextView nameView = (TextView) findViewById(R.id.about_app_name);

        checkUpgradeButton = (CheckUpgradeButtonBox) findViewById(R.id.check_upgrade_button);
        checkUpgradeButton.setCheckUpgradeListener(this);

        String userName = ServiceFactory.getInstance().getAccountService().getDisplayName();
        // Without a display name, the name view keeps the text from its layout.
        if(!TextUtils.isEmpty(userName)){
            nameView.setText(ResourcesUtils.getFormattedString(R.string.enterprise_about_name_format,userName));
        }

        TextView versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText(ResourcesUtils.getFormattedString(R.string.enterprise_about_version_format,ManifestUtils.getVersionName(this)));
    }

    @Override
    public void initData() {
        // The handler passed here is where the upgrade results handled below arrive.
        aboutLogic = new AboutLogic(this, handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // no new version
            case 2817:
                checkUpgradeButton.resetState();
                break;

            // new version available
            case 3073:
                if (aboutLogic != null) {
                    // A generic VIEW intent on the APK URL lets the system choose an app to open
                    // or download it.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(aboutLogic.getApkUrl())));
                }
                break;
        }
        // Returns true for every message, including what values that no case handles.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Drops the skin registration from onCreate and releases the logic before the base class
        // tears down.
        SkinManager.getInstance().removeSkinView("ActivityAbout");
        if (aboutLogic != null) {
            aboutLogic.release();
        }
        super.onDestroy();
    }

    @Override
    public void onCheckUpgrade() {
        if (aboutLogic != null) {
            // Guarded because aboutLogic is set only in initData.
            aboutLogic.checkVersion();
        }        
    }
}
