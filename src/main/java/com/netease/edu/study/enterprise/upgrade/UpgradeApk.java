/*
 * Drives an app update download through XFileDownloader, and uses file names in the cache
 * directory as its only record of what has been downloaded. Each upgrade registers this object as
 * a download listener, and it unregisters on completion or release. apkUrl marks the active
 * download and is cleared at both points. Progress arrives in selectTasksToCancel, and completion
 * arrives in onTasksUpdated. Completion then installs the package, records a silent download in
 * preferences, or offers a retry dialog. Outcomes are reported through AppUpgradeListener.
 */
package com.netease.edu.study.enterprise.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.player.util.XFileDownloader;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.util.ApkInstallUtil;
import com.netease.framework.util.FileProviderUtil;
import com.netease.framework.util.Util;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 新版本安装包：下载到缓存目录，下载完成后打开系统安装界面。包名为 "<版本>_<文件名>"，下载中带 ".tmp" 后缀，
 * 完成后去掉，借此判断某版本是否已下好、清理旧包。前台下载显示进度对话框（可取消）；静默下载不显示，
 * 完成后记下偏好，下次提示升级时直接安装。
 */
public class UpgradeApk implements XFileDownloader.DownloadListener {

    public interface AppUpgradeListener {
        /** 安装包已就绪，即将打开安装界面 */
        void onUpgradeReady(boolean ready);

        /** 下载失败；retry 为 true 表示用户选择了重试 */
        void onUpgradeAborted(boolean retry);
    }

    /**
     * Added to the file name while downloading, so versionOf and findApk never treat an unfinished
     * file as a package.
     */
    private static final String TEMP_SUFFIX = ".tmp";

    /**
     * The directory for every file this class reads, creates or deletes.
     */
    private final String cachePath;
    private AppUpgradeListener upgradeListener;
    /**
     * Outside listener, told after the progress dialog has been closed by a cancel.
     */
    private DialogApkDownloadingView.CancelDownloadListener cancelDownloadListener;
    /**
     * Holds either the progress dialog or the failure dialog, since both use this one field;
     * dismissDialog clears it.
     */
    private AlertDialog dialog;
    private DialogApkDownloadingView downloadingView;
    /**
     * URL of the running download and the key into the downloader's task map; null when no
     * download is running.
     */
    private String apkUrl;
    /**
     * version + "_" + fileName, such as "3.2.0_app.apk"; the finished file has this name, and the
     * running one adds ".tmp".
     */
    private String apkName;
    /**
     * Whether the current download runs without a dialog; reset after a silent success and on
     * release.
     */
    private boolean silent;

