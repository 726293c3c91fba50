/*
 * Handles the version check shown on the about screen. Version info delivered through
 * ApkVersionLogicBase is stored and announced to the handler with message 2817. When that info
 * carries an APK URL, it is used to start the download and then to choose between a non-forced
 * upgrade dialog and a no-update toast. When the dialog asks to upgrade, this object registers
 * itself as the UpgradeApk listener, so abort and cancel callbacks come back here to discard the
 * temporary package.
 */
package com.netease.edu.study.enterprise.main.logic.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.logic.ApkVersionLogicBase;
import com.netease.edu.study.enterprise.upgrade.UpgradeApk;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.player.util.XFileDownloader;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ManifestUtils;

public class AboutLogic extends ApkVersionLogicBase implements UpgradeApk.AppUpgradeListener
{

    public AboutLogic(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }

    @Override
    protected void onVersionInfoReceived(AppVersionInfo versionInfo)
    {
        this.versionInfo = versionInfo;
        // Message 2817 goes out before the null check, so the handler is notified even when no
        // version info or no APK URL arrived.
        sendMessage(2817);
        if (this.versionInfo == null || TextUtils.isEmpty(this.versionInfo.apkUrl))
        {
            return;
        }

        startDownload();
        // When a download task for this URL is running, the silent Wi-Fi download pref is set, and
        // a finished package not older than newestSupportVersion is already in the cache, this shows
        // the no-update toast and no dialog.
        if (isApkDownloading(this.versionInfo.apkUrl)
                && EnterprisePrefHelper.getIsApkDownloadedUseWifiSlience()
                && upgradeApk != null
                && upgradeApk.isDownloadedVersionNotOlder(this.versionInfo.newestSupportVersion))
        {
            ToastUtil.showToast(R.string.about_no_update);
            return;
        }
        showUpgradeDialogOrToast();
    }

    private boolean isApkDownloading(String apkUrl)
    {
        return XFileDownloader.getInstance().isTaskRunning(apkUrl);
    }

    public void showUpgradeDialogOrToast()
    {
        if (versionInfo == null || contextRef == null || contextRef.get() == null)
        {
            return;
        }

        // Types 61441, 61442 and 61443 all get a non-forced dialog here; every other type returned
        // for the running version name gets the no-update toast.
        switch (versionInfo.getAppUpgradeType(ManifestUtils.getVersionName(contextRef.get())))
        {
            case 61441:
            case 61442:
            case 61443:
                showUpgradeDialog(false);
                return;
            default:
                ToastUtil.showToast(R.string.about_no_update);
        }
    }

    @Override
    protected void onUpgradeDialogRequested(boolean forceUpgrade)
    {
        // Registering the listener before startUpgrade routes this upgrade's abort and cancel
        // callbacks to this object; versionInfo is read without a null check, so version info must
        // already have been received.
        if (upgradeApk != null)
        {
            upgradeApk.setUpgradeListener(AboutLogic.this);
            upgradeApk.startUpgrade(getApkUrl(),getApkFileName(), versionInfo.newestSupportVersion, forceUpgrade);
        }
    }

    public String getApkUrl()
    {
        return versionInfo != null ? versionInfo.apkUrl : "";
    }

    @Override
    public void onUpgradeReady(boolean ready)
    {

    }

    @Override
    public void onUpgradeAborted(boolean retry)
    {
        if (upgradeApk != null)
        {
            // The temporary package is cleared whether or not a retry is requested.
            upgradeApk.clearTempApk();
        }
    }

    @Override
    public void onCancelDownload()
    {
        if (upgradeApk != null)
        {
            upgradeApk.release();
            upgradeApk.clearTempApk();
        }
    }


}
