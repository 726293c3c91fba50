/*
 * Lets the user choose which detected storage card receives downloads. populateSdcardList builds
 * one row per detected path, and bindSdcardItems labels each row and checks it against the saved
 * download path. Clicking an unselected row stores its path in pendingPath; with write-storage
 * permission it is applied at once, otherwise permission is requested and
 * onRequestPermissionsResult applies it on grant. applyPendingPath saves the new paths, records a
 * statistic and rebinds the rows, and a GlobalEvent of type 3843 rebuilds the whole list.
 */
package com.netease.edu.settings.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.settings.R;
import com.netease.edu.settings.SettingsInstance;
import com.netease.edu.settings.statistics.SettingsStatistics;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.exception.EduAndroidException;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.PermissionUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.SDCardUtil;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 切换下载路径页
 */
public class ActivitySelectSDCard extends BaseActivityEdu implements View.OnClickListener {

    private static final String TAG = "ActivitySelectSDCard";

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivitySelectSDCard.class);
        context.startActivity(intent);
    }

    private LinearLayout itemContainer;
    private View contentView;
    /**
     * Maps each card path to its row view; bindSdcardItems also sets the key as the row's tag so
     * onClick can recover the path. HashMap iteration order, not scan order, drives
     * bindSdcardItems.
     */
    private HashMap<String, View> sdcardViews = new HashMap<>();
    /**
     * Card chosen by the user but not yet saved; it is held across the permission request and
     * cleared once applied.
     */
    private String pendingPath = null;

    private void initViews() {

        contentView = findViewById(R.id.content_view);

        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        // Rows must exist before they are bound, so these two calls run in this order.
        populateSdcardList();

        bindSdcardItems();

    }

    // 根据扫描到的sd卡填充列表
    private void populateSdcardList() {

        // Clearing both the container and the map first lets this run again on a rescan without
        // duplicating rows.
        itemContainer.removeAllViews();
        sdcardViews.clear();

        List<String> pathList = SDCardUtil.getSdcardPaths();
        if(!pathList.isEmpty()) {
            for (String path : pathList) {
                // Empty paths get no row.
                if(!TextUtils.isEmpty(path)) {
                    View item = null;
                    item = layoutInflater.inflate(R.layout.item_select_sdcard, null);
                    sdcardViews.put(path, item);
                    // Each row is full width and 47 dp tall.
                    item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(this, 47)));
                    itemContainer.addView(item);
                }
            }
        }

    }

    private void bindSdcardItems() {

        // The primary card is always labelled card 1, and other cards are numbered from 2 upward
        // in map iteration order; a primary card plus two others gives 1, 2 and 3.
        int count = 2;
        for (Entry<String, View> entry : sdcardViews.entrySet()) {

            String path = entry.getKey();
            View view = entry.getValue();

            TextView title = (TextView) view.findViewById(R.id.sdcard_title);
            TextView pathText = (TextView) view.findViewById(R.id.sdcard_path);
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.sdcard_checkbox);

            view.setOnClickListener(this);
            view.setTag(path);

            // 标题
            if(path.equalsIgnoreCase(SDCardUtil.getPrimarySdcardPath())) {
                title.setText(ResourcesUtils.getFormattedString(R.string.settings_sdcard_selection_card, 1));
            } else {
                title.setText(ResourcesUtils.getFormattedString(R.string.settings_sdcard_selection_card, count));
                count++;
            }

            // 路径
            pathText.setText(SDCardUtil.formatSdcardInfo(path, ResourcesUtils.getString(R.string.settings_sdcard_info_format), 3));

            // 选中与否
            boolean selected = isSelectedPath(path);
            view.setSelected(selected);
            checkbox.setChecked(selected);

            // 皮肤
            try {
                // If the skin drawable is not found, the error is logged and the checkbox keeps
                // its current button image.
                Drawable d = SkinManager.getInstance().getDrawable2("selector_setting_checkbox");
                checkbox.setButtonDrawable(d);
            } catch (Resources.NotFoundException e ) {
                NTLog.error(TAG , e.getMessage());
            }

        }

    }

    /**
     * A card counts as selected when the saved download path starts with its path; for example
     * "/storage/emulated/0/edu/download" selects "/storage/emulated/0". If the saved path cannot
     * be read it stays empty, so no non-empty path is selected.
     */
    private boolean isSelectedPath(String path) {
        String configPath = "";

        try {
            configPath = StudyPrefHelper.getDownloadPath();
        } catch (EduAndroidException e) {
            e.printStackTrace();
            NTLog.error(TAG, e.getMessage());
        }
        return configPath.startsWith(path);
    }

    private void applyPendingPath() {
        if (!TextUtils.isEmpty(pendingPath)) {
            try {
                //更新下载路径配置
                StudyPrefHelper.setDownloadPath(pendingPath + SettingsInstance.getInstance().getScope().getConfig().getRelativeDownloadPath(pendingPath));

                // 更新选中的存储卡路径
                StudyPrefHelper.setSelectedSdcard(pendingPath);

            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }

            // These steps run even if saving threw, so the statistic and the rebinding do not
            // confirm that the save succeeded.
            recordSwitchStatistics(pendingPath);
            bindSdcardItems();
            // Cleared so that a later permission result cannot reapply the same card.
            pendingPath = null;
        }
    }

    private void recordSwitchStatistics(String targetPath) {
        if (!TextUtils.isEmpty(targetPath)) {
            String reservedWord;
            // Target paths that contain the primary card path are recorded as "0" and all others
            // as "1", under statistic 904.
            if (targetPath.contains(SDCardUtil.getPrimarySdcardPath())) { //目标路径是内置卡路径
                reservedWord = "0";
            } else { //目标路径是外置卡路径
                reservedWord = "1";
            }
            SettingsStatistics.getInstance().recordStatisticsWithParam(904, reservedWord, null);
        }
    }

    /**
     * 申请权限
     */
    private void requestStoragePermission() {
        // Request code 112 must match the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    private boolean hasStoragePermission() {
        return PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; between the two, onEventMainThread handles GlobalEvent posts.
        eventBus.register(this);
        setContentView(R.layout.activity_select_sdcard);
        initViews();
        // Applied to the decor view after initViews has added the rows, and undone under the same
        // TAG in onDestroy.
        SkinManager.getInstance().applySkin(TAG, getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeSkinView(TAG);
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            NTLog.debug(TAG, "收到反应 requestCode = " +requestCode + ", grantResults = " + grantResults[0]);
        }
        switch (requestCode) {
            case 112:
                // On denial the pending card is not saved and stays in pendingPath until the next
                // click replaces it.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyPendingPath();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.settings_sdcard_no_permission));
                }
                break;
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GlobalEvent event) {

        switch (event.type) {
            // This event type triggers a full rescan and rebind of the rows.
            case 3843:
                populateSdcardList();
                bindSdcardItems();
                break;
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only views with this id that carry a String path tag are handled; the tag is set in
        // bindSdcardItems.
        if(id == R.id.sdcard_container) {
            Object tag = view.getTag();
            if(tag != null && tag instanceof String) {
                // Clicking the card that is already selected does nothing.
                if(isSelectedPath((String)tag)) {
                    // 已经是选中的存储卡了, 不做处理

                } else {
                    pendingPath = (String) tag;
                    if(hasStoragePermission()) {
                        applyPendingPath();
                        NTLog.debug(TAG, "有权限");
                    } else {
                        NTLog.debug(TAG, "尝试设置权限");
                        requestStoragePermission();
                    }

                }
            }

        }


    }
}
