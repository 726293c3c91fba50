/*
 * Backs the personal page: it fetches study statistics and per-tab counts, exchanges the login
 * token for an enterprise account, and reports download task counts. loadData sends both data
 * requests, and each callback reports into the inner DataLoadFlags, which sends message 513 once
 * both have succeeded or message 514 as soon as one fails. When a request fails or returns no
 * data, counts and the last learn day are refilled from values cached in EnterprisePrefHelper,
 * which successful responses keep up to date. exchangeToken either refreshes the stored account
 * and then calls loadMemberInfo and loadData, or logs out and shows a dialog that offers a new
 * login.
 */
package com.netease.edu.study.enterprise.personal.logic.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.MemberMobVo;
import com.netease.edu.settings.request.result.MemberGetInfoResult;
import com.netease.edu.study.coursedownload.ICourseDownloadManager;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.main.request.result.MemberExchangeTokenResult;
import com.netease.edu.study.enterprise.personal.logic.IPersonalContentLogic;
import com.netease.edu.study.enterprise.personal.module.PersonalInstance;
import com.netease.edu.study.enterprise.personal.request.result.GetPersonalContentTabResult;
import com.netease.edu.study.enterprise.personal.request.result.GetPersonalStudyStatisticsResult;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人模块逻辑
 */
public class PersonalContentLogicImpl extends LogicBase implements IPersonalContentLogic {

    /**
     * Source of unfinished download items; it may be null, and the count methods then report zero.
     */
    private ICourseDownloadManager downloadManager;

    /**
     * One instance for the lifetime of this object; reset() clears it after each completed or
     * failed round, so the same flags serve the next loadData.
     */
    private DataLoadFlags loadFlags = new DataLoadFlags();

    /**
     * Joins the statistics and tab requests: each mark method records that its request finished
     * and whether it failed, then checkFinished decides whether the round is over.
     */
    private final class DataLoadFlags {
        /** 是否已经加载统计数据 */
        private boolean statLoaded = false;
        /** 是否已经加载tab数据 */
        private boolean tabLoaded = false;
        /** 是否请求有错误 */
        private boolean loadFailed = false;

        /**
         * A failure is sticky: loadFailed stays true until reset(), even if the other request
         * succeeds afterwards.
         */
        public void markStatLoaded(boolean success) {
            if (!success) {
                loadFailed = true;
            }
            statLoaded = true;
            checkFinished();
        }

        public void markTabLoaded(boolean success) {
            if (!success) {
                loadFailed = true;
            }
            tabLoaded = true;
            checkFinished();
        }

        private void reset(){
            loadFailed = false;
            tabLoaded = false;
            statLoaded = false;
        }

        /**
         * Example: statistics succeed first (no message yet), then tabs succeed, so message 513 is
         * sent and the flags reset. If statistics fail first, message 514 is sent immediately,
         * both request ids are cancelled and the flags reset, so a tab response that still arrives
         * later only sets tabLoaded and no message follows until the next round.
         */
        private void checkFinished() {
            if (loadFailed) {
                sendMessage(514);
                //如果有某个接口返回失败，则取消另一个正常返回的接口，清空标记
                // 取消tab请求
                MainRequestManager.getInstance().cancelRequest(tabRequestId);
                // 取消学习统计请求
                MainRequestManager.getInstance().cancelRequest(statRequestId);
                reset();
            } else if (tabLoaded && statLoaded) {
                sendMessage(513);
                reset();
            }
        }
    }

    private int lastLearnDay;

    private String lastWeekLearnTimeUrl;

    private String personDocumentUrl;

    /** 课程 */
    private int courseCount;
    /** 活动 */
    private int projectCount;
    /** 考试数目 */
    private int paperCount;
    /** 问卷数目 */
    private int questionnaireCount;
    /** 证书数目**/
    private int certCount;

    /**
     * Set on each loadContentTab call and read by checkFinished to cancel that request when the
     * round fails.
     */
    private int tabRequestId;

