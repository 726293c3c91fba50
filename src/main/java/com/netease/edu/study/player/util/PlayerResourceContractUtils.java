/*
 * Static helpers for pre-play checks. One answers the free-card status query synchronously, one
 * compares a downloaded lesson's video rate with the preferred rate, and one shows a dialog that
 * lets the user play the downloaded copy or cancel.
 */
package com.netease.edu.study.player.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.util.StudyPrefHelper;

/**
 * 播放前检查用到的工具
 */
public class PlayerResourceContractUtils {

    /**
     * 本应用没有运营商免流量卡服务，总是报告未绑定
     */
    public static void queryFreeCardBindStatus(QueryFreeCardBindStatusListener listener) {
        // The callback runs on the caller's thread before this method returns.
        listener.onQueryResult(false);
    }

    /**
     * 已下载的视频与当前设置的清晰度不同时视为不匹配
     */
    public static boolean isResourceUrlMatched(PlayerDataGroupBase dataGroup) {
        PlayerDataGroupLesson lesson = dataGroup.getLessonGroup();
        // A group with no lesson, a lesson that is not downloaded, or a lesson without video data
        // counts as matched. Only a downloaded lesson with video data can fail the check.
        if (lesson == null || !lesson.isDownloaded() || lesson.getVideoControllerData() == null) {
            return true;
        }
        // For example, a video downloaded at rate 2 while the preference is 3 gives false.
        return lesson.getVideoControllerData().getVideoRate() == StudyPrefHelper.getVideoRate();
    }

    public static void showResourceUrlUnmatchedDialog(Activity activity, final ResourceUrlUnmatchedDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DialogCommonView view = new DialogCommonView(activity);
        builder.setView(view);
        // The dialog is created before the buttons are wired so their listeners can dismiss it.
        final AlertDialog dialog = builder.create();
        view.setTitle(R.string.player_play_tip_dialog_title);
        view.setMessage(R.string.player_resource_unmatched);
        view.setPositiveButton(R.string.player_resource_play_downloaded, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then reports, so the listener may open another dialog.
                listener.onConfirm();
            }
        });
        view.setNegativeButton(R.string.alert_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        // Back presses and outside touches cannot close the dialog, so it closes only through its
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    public interface QueryFreeCardBindStatusListener {
        void onQueryResult(boolean isTrafficManageable);
    }

    public interface ResourceUrlUnmatchedDialogListener {
        void onConfirm();

        void onCancel();
    }
}