    public UpgradeApk(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setUpgradeListener(AppUpgradeListener listener) {
        upgradeListener = listener;
    }

    public void setCancelDownloadListener(DialogApkDownloadingView.CancelDownloadListener listener) {
        cancelDownloadListener = listener;
    }

    /**
     * 删除版本不比 currentVersion 新的安装包
     */
    public void deleteOldApk(String currentVersion) {
        // listFiles returns null when the directory does not exist or cannot be read, and then
        // nothing is deleted.
        File[] files = new File(cachePath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String version = versionOf(file);
            // Only finished packages have a version, so temp files and other files are kept. A
            // package whose version compares equal to or lower than currentVersion is removed.
            if (version != null && Util.compareVersion(version, currentVersion) <= 0) {
                file.delete();
            }
        }
    }

    /**
     * 缓存目录中是否已有下载完成、版本不低于 version 的安装包
     */
    public boolean isDownloadedVersionNotOlder(String version) {
        return findApk(version) != null;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void startUpgrade(String url, String fileName, String version, boolean forceUpgrade) {
        startUpgradeWithSilent(url, fileName, version, forceUpgrade, false);
    }

    /**
     * 已下好的包直接安装；否则开始下载，silent 时不显示进度对话框。强制升级的进度对话框只能用取消按钮关闭。
     */
    public void startUpgradeWithSilent(String url, String fileName, String version, boolean forceUpgrade, boolean silent) {
        // A finished package of this version or newer is installed without downloading, but only
        // for a foreground request; a silent request goes on to download.
        File apk = findApk(version);
        if (apk != null && !silent) {
            install(apk);
            return;
        }
        this.silent = silent;
        apkUrl = url;
        // For example, version "3.2.0" and fileName "app.apk" give "3.2.0_app.apk", and the
        // download is written as "3.2.0_app.apk.tmp".
        apkName = version + "_" + fileName;
        // Registers before starting, so no update for the new task is missed.
        XFileDownloader.getInstance().addListener(this);
        XFileDownloader.getInstance().startDownload(url, apkName + TEMP_SUFFIX, cachePath, false);
        if (!silent) {
            showProgressDialog(forceUpgrade);
        }
    }

    /**
     * 删除未下载完成的临时文件
     */
    public void clearTempApk() {
        File[] files = new File(cachePath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Matches only unfinished packages such as "3.2.0_app.apk.tmp"; finished ".apk" files
            // are left in place.
            if (file.getName().endsWith(".apk" + TEMP_SUFFIX)) {
                file.delete();
            }
        }
    }

    /**
     * 停止下载并关闭对话框
     */
    public void release() {
        // Unregisters, drops the running task and resets silent, so the next start decides the
        // mode afresh.
        XFileDownloader.getInstance().removeListener(this);
        if (apkUrl != null) {
            XFileDownloader.getInstance().removeTaskByUri(apkUrl);
            apkUrl = null;
        }
        silent = false;
        dismissDialog();
    }

    @Override
    public void onTasksUpdated(Map<String, XTask> tasksMap) {
        // Only the task for this object's URL matters; updates for other downloads, or updates
        // after apkUrl was cleared, are ignored.
        XTask task = apkUrl == null ? null : tasksMap.get(apkUrl);
        if (task == null) {
            return;
        }
        // Any update for the task ends this download's handling: the listener is removed, apkUrl
        // is cleared and the dialog is closed before the result is checked.
        XFileDownloader.getInstance().removeListener(this);
        apkUrl = null;
        dismissDialog();
        File temp = new File(cachePath, apkName + TEMP_SUFFIX);
        File apk = new File(cachePath, apkName);
        // Success needs custom status 8 and a successful rename of the temp file to apkName; if
        // the rename fails, the download counts as failed.
        if (task.getCustomStatus() == 8 && temp.renameTo(apk)) {
            // A silent success installs nothing now; it only sets the preference, so a later
            // upgrade prompt can install directly.
            if (silent) {
                silent = false;
                EnterprisePrefHelper.setIsApkDownloadedUseWifiSlience(true);
            } else {
                install(apk);
            }
        } else if (!silent) {
            showFailedDialog();
        }
    }

    @Override
    public Set<XTask> selectTasksToCancel(Map<String, XTask> tasksMap) {
        XTask task = apkUrl == null ? null : tasksMap.get(apkUrl);
        // This callback arrives while the download runs, so progress is shown here. For example,
        // 2,500,000 of 10,000,000 bytes gives 25. A total of 0 is skipped, which avoids dividing
        // by zero.
        if (task != null && downloadingView != null && task.mTotalBytes > 0) {
            downloadingView.setProgress((int) (task.mCurrentBytes * 100 / task.mTotalBytes));
        }
        // An empty set, so the downloader is never asked to cancel anything.
        return Collections.emptySet();
    }

    /**
     * Returns the first matching file in listing order, which is not necessarily the newest one.
     */
    private File findApk(String version) {
        File[] files = new File(cachePath).listFiles();
        if (files != null) {
            for (File file : files) {
                String fileVersion = versionOf(file);
                if (fileVersion != null && Util.compareVersion(fileVersion, version) >= 0) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * 已下载完成的安装包的版本，其他文件为 null
     */
    private static String versionOf(File file) {
        String name = file.getName();
        int index = name.indexOf('_');
        // "3.2.0_app.apk" gives "3.2.0"; "3.2.0_app.apk.tmp" and "app.apk" give null, and so does
        // a name that starts with '_'.
        return name.endsWith(".apk") && index > 0 ? name.substring(0, index) : null;
    }

    private void install(File apk) {
        if (upgradeListener != null) {
            // The listener hears ready before the system installer is opened.
            upgradeListener.onUpgradeReady(true);
        }
        ApkInstallUtil.installApk(BaseApplication.getInstance(), FileProviderUtil.AUTHORITY, apk);
    }

    private void showProgressDialog(boolean forceUpgrade) {
        // With no usable activity, no dialog and no progress are shown, but the download still
        // runs, and a foreground completion still installs.
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The cancel button and the dialog's own cancel both use this listener, so either one
        // dismisses the dialog and notifies the outside listener the same way.
        final DialogApkDownloadingView.CancelDownloadListener cancelListener = new DialogApkDownloadingView.CancelDownloadListener() {
            @Override
            public void onCancelDownload() {
                dismissDialog();
                if (cancelDownloadListener != null) {
                    cancelDownloadListener.onCancelDownload();
                }
            }
        };
        downloadingView = new DialogApkDownloadingView(activity, cancelListener);
        dialog = new AlertDialog.Builder(activity, R.style.UpdateDialogTheme).setView(downloadingView)
                .setCancelable(!forceUpgrade).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        cancelListener.onCancelDownload();
                    }
                }).create();
        dialog.show();
    }

    private void showFailedDialog() {
        // With no usable activity, the failure is reported at once as aborted without retry.
        Activity activity = BaseApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            if (upgradeListener != null) {
                upgradeListener.onUpgradeAborted(false);
            }
            return;
        }
        DialogCommonView view = new DialogCommonView(activity);
        view.setMessage(R.string.upgrade_download_failed);
        // Not cancelable, so the dialog closes only through retry or ignore.
        dialog = new AlertDialog.Builder(activity, R.style.UpdateDialogTheme).setView(view).setCancelable(false).create();
        view.setPositiveButton(R.string.upgrade_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abort(true);
            }
        });
        view.setNegativeButton(R.string.alert_ignore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abort(false);
            }
        });
        dialog.show();
    }

    private void abort(boolean retry) {
        // The dialog is closed before the listener hears the outcome, so a retry can open a new
        // dialog.
        dismissDialog();
        if (upgradeListener != null) {
            upgradeListener.onUpgradeAborted(retry);
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Both fields are cleared even when nothing was showing, so isDialogShowing and progress
        // updates never use stale views.
        dialog = null;
        downloadingView = null;
    }
}