    /**
     * Set on each loadStudyStatistics call, for the same cancellation in checkFinished.
     */
    private int statRequestId;

    public PersonalContentLogicImpl(Context context, Handler logicHandler) {
        super(context, logicHandler);

        // Fetched once here; the download count methods depend on it.
        downloadManager = PersonalInstance.getInstance().getScope().getCourseDownloadModule().getManager();
    }

    @Override
    protected Cancelable getCancelable() {
        return MainRequestManager.getInstance();
    }

    /**
     * Sends the statistics request and then the tab request (loadContentTab issues it). The join in
     * loadFlags waits for both before reporting.
     */
    @Override
    public void loadData() {
        loadStudyStatistics();
        loadContentTab();
    }

    @Override
    public void loadContentTab() {
        // 查询个人tab数量统计

        tabRequestId = MainRequestManager.getInstance().requestPersonalContentTab(
                new Response.Listener<GetPersonalContentTabResult>() {

                    @Override
                    public void onResponse(GetPersonalContentTabResult response) {
                        // A non-null response fills every tab field and caches the course and
                        // project counts for later fallback.
                        if (response != null) {
                            courseCount = response.getCourseCount();
                            projectCount = response.getProjectCount();
                            paperCount = response.getPaperCount();
                            questionnaireCount = response.getQuestionnaireCount();
                            certCount = response.getCertCount();
                            lastWeekLearnTimeUrl = response.getLastWeekLearnTimeUrl();
                            personDocumentUrl = response.getPersonDocumentUrl();
                            EnterprisePrefHelper.setTabMycourseNum(response.getCourseCount());
                            EnterprisePrefHelper.setTabMyprojectNum(response.getProjectCount());
                            onTabLoaded(true);
                        } else {
                            // 有可能返回的response没有错误，但是data为空，这时从本地取之前保存的数据
                            courseCount = EnterprisePrefHelper.getTabMycourseNum();
                            projectCount = EnterprisePrefHelper.getTabMyprojectNum();
                            onTabLoaded(false);
                        }
                        // Message 521 follows every tab response, successful or not, after
                        // loadFlags has been updated; the error path does not send it.
                        sendMessage(521);
                    }
                }, new StudyErrorListenerImp("PersonalContentLogicImpl") {

                    @Override
                    public void onError(int message, String statusError, VolleyError error,
                            boolean isDealedByBaseListener) {
                        super.onError(message, statusError, error, isDealedByBaseListener);
                        // 请求失败时，从之前缓存的数据中取
                        courseCount = EnterprisePrefHelper.getTabMycourseNum();
                        projectCount = EnterprisePrefHelper.getTabMyprojectNum();
                        onTabLoaded(false);
                    }
                });

    }

    /**
     * 加载学习统计
     */
    private void loadStudyStatistics() {
        statRequestId = MainRequestManager.getInstance().requestPersonalStudyStatistics(
                new Response.Listener<GetPersonalStudyStatisticsResult>() {

                    @Override
                    public void onResponse(GetPersonalStudyStatisticsResult result) {
                        // 学习统计缓存
                        if (result != null && result.getLearnStat() != null) {
                            lastLearnDay = result.getLearnStat().getLastLearnDay();
                            onStatLoaded(true);
                            EnterprisePrefHelper.setMyCourseLearnStatusDay(result.getLearnStat().getLastLearnDay());
                        }else{
                            // 有可能返回的response没有错误，但是data为空，这时从本地取之前保存的数据
                            lastLearnDay = EnterprisePrefHelper.getMyCourseLearnStatusDay();
                            onStatLoaded(false);
                        }
                    }
                }, new StudyErrorListenerImp("PersonalContentLogicImpl") {
                    @Override
                    public void onError(int message, String statusError, VolleyError error,
                            boolean isDealedByBaseListener) {
                        super.onError(message, statusError, error, isDealedByBaseListener);
                        // A request error restores the cached day exactly as an empty response
                        // does, and marks the statistics half failed.
                        lastLearnDay = EnterprisePrefHelper.getMyCourseLearnStatusDay();
                        onStatLoaded(false);
                    }
                });
    }

