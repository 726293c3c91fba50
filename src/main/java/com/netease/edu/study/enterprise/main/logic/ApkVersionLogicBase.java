/*
 * Fetches app version info and drives the upgrade dialog. checkVersion hands the response to the
 * subclass's onVersionInfoReceived, and subclasses must set versionInfo before showUpgradeDialog
 * can build anything. startDownload prepares the shared UpgradeApk. The dialog's upgrade button
 * then calls back into onUpgradeDialogRequested or sends message 3073, depending on the upgrade
 * mode. release closes the dialog and frees a non-silent UpgradeApk, so the next startDownload
 * creates a new one.
 */
package com.netease.edu.study.enterprise.main.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import com.android.volley.Response;
import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.request.AppRequestManager;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.upgrade.DialogApkDownloadingView;
import com.netease.edu.study.enterprise.upgrade.UpgradeApk;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.ManifestUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyUtil;

/**
 * Abstract logic for apk version upgrade information. Implements the upgrade function for logics.
 */
public abstract class ApkVersionLogicBase extends LogicBase implements DialogApkDownloadingView.CancelDownloadListener {

    /**
     * Created lazily by startDownload and reused across calls; release clears it only when it is
     * not silent.
     */
    protected UpgradeApk upgradeApk;

    protected AlertDialog dialog;

    /**
     * Set true once showUpgradeDialog finishes; cleared by the upgrade button and by
     * dismissDialog.
     */
    protected boolean dialogShown = false;

    /**
     * Must be non-null before showUpgradeDialog, which returns without a dialog otherwise.
     */
    protected AppVersionInfo versionInfo;

    public ApkVersionLogicBase(final Context context, final Handler handler) {
        super(context, handler);
    }

    /**
     * check apk version info
     */
    public void checkVersion() {
        // The request is queued through addRequest. A response is forwarded to
        // onVersionInfoReceived, and errors go to a StudyErrorListenerImp tagged with this class's
        // simple name.
        addRequest(AppRequestManager.getInstance().getVersionInfo(new Response.Listener<AppVersionInfo>() {
                    @Override
                    public void onResponse(final AppVersionInfo response) {
                        onVersionInfoReceived(response);
                    }
                }, new StudyErrorListenerImp(ApkVersionLogicBase.class.getSimpleName())));
    }

    /**
     * handle received version info
     */
    protected abstract void onVersionInfoReceived(AppVersionInfo info);

    /**
     * prepare download params
     */
    public void startDownload() {
        if (upgradeApk == null) {
            // Falls back to an empty path when the context has been collected or has no cache
            // directory.
            String cachePath =
                    (contextRef != null && contextRef.get() != null && contextRef.get().getCacheDir() != null ? contextRef.get()
                            .getCacheDir().getAbsolutePath() : "");
            upgradeApk = new UpgradeApk(cachePath);
        }

        if (contextRef != null && contextRef.get() != null) {
            // Deletes an old apk tied to the running version name, but only while the context is
            // still alive.
            upgradeApk.deleteOldApk(ManifestUtils.getVersionName(contextRef.get()));
        }

        upgradeApk.setCancelDownloadListener(this);
    }

    /**
     * show upgrade dialog notify user to update apk
     */
    protected void showUpgradeDialog(final boolean silent) {
        // Returns without building a dialog when the context is gone, no version info is set, or
        // the Activity is finishing, so no window is attached to an Activity that is going away.
        if (contextRef == null || contextRef.get() == null || versionInfo == null
                || (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), R.style.UpdateDialogTheme);
        final DialogCommonView view = new DialogCommonView(contextRef.get());
        // Not cancelable, so it closes only through its buttons, dismissDialog or release.
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        if (TextUtils.isEmpty(versionInfo.title)) {
            view.setTitle(R.string.upgrade_title);
        } else {
            view.setTitle(versionInfo.title);
        }

        // isDownloadedVersionNotOlder is reached only when the preference is true, and upgradeApk
        // must be non-null in that case.
        if (EnterprisePrefHelper.getIsApkDownloadedUseWifiSlience()
                && upgradeApk.isDownloadedVersionNotOlder(versionInfo.newestSupportVersion)) {
            String alertTitle = ResourcesUtils.getString(R.string.alert_downloaded_use_wifi);
            SpannableString content = new SpannableString(alertTitle + versionInfo.depict);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // Only the prefix is bold: if alertTitle has 10 characters, the span covers [0, 10)
            // and the description that follows stays plain.
            content.setSpan(span, 0, alertTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setMessage(content);
        } else {
            view.setMessage(versionInfo.depict);
        }

        view.setPositiveButton(R.string.alert_upgrade, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                boolean upgradeRequested = false;
                // When Wi-Fi is off, the click proceeds only if a downloaded apk is at least
                // newestSupportVersion; otherwise it returns and leaves the dialog open.
                if (!NetworkHelper.getInstance().isWifiConnected()) {
                    if (null == upgradeApk || null == versionInfo
                            || !upgradeApk.isDownloadedVersionNotOlder(versionInfo.newestSupportVersion)) {
                        return;
                    }
                    onUpgradeDialogRequested(silent);
                    upgradeRequested = true;
                }

                EnterpriseMainStatistics.getInstance().recordStatistics(103);
                dialogShown = false;

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Example: off Wi-Fi with a usable apk and mode 0, onUpgradeDialogRequested runs
                // once above, and upgradeRequested stops a second call here. With mode 1, that
                // call is still made and message 3073 is sent as well. Other modes only close the
                // dialog.
                switch (versionInfo.getUpgradeMode()) {
                    case 0:
                        if (!upgradeRequested) {
                            onUpgradeDialogRequested(silent);
                        }
                        break;

                    case 1:
                        sendMessage(3073);
                        break;

                    default:
                        break;
                }
            }
        });

        // A silent dialog has no ignore button, so the upgrade button is the user's only way out.
        if (!silent) {
            view.setNegativeButton(R.string.alert_ignore, new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    EnterpriseMainStatistics.getInstance().recordStatistics(104);
                    onUpgradeIgnored();
                }
            });
        }

        if (null != dialog) {
            dialog.show();
        }
        dialogShown = true;
        EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(102, "\u9009\u62e9\u66f4\u65b0", null);
    }

    protected abstract void onUpgradeDialogRequested(final boolean silent);

    /**
     * E.g. an app name of X gives X.apk; an empty app name gives the fixed default name.
     */
    protected String getApkFileName() {
        String fileName = StudyUtil.getAppName(BaseApplication.getInstance());
        if (TextUtils.isEmpty(fileName)) {
            return "study_enterprise.apk";
        } else {
            return fileName + ".apk";
        }
    }

    protected void onUpgradeIgnored() {
        dismissDialog();
    }

    /**
     * Resets dialogShown even when nothing was showing.
     */
    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogShown = false;
    }

    @Override
    public void onCancelDownload() {}

    @Override
    public void release() {
        // The base release runs first, then the dialog is closed; a silent UpgradeApk is kept as
        // it is.
        super.release();
        dismissDialog();
        if (null != upgradeApk && !upgradeApk.isSilent()) {
            upgradeApk.release();
            upgradeApk = null;
        }
    }

}
