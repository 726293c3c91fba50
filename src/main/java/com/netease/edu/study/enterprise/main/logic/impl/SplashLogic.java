/*
 * Drives the splash screen. The constructor starts the package download and fires requests for the
 * enterprise site and the dynamic service domains. checkVersion schedules a jump to the next
 * screen after 1500 ms, and checkAppUpgrade chooses between a forced dialog, a silent Wi-Fi
 * download, an optional dialog or plain navigation. Navigation ends in message 1281 or 1282, the
 * login background flow ends in 1284 or 1285, and a cancelled forced upgrade sends 1287. The
 * upgradeRequired field is set by checkAppUpgrade and read by onCancelDownload, so cancel handling
 * depends on the last upgrade type seen.
 */
package com.netease.edu.study.enterprise.main.logic.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.app.AppVersionInfo;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.coursedetail.request.result.EnterpriseDynamicUrlResult;
import com.netease.edu.study.enterprise.app.request.AppRequestManager;
import com.netease.edu.study.enterprise.app.request.result.EnterpriseSearchSiteResult;
import com.netease.edu.study.enterprise.main.logic.ApkVersionLogicBase;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.upgrade.UpgradeApk;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.enterprise.util.StoragePathUtil;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.HttpUrlPreference;
import com.netease.framework.util.ManifestUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class SplashLogic extends ApkVersionLogicBase implements UpgradeApk.AppUpgradeListener
{
    /**
     * Posted on the handler 1500 ms after checkVersion; when it runs, it sends message 1286
     * whatever the upgrade state.
     */
    private Runnable jumpTask = new Runnable()
    {
        @Override
        public void run()
        {
            jumpToNext();
        }
    };

    /**
     * True only after a type 61441 forced dialog; onCancelDownload uses it to choose message 1287
     * over normal navigation.
     */
    private boolean upgradeRequired;

    private String loginBackgroundUrl;

    public SplashLogic(Context context, Handler handler)
    {
        // The constructor issues the download and both requests, so each new SplashLogic starts
        // them again.
        super(context, handler);
        startDownload();
        requestEnterpriseSite();
        requestDynamicUrls();
    }

    @Override
    protected Cancelable getCancelable()
    {
        return AppRequestManager.getInstance();
    }

    @Override
    public void checkVersion()
    {
        // The delayed jump is posted only while the handler reference is still alive.
        super.checkVersion();

        if (handlerRef.get() != null)
        {
            handlerRef.get().postDelayed(jumpTask, 1500);
        }
    }

    @Override
    protected void onVersionInfoReceived(AppVersionInfo versionInfo)
    {
        // Arrival of version info only stores it here; checkAppUpgrade and jumpToNextIfNoDialog
        // read it later.
        this.versionInfo = versionInfo;
    }

    /**
     * Sends 1286 only when an UpgradeApk exists, its dialog is not showing, version info has
     * arrived and the inherited dialogShown flag is false.
     */
    public void jumpToNextIfNoDialog()
    {
        // 通知UI
        if (upgradeApk != null && !upgradeApk.isDialogShowing() && versionInfo != null && !dialogShown)
        {
            jumpToNext();
        }
    }

    private void jumpToNext()
    {
        sendMessage(1286);
    }

    public void checkAppUpgrade()
    {
        // Without version info or an UpgradeApk, no upgrade is offered and the flow goes straight
        // to navigation.
        if (versionInfo == null || upgradeApk == null)
        {
            navigateAfterUpgrade();
            return;
        }

        // 61441 gets a forced dialog and 61443 is handled below; every other type, including
        // 61442, navigates without any dialog.
        switch (versionInfo.getAppUpgradeType(ManifestUtils.getVersionName(contextRef.get())))
        {
            case 61441:
                showUpgradeDialog(true);
                upgradeRequired = true;
                break;
            case 61443:
                // The silent path needs all three conditions: no cached package at least as new as
                // newestSupportVersion, a Wi-Fi connection and an upgrade mode other than 1. It
                // then downloads silently and navigates at once; otherwise a non-forced dialog is
                // shown.
                if (!upgradeApk.isDownloadedVersionNotOlder(versionInfo.newestSupportVersion)
                        && NetworkHelper.getInstance().isWifiConnected()
                        && versionInfo.getUpgradeMode() != 1)
                {
                    upgradeApk.startUpgradeWithSilent(getApkUrl(), getApkFileName(), versionInfo.newestSupportVersion, false, true);
                    navigateAfterUpgrade();
                }
                else
                {
                    showUpgradeDialog(false);
                }
                upgradeRequired = false;
                break;
            default:
                navigateAfterUpgrade();
                break;
        }
    }

    public String getApkUrl()
    {
        return versionInfo != null ? versionInfo.apkUrl : "";
    }

    private void navigateAfterUpgrade()
    {
        // A logged-in account with a provider gets 1281; no login or no provider gets 1282.
        if (MainInstance.getInstance().getScope().getAccountService().isLogin()
                && MainInstance.getInstance().getScope().getAccountService().getLoginAccountData().getProviderMobVo() != null)
        {
            sendMessage(1281);
        }
        else
        {
            sendMessage(1282);
        }
    }

    private void requestDynamicUrls()
    {
        // On success the Mozart and VOD domains are written to HttpUrlPreference; on error the
        // failure is only logged and the stored domains are left unchanged.
        addRequest(AppRequestManager.getInstance().getDynamicUrl(new Response.Listener<EnterpriseDynamicUrlResult>()
        {
            @Override
            public void onResponse(EnterpriseDynamicUrlResult resultVo)
            {
                HttpUrlPreference.setMozartDomain(resultVo.getMozartDomain());
                HttpUrlPreference.setVodDomain(resultVo.getVodDomain());
                LogUtil.i("SplashLogic","request dynamic url is mozart:"+resultVo.getMozartDomain()+"vod:"+resultVo.getVodDomain());
            }
        }, new StudyErrorListenerImp("SplashLogic")
        {
            @Override
            public void onError(int errorCodeType, String url, VolleyError error, boolean replaced)
            {
                super.onError(errorCodeType, url, error, replaced);
                LogUtil.e("SplashLogic","request dynamic url is error",error);
            }

        }));
    }

    private void requestEnterpriseSite()
    {
        final AccountData accountData = MainInstance.getInstance().getScope().getAccountService().getLoginAccountData();
        // Every branch below ends in exactly one 1284 or 1285 message, either directly or through
        // handleLoginBackground.
        if (accountData == null || accountData.getProviderMobVo() == null)
        {
            sendMessage(1285);
            return;
        }

        //调用searchSite接口，获取站点的背景图
        String siteDomain = accountData.getProviderMobVo().getEnterpriseSiteDomain();
        if (!TextUtils.isEmpty(siteDomain) && siteDomain.contains("."))
        {
            // Only the first label of the site domain is searched, e.g. acme.example.com is sent
            // as acme; a domain without a dot skips the search and sends 1285.
            String siteSubdomain = siteDomain.split("[.]")[0];
            addRequest(AppRequestManager.getInstance().searchSite(siteSubdomain, new Response.Listener<EnterpriseSearchSiteResult>()
            {
                @Override
                public void onResponse(EnterpriseSearchSiteResult resultVo)
                {
                    ProviderMobVo providerMobVo = resultVo.getProviderMobVo();
                    if (providerMobVo != null)
                    {
                        // Home title and logo are stored whenever the response carries a provider,
                        // even when it has no login background URL.
                        EnterprisePrefHelper.setHomeTitle(providerMobVo.getHomeTitle());
                        EnterprisePrefHelper.setHomeLogoUrl(providerMobVo.getHomeLogo());

                        loginBackgroundUrl = providerMobVo.getMobLoginBgUrl();
                        if (!TextUtils.isEmpty(loginBackgroundUrl))
                        {
                            handleLoginBackground(accountData);
                            return;
                        }
                    }
                    sendMessage(1285);
                }
            }, new StudyErrorListenerImp("SplashLogic")
            {
                @Override
                public void onError(int errorCodeType, String url, VolleyError error, boolean replaced)
                {
                    super.onError(errorCodeType, url, error, replaced);
                    // On failure, the site image URL saved on the account by an earlier cache hit
                    // is reused, so that background can still be checked against the cached file.
                    if (!TextUtils.isEmpty(accountData.getSiteImageURL()))
                    {
                        loginBackgroundUrl = accountData.getSiteImageURL();
                        handleLoginBackground(accountData);
                    }
                    else
                    {
                        sendMessage(1285);
                    }
                }
            }));
        }
        else
        {
            sendMessage(1285);
        }
    }

    private void handleLoginBackground(AccountData accountData)
    {
        if (!TextUtils.isEmpty(loginBackgroundUrl))
        {
            // The cached image is used only when its URL matches the last recorded one and the
            // file exists. Otherwise the new URL is recorded and a download is flagged;
            // MainLogic.saveSplashImage later writes the file and clears the flag.
            if (loginBackgroundUrl.equals(EnterprisePrefHelper.getMobLoginSplashUrl())
                    && isLoginBackgroundCached())
            {
                // Storing the URL on the account makes it available as the fallback in
                // requestEnterpriseSite's error path.
                accountData.setSiteImageURL(loginBackgroundUrl);
                accountData.save();
                sendMessage(1284);
            }
            else
            {
                EnterprisePrefHelper.setMobNeedDownloadLoginSplashPic(true);
                EnterprisePrefHelper.setMobLoginSplashUrl(loginBackgroundUrl);
                sendMessage(1285);
            }
        }
    }

    private boolean isLoginBackgroundCached()
    {
        // Checks the same path that MainLogic.saveSplashImage writes to.
        return FileUtils.isFileExists(StoragePathUtil.getSplashImagePath());
    }

    @Override
    protected void onUpgradeDialogRequested(boolean forceUpgrade)
    {
        if (upgradeApk != null)
        {
            upgradeApk.setUpgradeListener(SplashLogic.this);
            upgradeApk.startUpgrade(getApkUrl(), getApkFileName(), versionInfo.newestSupportVersion, forceUpgrade);
        }
    }

    @Override
    protected void onUpgradeIgnored()
    {
        // After the parent's handling, ignoring the upgrade moves on to the next screen the same
        // way as when no upgrade is needed.
        super.onUpgradeIgnored();
        navigateAfterUpgrade();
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
            upgradeApk.clearTempApk();
        }
        // A retry reruns the whole decision, so a dialog or silent download may start again;
        // otherwise navigation continues.
        if (retry)
        {
            checkAppUpgrade();
        }
        else
        {
            navigateAfterUpgrade();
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
        // When the upgrade was forced, cancelling sends 1287 instead of navigating.
        if (upgradeRequired)
        {
            sendMessage(1287);
        }
        else
        {
            navigateAfterUpgrade();
        }

    }

}