    @Override
    public void exchangeToken() {

        // Trades the current token for an enterprise one; the outcome decides between a refreshed
        // session and a forced logout.
        MainRequestManager.getInstance().requestMemberExchangeToken(
                new Response.Listener<MemberExchangeTokenResult>() {

                    @Override
                    public void onResponse(MemberExchangeTokenResult result) {
                        // A null result or a non-enterprise account falls to the logout branch in
                        // the same way as a request error.
                        if (null != result && result.isEnterpriseAccount()) {
                            // 更新数据
                            StudyRequestBase.IdentifyToken.update(result.getMobToken(), result.getProviderId(), result.getSiteId());
                            AccountData accountData = PersonalInstance.getInstance().getScope().getAccountService().getLoginAccountData();
                            PersonalInstance.getInstance().getScope().getAppModule().getAppAccount();
                            // The login account data may be null; the token fields are then not
                            // stored, but the state refresh, the account update and the event
                            // still run.
                            if (accountData != null) {
                                accountData.setMobToken(result.getMobToken());
                                accountData.setpToken(result.getpToken());
                            }
                            PersonalInstance.getInstance().getScope().getAppModule().getAccountState().refresh();
                            PersonalInstance.getInstance().getScope().getAccountService().updateAccount();
                            if(accountData != null){
                                accountData.save();
                            }
                            PersonalInstance.getInstance().getScope().getAppModule().getAccountState().setLoading(false);
                            // Global event 261 is posted only after the account has been saved and
                            // the loading state cleared.
                            EventBus.getDefault().post(new GlobalEvent(261));
                            // After a successful exchange, member info and the full personal data
                            // are reloaded under the new token.
                            loadMemberInfo();
                            loadData();

                        } else {// 不是企业用户，登出企业数据
                            // The logout and the loading-state reset come before the dialog, on
                            // both the non-enterprise path and the error path.
                            PersonalInstance.getInstance().getScope().getAccountService().logout();
                            PersonalInstance.getInstance().getScope().getAppModule().getAccountState().setLoading(false);
                            showLoginErrorDialog();
                        }
                    }
                }, new StudyErrorListenerImp("PersonalContentLogicImpl") {
                    @Override
                    public void onError(int message, String statusError, VolleyError error,
                                  boolean isDealedByBaseListener) {
                        super.onError(message, statusError, error,isDealedByBaseListener);
                        PersonalInstance.getInstance().getScope().getAccountService().logout();
                        PersonalInstance.getInstance().getScope().getAppModule().getAccountState().setLoading(false);
                        showLoginErrorDialog();
                    }
                });

    }

    private void loadMemberInfo(){
        MainRequestManager.getInstance().requestMemberInfo(new Response.Listener<MemberGetInfoResult>() {
            @Override
            public void onResponse(MemberGetInfoResult memberGetInfoResult) {
                MemberMobVo memberMobVo = memberGetInfoResult.getMemberVo();
                AccountData accountData = PersonalInstance.getInstance().getScope().getAccountService().getLoginAccountData();
                // Ids are compared as strings; the profile fields are copied into the stored
                // account and saved only when the member id differs from the stored uid.
                if(memberMobVo != null && accountData != null && !String.valueOf(memberMobVo.getId()).equals(String.valueOf(accountData.getUidLong()))){
                    accountData.setUidLong(memberMobVo.getId());
                    accountData.setUserName(memberMobVo.getLoginId());
                    accountData.setEmail(memberMobVo.getEmail());
                    accountData.setLargeFaceUrl(memberMobVo.getLargeFaceUrl());
                    accountData.setSmallFaceUrl(memberMobVo.getSmallFaceUrl());
                    accountData.setLastLogin(System.currentTimeMillis());
                    accountData.setLoginType(memberMobVo.getLoginType());
                    accountData.setNickName(memberMobVo.getNickName());
                    accountData.setStaffName(memberMobVo.getStaffName());
                    PersonalInstance.getInstance().getScope().getAccountService().updateAccount();
                    accountData.save();
                }
                // Message 518 is sent after every successful member-info response, whether or not
                // the account was rewritten.
                sendMessage(518);
            }
        },new StudyErrorListenerImp("PersonalContentLogicImpl"));
    }

