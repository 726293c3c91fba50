/*
 * Settings screen that shows playback, mobile-network, cache, language and account options and
 * writes user changes back. Values are read from StudyPrefHelper and the shared SettingsInstance
 * scope config. onCreate finds views, binds listeners, fills the controls through onPreCreate,
 * applies the skin and registers on the event bus; onResume then refreshes the account block and
 * reports the current option states. Turning on mobile-network play or download needs a
 * confirmation dialog, while turning it off takes effect at once. Cache sizing and cache clearing
 * share isKeptCacheFile to skip pdf, subtitle and xcache paths, and most user actions are reported
 * to SettingsStatistics.
 */
package com.netease.edu.settings.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.settings.R;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.statistics.SettingsStatistics;
import com.netease.edu.widgets.RatioButton;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.AppLocaleManager;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.SDCardUtil;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.skinswitch.SkinManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is its own click, radio-group and ratio-switch listener, and onClick dispatches by
 * view id, so a new clickable view must be bound in bindListeners and also matched in onClick.
 */
public class ActivitySettings extends BaseActivityEdu implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, RatioButton.OnRatioChangedListener {
    private View selectSdcardButton;
    private View aboutButton;
    private View clearCacheButton;
    private View logoutButton;

    private TextView cacheSizeText;
    private RadioGroup videoRateGroup;
    private View play2gLayout;
    private RatioButton switch2gPlay;
    private View download2gLayout;
    private RatioButton switchDownload2g;
    private View recommendAppButton;

    // 账号信息
    private View accountLayout;
    private ImageView headImage;
    private TextView accountNameText;
    private TextView modifyPasswordText;

    private View languageSettingLayout;
    private TextView switchLanguageChiText;
    private TextView switchLanguageEnText;


    /**
     * Login account cached by refreshAccountInfo and later read by logoutAccount for the push
     * unbind; it stays null while the config holds no login data.
     */
    private AccountData accountData;

    /**
     * No extras are passed, so the screen reads all its state from preferences and config.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, ActivitySettings.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_settings);

        // initViews must run before bindListeners and onPreCreate, because both use the view
        // fields without null checks.
        initViews();
        bindListeners();
        onPreCreate();
        // Skin key "ActivitySettings" is the same one passed to removeSkinView in onDestroy; keep
        // the two in sync.
        SkinManager.getInstance().applySkin("ActivitySettings", getWindow().getDecorView());
        // Pairs with the unregister in onDestroy; GlobalEvent posts then reach onEventMainThread.
        eventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the account block and the reported option
        // states are current after returning from other screens.
        refreshAccountInfo();
        reportSettingsStatistics();
    }

    /**
     * 上报当前设置选项的状态
     */
    private void reportSettingsStatistics() {
        // A stored rate of 2 is reported with the HD label and any other value with the SD label;
        // the download location is "0" when the download path equals the primary sdcard path and
        // "1" otherwise.
        String videoRate = (StudyPrefHelper.getVideoRate() == 2) ? "高清" : "标清";
        String downloadDir = SDCardUtil.getPrimarySdcardPath().equals(StudyPrefHelper.getDownloadPath()) ? "0" : "1";
        HashMap<String, String> map = new HashMap<>();
        map.put("清晰度", videoRate);
        map.put("下载位置", downloadDir);
        map.put("4G观看", StudyPrefHelper.isAllowMobilePlay() ? "开启" : "关闭");
        map.put("4G下载", StudyPrefHelper.isAllowMobileDownload() ? "开启" : "关闭");
        // All four option states go out in one event, with a null label and the map as parameters.
        SettingsStatistics.getInstance().recordStatisticsWithParam(901,null,map);

    }

