/*
 * Turns a failed request's error code into a blocking dialog on the foreground activity, and
 * refreshes credentials before retrying a request. handleRequestError runs promoteErrorDialog,
 * which checks that there is a live current activity, then builds the dialog; setupErrorDialog
 * picks its text and buttons by error code. The inherited isDialogShowing flag allows one dialog
 * at a time: it is set after show() and cleared by the dismiss listener. refreshTokenAndRetry and
 * relogonAndRetry share the static token in StudyRequestBase.IdentifyToken. They store the new
 * token, save it to the account data and requeue the request, or deliver a LoginError with the
 * relogin code -11111 when the call fails.
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.app.request.AppRequestManager;
import com.netease.edu.study.coursedownload.request.result.MemberAutoRelogonResult;
import com.netease.edu.study.base.DefaultRequestErrorHandler;
import com.netease.edu.study.base.R;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.LoginError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.study.request.result.CommonDataExchangeResult;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyPrefHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RequestErrorHandler extends DefaultRequestErrorHandler {

    /**
     * Marker interface: an activity implementing it never gets an error dialog, and
     * promoteErrorDialog returns false, so the caller falls back to its own handling.
     */
    public static interface NoErrorDialog{

    }

    /**
     * Synchronized so that concurrent errors cannot both pass the isDialogShowing check in
     * promoteErrorDialog before either sets it; the dismiss listener clears the flag outside this
     * lock.
     */
    @Override
    public synchronized boolean handleRequestError(StudyBaseError error) {
        // 登录类型 4 为 QQ 登录
        if(StudyPrefHelper.getLoginType() == 4){
            restartAppIfNoActivity();
        }
        // The result tells the caller whether the error was dealt with; StudyApplication shows a
        // toast only when this returns false.
        return promoteErrorDialog(error.getErrorCode(), error.getMessage());
    }

    /**
     * Returns true when a dialog is already up or a new one was shown, and false when there is no
     * usable activity to show it on.
     */
    private boolean promoteErrorDialog(int errcode, String errMsg) {
        NTLog.debug("RequestErrorHandler", "promoteErrorDialog");

        // A second error arriving while a dialog is visible counts as handled, so errors never
        // stack dialogs.
        if (isDialogShowing){
            return true;
        }

        // The dialog needs a window, so it is attached to whichever activity the app config
        // reports as current.
        final Activity activity = StudyApplication.getInstance().getAppConfig().getCurrentActivity();
        if (activity == null) {
            return false;
        }

        // 实现 NoErrorDialog 的页面不弹出错误对话框
        if (activity instanceof NoErrorDialog) {
            return false;
        }

        // Showing a dialog on a finishing or destroyed activity would fail, so each of these
        // states returns false instead; both base activity types are checked because either may be
        // current.
        if (activity.isFinishing()) {
            return false;
        }

        if (activity instanceof  ActivityBase && ((ActivityBase) activity).isActivityDestroyed()) {
            return false;
        }
        if (activity instanceof  BaseActivityEdu && ((BaseActivityEdu) activity).isActivityDestroyed()) {
            return false;
        }

        // The custom DialogCommonView supplies the layout, and its buttons call dismiss on the
        // AlertDialog themselves.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final DialogCommonView dialogCommonView = new DialogCommonView(activity);
        builder.setView(dialogCommonView);

        final AlertDialog dialog = builder.create();

        dialogCommonView.setTitle(ResourcesUtils.getString(R.string.app_tip));

        // The dialog must exist before setup because the button listeners capture it in order to
        // dismiss it.
        setupErrorDialog(errcode, errMsg, activity, dialogCommonView, dialog);

        logErrorDialog(errcode);

        // This listener is the only place in this class that resets isDialogShowing, so every
        // button path has to dismiss the dialog or no later error dialog can appear.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShowing = false;
            }});
        dialog.show();
        // Back and outside touches are disabled, so the user can leave only through a button wired
        // in setupErrorDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The flag is set only after show() succeeds.
        isDialogShowing = true;
        return true;
    }

    /**
     * Fills in the message and buttons for the known codes; any other code leaves the view with
     * only the title set. Subclasses can override it to add cases.
     */
    protected void setupErrorDialog(int errcode, String errMsg, final Activity activity, final DialogCommonView dialogCommonView, final AlertDialog dialog) {
        switch (errcode){
            // 需要重新登录
            case -11111:
                // The message names the current login method through getLoginTypeName, which gives
                // an empty name for an unlisted type.
                dialogCommonView.setMessage(ResourcesUtils.getFormattedString(
                        R.string.app_relogin_dialog_message_format, getLoginTypeName()));

                // Both relogin buttons log out first; cancel then goes to the first tab, while the
                // positive button opens the login screen.
                dialogCommonView.setNegativeButton(R.string.app_cancel, new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        StudyApplication.getInstance().getAppConfig().logout();
                        StudyApplication.getInstance().getAppConfig().launchToFirstTab(activity);
                    }});
                dialogCommonView.setPositiveButton(R.string.app_relogin, new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        StudyApplication.getInstance().getAppConfig().logout();
                        StudyApplication.getInstance().getAppConfig().launchLoginActivity(activity);
                    }});
                break;

            // 单点登录冲突
            case -10012:
                // A message from the server wins; a null or empty errMsg falls back to the bundled
                // text. The server-maintenance case uses the same rule.
                dialogCommonView.setMessage(TextUtils.isEmpty(errMsg) ? ResourcesUtils.getString(R.string.app_login_single_dialog_message) : errMsg);
                dialogCommonView.setNegativeButton(R.string.got_it, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        StudyApplication.getInstance().getAppConfig().logout();
                        StudyApplication.getInstance().getAppConfig().launchLoginActivity(activity);
                    }});
                break;

            // 登录被禁止
            case -10011:
                dialogCommonView.setMessage(R.string.app_login_forbidden_dialog_message);
                dialogCommonView.setNegativeButton(R.string.got_it, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Logs out and goes to the last tab only when a session is still active;
                        // the dialog is dismissed either way.
                        if(StudyApplication.getInstance().getAppConfig().isLogin()){
                            StudyApplication.getInstance().getAppConfig().logout();
                            StudyApplication.getInstance().getAppConfig().launchToLastTab(activity);
                        }
                        dialog.dismiss();
                    }});
                break;
            // 绑定信息被解除
            case -10002:

                dialogCommonView.setMessage(R.string.app_bind_info_remove_dialog_message);
                dialogCommonView.setNegativeButton(R.string.got_it, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        StudyApplication.getInstance().getAppConfig().logout();
                        StudyApplication.getInstance().getAppConfig().launchLoginActivity(activity);
                    }});
                break;
            // 绑定信息变更
            case -10001:
                dialogCommonView.setMessage(R.string.app_bind_info_change_dialog_message);
                dialogCommonView.setNegativeButton(R.string.app_bind_info_change_dialog_submit_btn, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Marks the inherited bindInfoChanged flag before logging out, then posts
                        // global event 260 so other listeners can react to the change.
                        bindInfoChanged = true;
                        if (StudyApplication.getInstance().getAppConfig() != null) {
                            StudyApplication.getInstance().getAppConfig().logout();
                        }
                        StudyApplication.getInstance().getAppConfig().launchToLastTab(activity);
                        EventBus.getDefault().post(new GlobalEvent(260));
                        dialog.dismiss();
                    }});
                break;
            // 服务器维护
            case -505:
                dialogCommonView.setMessage(TextUtils.isEmpty(errMsg) ? ResourcesUtils.getString(R.string.app_login_server_maintenance_dialog_message) : errMsg);
                dialogCommonView.setNegativeButton(R.string.got_it, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        StudyApplication.getInstance().getAppConfig().launchToFirstTab(activity);
                    }});
                break;
        }

    }

    /**
     * Maps the stored login type to a display name from resources; a type not listed here returns
     * an empty string.
     */
    protected String getLoginTypeName(){
        String result = "";
        switch (StudyPrefHelper.getLoginType()) {
            case -1:
                result = ResourcesUtils.getString(R.string.app_login_type_email);
                break;
            case 6:
                result = ResourcesUtils.getString(R.string.app_login_type_wechat);
                break;
            case 2:
                result = ResourcesUtils.getString(R.string.app_login_type_weibo);
                break;
            case 4:
                result = ResourcesUtils.getString(R.string.app_login_type_qq);
                break;
            case 3:
                result = ResourcesUtils.getString(R.string.app_login_type_renren);
                break;
            case 30:
                result = ResourcesUtils.getString(R.string.app_login_type_phone);
                break;
        }
        return result;
    }

    /**
     * Records the code with the last login time and the current time; lastLoginTime is logged as
     * null when no account data exists.
     */
    private void logErrorDialog(final int errcode) {
        String lastLoginTime = null;
        long currentTime = System.currentTimeMillis();
        final AccountData data = StudyApplication.getInstance().getAppConfig().getLoginAccountData();
        if (data != null) {
            lastLoginTime = String.valueOf(data.getLastLoginTime());
        }
        NTLog.info("RequestErrorHandler", "ShowRequestErrorDialog: error code = " + errcode + ", lastLoginTime = " + lastLoginTime + ", currentTime = " + currentTime);
    }


    /**
     * Looks up the current activity and, when there is none, only fetches the application
     * instance.
     */
    private void restartAppIfNoActivity() {
        Activity activity = StudyApplication.getInstance().getAppConfig().getCurrentActivity();
        if(activity==null){
            BaseApplication.getInstance();
        }
    }

    /**
     * Builds the replacement token list from the names the server asked to update, exchanges them
     * for fresh tokens and requeues the request only if the exchange succeeds.
     */
    @Override
    public void refreshTokenAndRetry(List<String> needUpdateTokenList, final StudyRequestBase request) {
        final  List<String> tokens = new ArrayList<String>();
        // Each entry named mobToken or mobPToken adds the current identity token; other names add
        // nothing, so tokens can be shorter than needUpdateTokenList.
        if (needUpdateTokenList != null && needUpdateTokenList.size() > 0) {
            for (int i = 0; i < needUpdateTokenList.size(); i++) {
                if (needUpdateTokenList.get(i).equals("mobToken")) {
                    tokens.add(StudyRequestBase.IdentifyToken.getToken());
                } else if (needUpdateTokenList.get(i).equals("mobPToken")) {
                    tokens.add(StudyRequestBase.IdentifyToken.getToken());
                }
            }
        }
        // The original name list, the collected tokens and an empty final argument are passed
        // through to the data-exchange call.
        RequestManager.getInstance().dataExchange(
                new Response.Listener<CommonDataExchangeResult>() {
                    @Override
                    public void onResponse(CommonDataExchangeResult response) {
                        // A null response or an empty mobToken does nothing at all: the request is
                        // neither retried nor failed.
                        if (response != null
                                && !TextUtils.isEmpty(response.getMobToken())) {
                            StudyRequestBase.IdentifyToken.setToken(response.getMobToken());
                            NetWorkConfigInstance.getInstance().refresh();
                            AccountData data = StudyApplication.getInstance()
                                    .getAppConfig().getLoginAccountData();
                            // The token is saved and the request requeued only when a logged-in
                            // account exists; without one the request is dropped.
                            if (data != null) {
                                data.setMobToken(StudyRequestBase.IdentifyToken.getToken());
                                data.setpToken(response.getMobPToken());
                                data.save();
                                RequestManager.getInstance().addRequest(request);
                            }
                        }
                    }
                }, new StudyErrorListenerImp("RequestErrorHandler") {
                    @Override
                    public void onError(int errorCode, String message,
                            VolleyError error, boolean isClientError) {
                        // The error is passed up with isClientError forced to false, whatever
                        // value arrived.
                        super.onError(errorCode, message, error,
                                false);
                        // The waiting request fails with code -11111, the code that
                        // setupErrorDialog turns into the relogin dialog.
                        request.deliverError(new LoginError(request.getRequestTag(),
                                "/dataExchange/v1",
                                null, -11111));
                    }
                }, needUpdateTokenList, tokens, "");

    }

    /**
     * Renews the session through the automatic relogon call and requeues the request whether or
     * not the returned token is kept.
     */
    @Override
    public void relogonAndRetry(final StudyRequestBase request) {

        AppRequestManager.getInstance().autoRelogon(
                new Response.Listener<MemberAutoRelogonResult>() {
                    @Override
                    public void onResponse(MemberAutoRelogonResult response) {
                        // A token is kept only if its timestamp is not older than the stored one;
                        // for example, stored 90 and returned 100 saves it, while a returned 80
                        // keeps the old token.
                        if (response != null && response.getTimeStamp() >= StudyRequestBase.IdentifyToken.getTimeStamp()) {
                            StudyRequestBase.IdentifyToken.setTimeStamp(response.getTimeStamp());
                            StudyRequestBase.IdentifyToken.setToken(response.getMobToken());
                            NetWorkConfigInstance.getInstance().refresh();
                            AccountData data = StudyApplication.getInstance().getAppConfig().getLoginAccountData();
                            if (data != null) {
                                data.setMobToken(StudyRequestBase.IdentifyToken.getToken());
                                data.save();
                            }
                            RequestManager.getInstance().addRequest(request);
                        } else {
                            // An older or missing response still requeues the request, which is
                            // then retried with the current token.
                            NTLog.info("RequestErrorHandler", "时间戳小于当前时间戳，不保存过期Token");
                            RequestManager.getInstance().addRequest(request);
                        }
                    }
                }, new StudyErrorListenerImp("RequestErrorHandler") {
                    @Override
                    public void onError(int errorCode, String message,
                            VolleyError error, boolean isClientError) {
                        // A failed relogon delivers the relogin code -11111 to the request, again
                        // with isClientError forced to false.
                        super.onError(errorCode, message, error, false);
                        request.deliverError(new LoginError(request.getRequestTag(), "/member/autoRelogon/v1", null, -11111));
                    }
                });

    }
}