    private void showLoginErrorDialog() {
        // The dialog is built only while contextRef still yields a context; otherwise nothing is
        // shown.
        if(contextRef.get()!=null){
            android.app.AlertDialog.Builder endorsedDialog = new AlertDialog.Builder(contextRef.get());
            DialogCommonView dialogCommonView = new DialogCommonView(contextRef.get());
            endorsedDialog.setView(dialogCommonView);
            final Dialog dialog = endorsedDialog.create();
            dialogCommonView.setMessage(ResourcesUtils.getString(R.string.enterprise_learning_data_error));
            dialogCommonView.setPositiveButton(ResourcesUtils.getString(R.string.enterprise_login_again),new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The positive button opens the enterprise login site with the current context
                    // and then closes the dialog.
                    PersonalInstance.getInstance().getScope().getLoginModule().openEnterpriseSite(contextRef.get());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    public int getFailedTaskCount() {
        // Counts unfinished download items whose status is 16; it returns 0 when there is no
        // manager, no list, or an empty list.
        int failedCount = 0;
        if (downloadManager != null) {
            List<CourseDownloadItem> items = downloadManager.getUnfinishedItems();
            int tasksCount = (items != null ? items.size() : 0);
            if (tasksCount > 0) {
                for (CourseDownloadItem taskItem : items) {
                    if (taskItem.getStatusInt() == 16) {
                        ++failedCount;
                    }
                }

            }
        }
        return failedCount;
    }

    /**
     * Counts all unfinished download items, whatever their status.
     */
    public int getTaskCount() {
        int taskCount = 0;
        if (downloadManager != null) {
            List<CourseDownloadItem> items = downloadManager.getUnfinishedItems();
            taskCount = (items != null ? items.size() : 0);
        }
        return taskCount;
    }

    @Override
    public int getLastLearnDay() {
        return lastLearnDay;
    }

    @Override
    public String getLastWeekLearnTimeUrl() {
        return lastWeekLearnTimeUrl;
    }

    @Override
    public String getPersonDocumentUrl() {
        return personDocumentUrl;
    }

    /**
     * Reports the tab half of the round to loadFlags; it is called from both the success and the
     * failure paths of loadContentTab.
     */
    public void onTabLoaded(boolean success) {
        loadFlags.markTabLoaded(success);
    }

    /**
     * Reports the statistics half of the round to loadFlags.
     */
    public void onStatLoaded(boolean success) {
        loadFlags.markStatLoaded(success);
    }

    @Override
    public String getDownloadTaskText() {
        // Example: 5 unfinished items with 2 at status 16 use the failed format with 5 and 2; 5
        // items with none failed use the plain format with 5.
        int taskCount = getTaskCount();
        if(taskCount>0){
            int failedCount = getFailedTaskCount();
            if(failedCount>0){
                return ResourcesUtils.getFormattedString(R.string.enterprise_download_task_format_failed, getTaskCount(), getFailedTaskCount());
            }else {
                return ResourcesUtils.getFormattedString(R.string.enterprise_download_task_format, getTaskCount());
            }
        }

        // With no unfinished items (or no download manager) the text is empty.
        return "";
    }

    @Override
    public int getCourseCount() {
        return courseCount;
    }

    @Override
    public int getProjectCount() {
        return projectCount;
    }

    @Override
    public int getPaperCount() {
        return paperCount;
    }

    @Override
    public int getQuestionnaireCount() {
        return questionnaireCount;
    }

    @Override
    public int getCertCount() {
        return certCount;
    }
}