    /**
     * Type 256 re-reads every control; types 258 and 3843 reset options to defaults; any other
     * type is ignored.
     */
    public void onEventMainThread(GlobalEvent event) {
        switch (event.type) {
        case 256:
            onPreCreate();
            break;
        case 258:
            resetSettings();
            break;
        case 3843:
            NTLog.debug("ActivitySettings", "TYPE_SDCARD_MOUNT_STATE_CHANGED");
            resetSettings();
            break;
        default:
            break;
        }
    }


    /**
     * The preference writes run first and always; the controls are refreshed only while the
     * activity is not destroyed. After a reset the rate is 1, so updateVideoRateSwitch checks the
     * SD button.
     */
    public void resetSettings() {
        StudyPrefHelper.setVideoRate(1);
        SettingsInstance.getInstance().getScope().getConfig().setAllowMobileNetwork(false);
        StudyPrefHelper.setAllowMobilePlay(false);
        if (!isActivityDestroyed()) {
            updateLogoutVisibility();
            updateVideoRateSwitch();
            updatePlayRatio(false);
            updateDownloadRatio(false);
            updateCacheSize();
        }

    }

    /**
     * Each cast must match the widget type in activity_settings, and every id must exist there,
     * since later code uses these fields directly.
     */
    private void initViews() {
        videoRateGroup = (RadioGroup) findViewById(R.id.video_rate_swicth_group);
        play2gLayout = findViewById(R.id.play_2g);
        switch2gPlay = (RatioButton) findViewById(R.id.switch_2g_play);
        download2gLayout = findViewById(R.id.download_2g);
        switchDownload2g = (RatioButton) findViewById(R.id.switch_2g_download);

        selectSdcardButton = findViewById(R.id.btn_select_sdcard);
        aboutButton = findViewById(R.id.btn_about);
        clearCacheButton = findViewById(R.id.btn_clear_cache);
        cacheSizeText = (TextView) findViewById(R.id.text_cache_size);
        logoutButton = findViewById(R.id.btn_logout);
        recommendAppButton = findViewById(R.id.btn_recommend_app);

        accountLayout = findViewById(R.id.account_layout);
        headImage = (ImageView) findViewById(R.id.head_image);
        accountNameText = (TextView) findViewById(R.id.account_name);
        modifyPasswordText = (TextView) findViewById(R.id.account_modify_password);

        languageSettingLayout = findViewById(R.id.layout_language_setting);
        switchLanguageChiText = (TextView) findViewById(R.id.switch_language_chi);
        switchLanguageEnText = (TextView) findViewById(R.id.switch_language_en);
    }

    /**
     * modifyPasswordText is not bound here; refreshAccountInfo attaches its listener only when the
     * login way supports a password change.
     */
    private void bindListeners() {

        selectSdcardButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        clearCacheButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        videoRateGroup.setOnCheckedChangeListener(this);
        recommendAppButton.setOnClickListener(this);
        play2gLayout.setOnClickListener(this);
        download2gLayout.setOnClickListener(this);
        switch2gPlay.setOnRatioChangedListener(this);
        switchLanguageChiText.setOnClickListener(this);
        switchLanguageEnText.setOnClickListener(this);
    }

    /**
     * Syncs every control from stored state without animation, and is also run for event 256. The
     * account block is not part of this method; it is refreshed in onResume.
     */
    @Override
    public void onPreCreate() {
        updateLogoutVisibility();
        updateVideoRateSwitch();
        updatePlayRatio(false);
        updateDownloadRatio(false);
        updateCacheSize();
        updateLanguageSetting();
    }

