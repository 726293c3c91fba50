/*
 * Runs the main screen's startup work and its later data requests, posting results to the screen's
 * Handler as numbered messages. init checks the device clock against a server's Date header on a
 * background thread. It also offers a change-password dialog when the account needs one, checks
 * the URL interceptor for updates, binds the logged-in user to the message module and reports
 * statistics settings. loadData copies config switches into SwitchConfig, and checkUnreadMessages
 * forwards the unread flag. saveSplashImage writes the login background that SplashLogic flags for
 * download. Account data is read from MainInstance's scope at each use; the class keeps no fields
 * of its own.
 */
package com.netease.edu.study.enterprise.main.logic.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.app.launch.urlinterceptor.UrlInterceptorHelper;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.config.SwitchConfig;
import com.netease.edu.study.enterprise.main.logic.IMainLogic;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.main.request.result.GetConfigSwitchesResult;
import com.netease.edu.study.enterprise.main.request.result.StatisticsFileSizeResult;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.enterprise.util.StoragePathUtil;
import com.netease.edu.study.message.module.IMessageModule;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.statistics.LogStatistics;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.FileUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MainLogic extends LogicBase implements IMainLogic
{

    public MainLogic(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable()
    {
        // Returns the MainRequestManager singleton, the same manager whose requests loadData and
        // reportStatistics issue.
        return MainRequestManager.getInstance();
    }

    @Override
    public void init()
    {
        // checkServerTime runs on an AsyncTask, so it returns at once and the dialog and the
        // remaining steps do not wait for the network.
        checkServerTime();
        showModifyPasswordDialog();
        if (contextRef != null && contextRef.get() != null)
        {
            UrlInterceptorHelper.getInstance().checkForUpdate(contextRef.get());
        }

        bindMessageUser();
        reportStatistics();
    }

    private void bindMessageUser()
    {
        // Binding is skipped when no account is logged in; otherwise the uid is passed as its
        // decimal text, e.g. 1234 becomes "1234".
        AccountData account = MainInstance.getInstance().getScope().getAccountService()
                .getLoginAccountData();
        if (account != null)
        {
            MainInstance.getInstance().getScope().getMessageModule()
                    .bindUser(contextRef.get(), "" + account.getUidLong());
        }
    }

    private void showModifyPasswordDialog()
    {
        AccountData account = MainInstance.getInstance().getScope().getAccountService().getLoginAccountData();
        // The dialog appears only for a logged-in account flagged as needing a password change,
        // and only while the context is still alive.
        if (account != null && account.isNeedModifyPassword() && contextRef.get() != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
            final DialogCommonView view = new DialogCommonView(contextRef.get());
            builder.setView(view);
            final AlertDialog dialog = builder.create();

            view.setTitle(ResourcesUtils.getString(R.string.enterprise_modify_password));
            view.setMessage(ResourcesUtils.getString(R.string.enterprise_modify_original_password));
            // Both buttons clear the account's flag and save it before dismissing, so the flag is
            // reset whichever button is tapped.
            view.setNegativeButton(R.string.alert_cancel, new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    clearNeedModifyPassword();
                    dialog.dismiss();
                }

            });
            view.setPositiveButton(R.string.alert_immediatly_modify, new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (contextRef.get() != null)
                    {
                        // The modify-password screen opens only if the context survived until the
                        // tap; the flag is cleared either way.
                        MainInstance.getInstance().getScope().getLoginModule().openModifyPassword(contextRef.get(), false);
                    }
                    clearNeedModifyPassword();
                    dialog.dismiss();
                }

            });

            dialog.show();
        }
    }

    private void clearNeedModifyPassword()
    {
        AccountData account = MainInstance.getInstance().getScope().getAccountService().getLoginAccountData();
        if (account != null)
        {
            account.setNoNeedModifyPassword();
            account.save();
        }
    }

    private void checkServerTime()
    {
        // Compares the Date header of an HTTP response with the device clock in doInBackground;
        // the 1000 ms read timeout bounds only the wait for data, not the connect.
        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params)
            {
                try
                {
                    URL url = new URL("http://study.example/");
                    URLConnection connection = (URLConnection) (!(url instanceof URL) ?
                            url.openConnection() :
                            HttpInstrumentation.openConnection(url));
                    connection.setReadTimeout(1000);
                    connection.connect();
                    // getDate returns 0 when the response has no Date header, and the time > 0
                    // test below then skips the comparison.
                    long time = connection.getDate();
                    if (connection instanceof HttpURLConnection)
                    {
                        ((HttpURLConnection) connection).disconnect();
                    }
                    NTLog.debug("MainLogic", time + "");
                    // The limit is 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes: a server
                    // time 31 minutes ahead or behind sends message 257, while a 29-minute gap
                    // does not.
                    if (time > 0 && Math.abs(time - System.currentTimeMillis()) > 30 * 60 * 1000)
                    {
                        sendMessage(257);
                    }
                } catch (MalformedURLException e)
                {
                    // URL and network failures are only logged, so no message is sent when the
                    // time cannot be read.
                    NTLog.error("MainLogic", e.getMessage());
                } catch (IOException e)
                {
                    NTLog.error("MainLogic", e.getMessage());
                }
                return null;
            }
        }.execute("params");
    }

    @Override
    public void loadData()
    {
        // The request is registered through addRequest, and message 258 is sent after both success
        // and error, so the screen gets 258 whether or not SwitchConfig was updated.
        addRequest(MainRequestManager.getInstance().requestConfigSwitches(
                new Response.Listener<GetConfigSwitchesResult>()
                {
                    @Override
                    public void onResponse(GetConfigSwitchesResult response)
                    {
                        // The three response flags are copied into SwitchConfig before 258 is
                        // sent, so code reacting to 258 sees the new values.
                        SwitchConfig.setMode(response.getCreditRankFlag());
                        SwitchConfig.setType(response.getWatermarkFlag());
                        SwitchConfig.setStatus(response.getPdfWatermarkFlag());
                        sendMessage(258);
                    }
                },
                new StudyErrorListenerImp("MainLogic")
                {
                    @Override
                    public void onError(int errorCodeType, String url, VolleyError error,
                            boolean replaced)
                    {
                        super.onError(errorCodeType, url, error, replaced);
                        sendMessage(258);
                    }

                }));
    }

    @Override
    public void checkUnreadMessages()
    {
        addRequest(MainInstance.getInstance().getScope().getMessageModule()
                .requestHasUnreadMsg(new IMessageModule.OnHasUnreadMsgResult()
                {
                    @Override
                    public void onResult(boolean hasUnreadMsg)
                    {
                        // 通知UI
                        Bundle data = new Bundle();
                        // The unread flag travels in the message's Bundle under the key
                        // has_unread_message, with what set to 259; the receiver must read it from
                        // getData.
                        data.putBoolean("has_unread_message", hasUnreadMsg);
                        Message msg = Message.obtain();
                        msg.what = 259;
                        msg.setData(data);
                        sendMessage(msg);
                    }
                }));
    }

    @Override
    public void saveSplashImage(Bitmap bitmap)
    {
        try
        {
            // Writes to the path from StoragePathUtil.getSplashImagePath, the same path
            // SplashLogic checks when deciding whether the login background is cached.
            String splashImagePath = StoragePathUtil.getSplashImagePath();
            File ousideImgFile = new File(splashImagePath);
            if (ousideImgFile != null)
            {
                File parentImgFile = ousideImgFile.getParentFile();
                if (parentImgFile != null)
                {
                    if (!parentImgFile.exists())
                    {
                        parentImgFile.mkdir();
                    }
                    FileUtils.prepareDirectory(parentImgFile);
                    FileOutputStream imgOut = new FileOutputStream(ousideImgFile);
                    try
                    {
                        // The image is written as JPEG at quality 100, and the stream is closed in
                        // finally even when compress throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imgOut);
                    } finally
                    {
                        imgOut.close();
                    }
                    // The need-download flag is cleared only after the write and close succeed;
                    // any exception jumps to the catch and leaves the flag set.
                    EnterprisePrefHelper.setMobNeedDownloadLoginSplashPic(false);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void reportStatistics()
    {
        // Account info goes to LogStatistics only when an account service and a logged-in account
        // exist; providerId stays empty when the account has no provider.
        if (MainInstance.getInstance().getScope().getAccountService() != null)
        {
            AccountData accountData = MainInstance.getInstance().getScope().getAccountService().getLoginAccountData();
            if (accountData != null)
            {
                String uid = accountData.getLoginId();
                String numberidString = accountData.getUidLong() + "";
                String providerId = "";
                if (accountData.getProviderMobVo() != null)
                {
                    providerId = accountData.getProviderMobVo().getProviderId() + "";
                }
                LogStatistics.getInstance().setAccountInfo(uid, numberidString, providerId);

            }
        }
        // Unlike the requests in loadData and checkUnreadMessages, this request is not passed to
        // addRequest.
        MainRequestManager.getInstance().requestStatisticsFileSize(new Response.Listener<StatisticsFileSizeResult>(){
            @Override
            public void onResponse(StatisticsFileSizeResult statisticsFileSizeResult) {
                // maxFileSize is stored in bytes: a response value of 512 becomes 512 * 1024 =
                // 524,288.
                if(statisticsFileSizeResult != null){
                    NTLog.debug("MainLogic","请求的filesize大小为："+statisticsFileSizeResult.maxFileSize);
                    // http返回的数据为kb * 1。
                    LogStatistics.getInstance().setMaxFileSize((statisticsFileSizeResult.maxFileSize)*1024);
                } else {
                    NTLog.debug("MainLogic","请求成功,但statisticsFileSizeResult为空!");
                }
            }
        }, new StudyErrorListenerImp("MainLogic") {
            @Override
            public void onError(int errorCodeType, String url, VolleyError error, boolean replaced) {
                // Failures are only logged, and setMaxFileSize is not called.
                super.onError(errorCodeType, url, error, false);
                NTLog.debug("MainLogic","请求出错！");
            }
        });
    }
}
