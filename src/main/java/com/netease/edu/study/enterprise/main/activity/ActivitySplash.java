/*
 * Runs the launch screen. It loads a saved splash picture or a bundled default, records launch
 * statistics once, and moves to login, the main screen, a browser download or process exit
 * according to the message codes handled in handleMessage. SplashLogic is created in initData with
 * the activity's handler, so its requests come back through that method. Storage and phone-state
 * permission checks are delegated to ActivitySplashPermissionsDispatcher, which calls back into
 * the annotated methods here once it has a result.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.netease.edu.study.app.RequestErrorHandler;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.enterprise.login.activity.ActivityEnterpriseSite;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.edu.study.enterprise.main.logic.impl.SplashLogic;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.util.StoragePathUtil;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.prefermanager.PreferHelper;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.io.File;
import java.util.HashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ActivitySplash extends BaseActivityEdu implements RequestErrorHandler.NoErrorDialog{

    private ImageView splashImage;

    private SplashLogic splashLogic;
    /**
     * Memory and disk caching are both disabled, so each load reads the splash file from storage
     * rather than reusing a decoded copy.
     */
    private DisplayImageConfig imageConfig;

    /**
     * Set in onCreate and cleared after the first onResume has recorded event 101, so later
     * resumes of the same instance do not record it again.
     */
    private boolean statsPending = false; // 统计事件是否还未发送;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        statsPending = true;
        // Posting the application's init task to the handler runs it on a later pass of the main
        // loop, after onCreate returns; it is skipped when no application instance exists.
        postInitTask();
    }

    private void postInitTask() {
        if (null != EnterpriseApplication.getInstance()) {
            handler.post(EnterpriseApplication.getInstance().mamInitTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (statsPending) {
            HashMap<String, String> map = new HashMap<String, String>();
            String platformAccount = MainInstance.getInstance().getScope().getAccountService().getPlatformName();
            map.put(ResourcesUtils.getString(R.string.enterprise_platform_name), platformAccount);
            // The label joins network and login state with "-", so a connected, logged-out launch
            // records "已联网-未登录"; the platform name goes in the map under the localized key.
            EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(101,
                    (NetworkHelper.getInstance().isNetworkConnected() ? "已联网" : "未联网") + "-" + (MainInstance.getInstance().getScope().getAccountService().isLogin() ? "已登录" : "未登录"), map);
            statsPending = false;
        }
        // splashLogic is null until initData has run, hence the guard.
        if (null != splashLogic) {
            splashLogic.jumpToNextIfNoDialog();
        }
        // Unlike event 101, this pageview is sent on every resume while both login checks hold.
        if( MainInstance.getInstance().getScope().getAccountService().isLogin() && MainInstance.getInstance().getScope().getAccountService().isPlatformLogin() ) {
            NTLog.debug("ActivitySplash", "平台登录" + MainInstance.getInstance().getScope().getAccountService().isLogin() );
            EnterpriseLoginStatistic.getInstance().sendStatistics(0,"0","pageview", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same key that initViews registered with applySkin.
        SkinManager.getInstance().removeSkinView("ActivitySplash");
        if (null != splashLogic) {
            splashLogic.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Every branch returns true, including unknown codes, so no message is passed on for
        // further handling.
        switch (msg.what) {
            case 1285: // phone state permission
                showDefaultImage();
                // Shows the bundled image directly, without asking for storage access, before the
                // version check.
                splashLogic.checkVersion();
                break;
            case 1284: // storage permission
                // The splash image may wait for a permission result, but the version check starts
                // right away either way.
                ActivitySplashPermissionsDispatcher.proceedWithStorageCheck(this);
                splashLogic.checkVersion();
                break;
            case 1286: // check phone permission
                checkPhonePermission();
                break;
            case 1282: // enter login
                // finish() removes the splash from the back stack, so Back from the next screen
                // does not return here.
                ActivityEnterpriseSite.launch(this);
                finish();
                break;
            case 1281: // enter main
                ActivityMain.startWithTab(this, 0);
                finish();
                break;

            case 1287: // back out of the app
                finish();
                // Ends the process after finishing; System.exit runs only if the kill has not
                // already taken effect.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;

            case 3073: // open browser for update
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(splashLogic.getApkUrl()));
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        splashLogic = new SplashLogic(this, handler);
    }

    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.splash_content);
        SkinManager.getInstance().applySkin("ActivitySplash", getWindow().getDecorView());
        DisplayImageConfig.Builder builder = new DisplayImageConfig.Builder();
        builder.setDiskCacheEnabled(false);
        builder.setMemoryCacheEnabled(false);

        imageConfig = builder.build();
    }

    /**
     * Reached through the dispatcher once storage access is held; decodes the saved file at the
     * full screen size, falls back to the default when the file is absent, and does nothing before
     * initData.
     */
    @NeedsPermission
    protected void loadSplashImage() {
        if (splashLogic != null) {
            String path = StoragePathUtil.getSplashImagePath();
            if (FileUtils.isFileExists(path)) {
                File splashFile = new File(StoragePathUtil.getSplashImagePath());
                ImageLoaderManager.getImageLoader().loadFile(ActivitySplash.this,
                        splashFile, splashImage, imageConfig,
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
            } else {
                showDefaultImage();
            }
        }
    }

    @OnPermissionDenied
    protected void onStoragePermissionDenied() {
        // 拒绝之后加载默认启动页
        showDefaultImage();
    }

    /**
     * Decodes the bundled splash drawable, passing 0 for both size arguments.
     */
    private void showDefaultImage() {
        splashImage.setImageBitmap(ImageUtil.decodeResource(getResources(),
                R.drawable.ic_splash_bg, 0, 0));
    }

    // 检查手机权限
    protected void checkPhonePermission() {
        boolean hasPermission = PermissionUtils.hasSelfPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"});
        boolean hasShow = PreferHelper.getBoolean(this, "has_show_permission_dialog", false);
        // The explanatory dialog appears only when the permission is missing and the preference
        // flag is still false.
        if (!hasPermission && !hasShow) {
            // The flag is written before the dialog opens, so it is never shown again even if
            // dismissed without a choice.
            PreferHelper.putBoolean(this, "has_show_permission_dialog", true);
            PermissionDialogUtils.showPhonePermissionDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dispatcher either proceeds at once or asks the system, whose answer
                    // arrives in onRequestPermissionsResult.
                    ActivitySplashPermissionsDispatcher.proceedWithPhoneCheck(ActivitySplash.this);
                }
            });
        } else {
            enterAfterPhonePermission();
        }
    }

    @NeedsPermission
    protected void enterAfterPhonePermission() {
        splashLogic.checkAppUpgrade();
    }

    @OnPermissionDenied
    protected void onPhonePermissionDenied() {
        splashLogic.checkAppUpgrade();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 1 and 2 are routed to the storage and phone callbacks; other codes are
        // ignored.
        ActivitySplashPermissionsDispatcher.handlePermissionsResult(this, requestCode, grantResults);
    }
}