    /**
     * With no login data the method returns at once and leaves the account block as it was.
     * Otherwise the block is shown only for the three enterprise login ways of the provider, and
     * hidden for any other way or a missing provider.
     */
    private void refreshAccountInfo() {

        if (SettingsInstance.getInstance().getScope().getConfig().getLoginAccountData() != null) {
            accountData = SettingsInstance.getInstance().getScope().getConfig().getLoginAccountData();
            if (accountData != null) {
                ProviderMobVo providerMobVo = null;
                if (accountData != null && accountData.getProviderMobVo() != null) {
                    providerMobVo = accountData.getProviderMobVo();
                }
                if (providerMobVo != null
                        && (providerMobVo.isLoginWayByEnterpriseAccountDefault()
                        || providerMobVo.isLoginWayEnterpriseOaAccount()
                        || providerMobVo.isLoginWayByEnterpriseAccountPhone())) {
                    accountLayout.setVisibility(View.VISIBLE);

                    // An empty large face url falls back to the default circular head drawable.
                    if (!TextUtils.isEmpty(accountData.getLargeFaceUrl())) {
                        ImageLoaderManager.getImageLoader().load(this, accountData.getLargeFaceUrl(), headImage);
                    } else {
                        ImageLoaderManager.getImageLoader().loadResource(this, R.drawable.default_head_circle, headImage);
                    }
                    // The name falls back from staff name to real name to nick name; for example,
                    // an empty staff name with real name "Li" shows "Li". If all three are empty,
                    // the text keeps its previous value.
                    if (!TextUtils.isEmpty(accountData.getStaffName())) {
                        accountNameText.setText(accountData.getStaffName());
                    } else if (!TextUtils.isEmpty(accountData.getRealName())) {
                        accountNameText.setText(accountData.getRealName());
                    } else if (!TextUtils.isEmpty(accountData.getNickName())) {
                        accountNameText.setText(accountData.getNickName());
                    }

                    // The link and its click listener are set together, so a hidden link never
                    // receives clicks from this code.
                    if (accountData != null
                            && accountData.isSupportModifyPasswordByLoginWay()) {
                        modifyPasswordText.setVisibility(View.VISIBLE);
                        modifyPasswordText.setOnClickListener(this);
                    } else {
                        modifyPasswordText.setVisibility(View.GONE);
                    }
                } else {
                    accountLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    private void updateLogoutVisibility() {
        if (SettingsInstance.getInstance().getScope().getConfig().isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    private void updateVideoRateSwitch() {
        // The listener is detached while checking in code, so syncing the UI neither writes the
        // rate back nor records a 903 event; it is reattached right after.
        videoRateGroup.setOnCheckedChangeListener(null);
        // A stored rate of 1 checks the SD button, and any other value checks the HD button.
        if (StudyPrefHelper.getVideoRate() == 1) {
            videoRateGroup.check(R.id.switch_video_rate_sd);
        } else {
            videoRateGroup.check(R.id.switch_video_rate_hd);
        }
        videoRateGroup.setOnCheckedChangeListener(this);
    }


    /**
     * The state always comes from StudyPrefHelper, so callers must write the preference first;
     * animation is used after a user change and skipped for silent syncs.
     */
    private void updatePlayRatio(boolean animation) {
        if (animation) {
            switch2gPlay.setRatioStateWithAnimation(StudyPrefHelper.isAllowMobilePlay());
        } else {
            switch2gPlay.setRatioState(StudyPrefHelper.isAllowMobilePlay());
        }
    }


    /**
     * Reads isAllowMobileDownload and animates only when asked, in the same way as
     * updatePlayRatio.
     */
    private void updateDownloadRatio(boolean animation) {
        if (animation) {
            switchDownload2g.setRatioStateWithAnimation(StudyPrefHelper.isAllowMobileDownload());
        } else {
            switchDownload2g.setRatioState(StudyPrefHelper.isAllowMobileDownload());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the SD button stores rate 2 and records the HD label.
        if (checkedId == R.id.switch_video_rate_sd) {
            StudyPrefHelper.setVideoRate(1);
            SettingsStatistics.getInstance().recordStatisticsWithParam(903,"标清",null);
        } else {
            StudyPrefHelper.setVideoRate(2);
            SettingsStatistics.getInstance().recordStatisticsWithParam(903,"高清",null);
        }
    }

    @Override
    public void onRatioChanged(int viewId, boolean isChecked) {
        // Records statistics only; the preferences are written by the click and dialog handlers.
        if(viewId == R.id.switch_2g_play){
            SettingsStatistics.getInstance().recordStatisticsWithParam(905,(isChecked ? "开启":"关闭"),null);
        }
        else if(viewId == R.id.switch_2g_download){
            SettingsStatistics.getInstance().recordStatisticsWithParam(906,(isChecked ? "开启":"关闭"),null);
        }
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeSkinView("ActivitySettings");
        // After this, GlobalEvents no longer reach the destroyed activity.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackClicked() {
        SettingsStatistics.getInstance().recordStatistics(902);
    }

    /**
     * Adds the sizes of the external cache's children, skipping kept folders, to the full size of
     * the internal cache, then shows the formatted total. For example, 3 MB of external files, a 5
     * MB pdfcache folder and 1 MB internal give 4 MB. On an exception, the sum reached so far is
     * logged past and shown.
     */
    private void updateCacheSize() {

        long sum = 0;
        try {
            File file = getExternalCacheDir();
            if (file != null) {
                if (file.isDirectory()) {
                    final File[] allFile = file.listFiles();
                    if (allFile != null && allFile.length > 0) {
                        for (File child : allFile) {
                            if (!isKeptCacheFile(child)) {
                                sum += FileUtils.getFileSize(child);
                            }
                        }
                    }
                } else {
                    // When the external cache path is not a directory, its own size is counted.
                    sum += FileUtils.getFileSize(file);
                }
            }
            // The internal cache is counted in full, kept folders included, although
            // clearDirectory skips them.
            file = getCacheDir();
            if (file != null) {
                sum += FileUtils.getFileSize(file);
            }
        } catch (Exception e) {
            NTLog.error("ActivitySettings", e.getMessage());
        }
        String cacheSize = FileUtils.formatFileSize(sum);
        cacheSizeText.setText(cacheSize);

    }

    private void updateLanguageSetting() {
        if (AppLocaleManager.isLanguageSwitchEnabled()) {
            languageSettingLayout.setVisibility(View.VISIBLE);
            // "en" is matched case-insensitively; any other language type highlights the Chinese
            // option in the skin main color and greys out English.
            if("en".equalsIgnoreCase(SettingsInstance.getInstance().getScope().getI18nLanguageType())){
                switchLanguageEnText.setTextColor(SkinManager.getInstance().getColor2("color_app_main_color"));
                switchLanguageChiText.setTextColor(ResourcesUtils.getColor(R.color.color_99a4bf));
            }else{
                switchLanguageEnText.setTextColor(ResourcesUtils.getColor(R.color.color_99a4bf));
                switchLanguageChiText.setTextColor(SkinManager.getInstance().getColor2("color_app_main_color"));
            }
        } else {
            languageSettingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids matched by no branch do nothing.
        int id = v.getId();
        if (id == R.id.btn_login) {
            launchLogin();
        } else if (id == R.id.btn_logout) {
            SettingsStatistics.getInstance().recordStatistics(909);
            showLogoutDialog();
        } else if (id == R.id.btn_about) {
            openAbout();
        } else if (id == R.id.btn_clear_cache) {
            showClearCacheDialog();
        } else if (id == R.id.btn_select_sdcard) {
            selectSdcard();
        } else if (id == R.id.play_2g) {
            onPlaySwitchClicked();
        } else if (id == R.id.download_2g) {
            onDownloadSwitchClicked();
        } else if (id == R.id.btn_recommend_app) {
            onRecommendApp();
        }else if (id == R.id.account_modify_password) {
            SettingsStatistics.getInstance().recordStatistics(912);
            SettingsInstance.getInstance().getScope().getConfig().launchModifyPasswordActivity(ActivitySettings.this,false);
        } else if (id == R.id.switch_language_chi) {
            showLanguageDialog("zh-CN");
        } else if (id == R.id.switch_language_en) {
            showLanguageDialog("en");
        }
    }

    private void showLanguageDialog(final String language){

        // The check uses exact, case-sensitive equals, unlike the case-insensitive match in
        // updateLanguageSetting; tapping English while "en" is active returns without a dialog.
        String curLanguageType = SettingsInstance.getInstance().getScope().getI18nLanguageType();

        if(curLanguageType.equals(language)){
            return ;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        final DialogCommonView view = new DialogCommonView(this);
        alertBuilder.setView(view);
        final AlertDialog alertDialog = alertBuilder.create();

        view.setMessage(ResourcesUtils.getString(R.string.settings_switch_language_dialog_content));
        view.setNegativeButton(ResourcesUtils.getString(R.string.alert_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.setPositiveButton(ResourcesUtils.getString(R.string.alert_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before switchLanguage, which asks the scope to relaunch
                // settings; the localized context is then requested with a Locale built from the
                // same language code.
                alertDialog.dismiss();
                switchLanguage(language);
                SkinManager.getInstance().getLocalizedContext(new Locale(language));
            }
        });

        alertDialog.show();
    }


    private void launchLogin() {
        // 这里直接从底部登录
        SettingsInstance.getInstance().getScope().getConfig().launchLoginActivityFromBottom(this);

    }

    /**
     * In this dialog the positive button cancels and records 911, while the negative button logs
     * out and records 910.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogCommonView view = new DialogCommonView(this);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.setTitle(R.string.settings_quit_title);
        view.setMessage(R.string.settings_quit_msg);
        view.setPositiveButton(R.string.alert_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsStatistics.getInstance().recordStatistics(911);
                dialog.dismiss();
            }
        });
        view.setNegativeButton(R.string.settings_quit_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsStatistics.getInstance().recordStatistics(910);
                // Logout runs before the dismiss; logoutAccount may start the login screen in a
                // new task.
                logoutAccount();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The switch's current checked state picks the branch, so it must match the stored value.
     * Turning off is immediate and animated; turning on waits for the dialog.
     */
    private void onDownloadSwitchClicked() {
        if (switchDownload2g.isChecked()) {
            reportSwitchStatistic(906,false);
            // Download permission is turned off through the config's mobile-network flag, and the
            // switch then re-reads isAllowMobileDownload.
            SettingsInstance.getInstance().getScope().getConfig().setAllowMobileNetwork(false);
            updateDownloadRatio(true);
        } else {
            showDownloadNetworkDialog();
        }
    }


    /**
     * Same pattern as onDownloadSwitchClicked, but the value is stored directly through
     * StudyPrefHelper.
     */
    private void onPlaySwitchClicked() {
        if (switch2gPlay.isChecked()) {
            reportSwitchStatistic(905,false);
            StudyPrefHelper.setAllowMobilePlay(false);
            updatePlayRatio(true);
        } else {
            showPlayNetworkDialog();
        }
    }

    private void showPlayNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogCommonView view = new DialogCommonView(this);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.setTitle(R.string.settings_network);
        view.setMessage(R.string.settings_network_play_msg);
        view.setNegativeButton(R.string.alert_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel re-syncs the switch from the unchanged preference without animation,
                // undoing any toggle shown by the switch itself.
                updatePlayRatio(false);
                dialog.dismiss();
            }
        });
        view.setPositiveButton(R.string.alert_go_ahead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is recorded first; the preference is written before
                // updatePlayRatio so the animation reaches the new value.
                reportSwitchStatistic(905,true);
                StudyPrefHelper.setAllowMobilePlay(true);
                updatePlayRatio(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDownloadNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogCommonView view = new DialogCommonView(this);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.setTitle(R.string.settings_network);
        view.setMessage(R.string.settings_network_download_msg);
        view.setNegativeButton(R.string.alert_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the download permission unchanged and re-syncs the switch
                // silently.
                updateDownloadRatio(false);
                dialog.dismiss();
            }
        });
        view.setPositiveButton(R.string.alert_go_ahead, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSwitchStatistic(906,true);
                // Written through the config flag, just as the turning-off path in
                // onDownloadSwitchClicked.
                SettingsInstance.getInstance().getScope().getConfig().setAllowMobileNetwork(true);
                updateDownloadRatio(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openAbout() {
        SettingsStatistics.getInstance().recordStatistics(908);
        // The config supplies the about screen class, so the host app decides which screen opens.
        startActivity(new Intent(this, SettingsInstance.getInstance().getScope().getConfig().getAbountPageClass()));
    }

    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DialogCommonView view = new DialogCommonView(this);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.setTitle(R.string.settings_clean);
        view.setMessage(R.string.settings_clean_cache_msg);
        view.setNegativeButton(R.string.alert_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.setPositiveButton(R.string.alert_clean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsStatistics.getInstance().recordStatistics(907);
                // The size is recomputed right after clearing, so the label then shows only what
                // remains, such as kept pdfcache folders.
                clearCaches();
                updateCacheSize();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void selectSdcard() {
        ActivitySelectSDCard.start(this);
    }

    /**
     * Deletes the children of both cache directories but keeps the directories themselves and any
     * kept folders.
     */
    private void clearCaches() {
        File file = getExternalCacheDir();
        if (file != null) {
            clearDirectory(file);
        }
        file = getCacheDir();
        if (file != null) {
            clearDirectory(file);
        }
    }

    private void clearDirectory(File file) {
        // Missing paths and non-directories return at once, so a plain file at a cache path is
        // never deleted here.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        File[] allFile = file.listFiles();
        if (allFile != null) {
            for (File child : allFile) {
                // 如果是这几个文件夹，就不清除
                if (isKeptCacheFile(child)) {
                    continue;
                }
                FileUtils.deleteFile(child.toString());
            }
        }
    }

    /**
     * Appending "/" lets a path that ends in pdfcache match, e.g. /cache/pdfcache becomes
     * /cache/pdfcache/. subtitle and xcache match anywhere in the absolute path, so
     * /cache/mysubtitle.tmp is kept as well.
     */
    private boolean isKeptCacheFile(File file) {
        String path = file.getAbsolutePath();
        return ((path + "/").contains("/pdfcache/") // pdf
                || path.contains("subtitle") // video subtitle
                || path.contains("xcache"));
    }

    private void onRecommendApp() {
        // 点击推荐使用
    }

    private void switchLanguage(String language) {
        // The new language type is stored first, so the relaunched settings screen reads the
        // updated value.
        SettingsInstance.getInstance().getScope().switchI18nLanguageType(language);
        SettingsInstance.getInstance().getScope().reLaunchSettings(this);
    }

    private void logoutAccount() {
        // Push unbind runs only when account data was loaded, uses the uid as a string, and
        // happens before logout.
        if (accountData != null) {
            //手机推送取消绑定
            SettingsInstance.getInstance().getScope().getConfig().pushServiceCancelBind(accountData.getUidLong() + "");
        }
        SettingsInstance.getInstance().getScope().getConfig().logout();


        ToastUtil.showToast(R.string.settings_quit_success);

        // After the toast, the config decides whether to open login in a new task.
        if (SettingsInstance.getInstance().getScope().getConfig().launchLoginAfterLogOut()) {
            SettingsInstance.getInstance().getScope().getConfig().launchLoginActivityNewTast(this);
        }
    }

    /**
     * Uses the same on/off labels as onRatioChanged, so records from clicks and from switch
     * changes match.
     */
    private void reportSwitchStatistic(int eventId,boolean on){
        SettingsStatistics.getInstance().recordStatisticsWithParam(eventId,(on ? "开启" : "关闭"),null);
    }
}
