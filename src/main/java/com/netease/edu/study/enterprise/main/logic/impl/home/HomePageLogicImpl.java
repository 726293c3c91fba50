/*
 * Drives the native home page: it sends network requests through MainRequestManager, stores their
 * results in a HomePageDataProvider, and tells the view through numbered handler messages.
 * loadData starts three requests (recent courses, unread messages and home info). Each one sets
 * its own flag when it finishes, on success or failure, and notifyIfAllLoaded sends 2305 once all
 * three flags are set, then resets them for the next load. The single-section reloads take
 * sendOwnUpdate true to send their own message instead of touching those flags. handleQrCode
 * resolves a scanned code on the server, then either opens the target or shows the server's error
 * message over the scan screen.
 */
package com.netease.edu.study.enterprise.main.logic.impl.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.app.launch.InnerSchemeLauncher;
import com.netease.edu.study.app.launch.NotStandardUriSchemeLauncherBase;
import com.netease.edu.study.app.launch.SchemeLauncherBase;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.main.datasource.IHomePageDataExecutor;
import com.netease.edu.study.enterprise.main.datasource.IHomePageDataProvider;
import com.netease.edu.study.enterprise.main.datasource.impl.HomePageDataProvider;
import com.netease.edu.study.enterprise.main.logic.IHomePageLogic;
import com.netease.edu.study.enterprise.main.model.homepage.CustomColumnModel;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.main.request.dto.CustomColumnMobVo;
import com.netease.edu.study.enterprise.main.request.result.HomeGetCustomCoursesResult;
import com.netease.edu.study.enterprise.main.request.result.HomeGetInfoResult;
import com.netease.edu.study.enterprise.main.request.result.HomeGetRecentCourseResult;
import com.netease.edu.study.enterprise.main.request.result.HomeGetUnReadMessageResult;
import com.netease.edu.study.enterprise.main.request.result.QRCodeResult;
import com.netease.edu.study.enterprise.util.EnterprisePrefHelper;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.study.scan.ui.CaptureActivity;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

/**
 * 原生首页 LogicImpl
 */
public class HomePageLogicImpl extends LogicBase implements IHomePageLogic {


    //消息加载
    private boolean messageLoaded = false;
    //头部信息加载
    private boolean infoLoaded = false;
    //最近课程加载
    private boolean recentLoaded = false;

    /**
     * The same object serves as the writable executor here and, through the cast in
     * getDataProvider, as the read-only provider the view reads from. Replacing it with a class
     * that does not also implement IHomePageDataProvider would make that cast throw.
     */
    private IHomePageDataExecutor dataExecutor = new HomePageDataProvider();


    public HomePageLogicImpl(Context context, Handler rootHandler) {
        super(context, rootHandler);

    }


    @Override
    protected Cancelable getCancelable() {
        return MainRequestManager.getInstance();
    }

    /**
     * This field is held so that both the response and the error callbacks can report to the scan
     * module and host the error dialog. It is overwritten on each handleQrCode call, so
     * overlapping scans share the most recent activity.
     */
    private CaptureActivity scanActivity;

    /**
     * 请求解析扫码结果
     *
     * @param qrCode
     * @param activity
     */
    @Override
    public void handleQrCode(String qrCode, Context activity) {

        // The cast requires the caller to pass a CaptureActivity. Any other Context throws
        // ClassCastException here, before the request is sent.
        scanActivity = (CaptureActivity) activity;
        addRequest(MainRequestManager.getInstance().requestQrCode(qrCode, new Response.Listener<QRCodeResult>() {
            @Override
            public void onResponse(QRCodeResult response) {
                // Scan success is reported before launchTarget runs, and it is reported whether or
                // not the target actually opens.
                MainInstance.getInstance().getScope().getScanModule().onScanSuccess(scanActivity);
                launchTarget(response.getTargetTo(), response.getType());
            }
        }, new StudyErrorListenerImp("HomePage2LogicImpl") {
            @Override
            public void onError(int errorCode, String errorMsg, final VolleyError error, boolean refreshToken) {
                // refreshToken is always passed to the base listener as false, whatever value this
                // callback received.
                super.onError(errorCode, errorMsg, error, false);
                // With no message to show, or no live activity to host a dialog, the failure is
                // reported at once. Otherwise it is reported only after the user taps the button.
                if (TextUtils.isEmpty(error.getMessage()) ||
                        scanActivity == null || scanActivity.isFinishing()) {
                    MainInstance.getInstance().getScope().getScanModule().onScanFailed(scanActivity);
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(scanActivity);
                final DialogCommonView dialogCommonView = new DialogCommonView(scanActivity);
                builder.setView(dialogCommonView);
                final AlertDialog dialog = builder.create();
                dialogCommonView.setMessage(error.getMessage());
                dialogCommonView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainInstance.getInstance().getScope().getScanModule().onScanFailed(scanActivity);
                    }
                });
                // Touching outside the dialog and pressing back both do nothing, so the button
                // click is the only path that dismisses it and reports onScanFailed.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }));
    }

    /**
     * 处理二维码解析内容
     *
     * @param url
     * @param type
     * @return
     */
    private boolean launchTarget(String url, int type) {
        // Type 1 URLs go through InnerSchemeLauncher, but only when the scheme is supported. Type
        // 2 carries live-room parameters. Any other type, or a launch that fails, returns false.
        switch (type) {
            //通用链接
            case 1:
                if (NotStandardUriSchemeLauncherBase.isSupportedScheme(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    NotStandardUriSchemeLauncherBase uriSchemeLauncher = new InnerSchemeLauncher();
                    SchemeLauncherBase.ResultAction resultAction = new SchemeLauncherBase.ResultAction();
                    if (uriSchemeLauncher.launch(contextRef.get(), intent, resultAction)) {
                        return true;
                    }
                }
                break;
            //进入直播课程
            case 2:
                if (openLiveRoom(url)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only the first comma-separated part is read, and it must split on ':' into exactly two
     * non-empty halves. For example, "liveId:123,x" gives parts[0] "liveId:123", then keyValue
     * ["liveId", "123"], then id 123, and the live module starts. The key is matched with
     * contains, so any key that includes liveId is accepted.
     */
    private boolean openLiveRoom(String params) {
        if (contextRef == null || contextRef.get() == null || TextUtils.isEmpty(params)) {
            return false;
        }
        String[] parts = params.split(",");
        if (parts == null || parts.length <= 0 || TextUtils.isEmpty(parts[0])) {
            return false;
        }
        String[] keyValue = parts[0].split(":");


        if (keyValue == null || keyValue.length != 2 || TextUtils.isEmpty(keyValue[0]) || TextUtils.isEmpty(keyValue[1])) {
            return false;
        }
        // id stays 0 when the value is not a number, so "liveId:abc" falls through to return
        // false. An explicit id of 0 is refused the same way.
        long id = 0l;
        if (keyValue[0].contains("liveId")) {
            try {
                id = Long.parseLong(keyValue[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
            if (id != 0) {
                //调直播模块
                ModuleFactory.getInstance().getLiveModule().startLive(contextRef.get(), id);
                return true;
            }
        }
        return false;
    }


    @Override
    public void clearMessages() {
        // Sends the same code the unread-message request sends when sendOwnUpdate is true.
        sendMessage(2306);
        dataExecutor.clearMessages();
    }

    @Override
    public void loadData() {
        // Both calls pass false, so they feed the shared flags. The three requests may finish in
        // any order.
        loadRecentCourses(false);
        loadUnreadMessages(false);
        addRequest(MainRequestManager.getInstance().requestHomeInfo(new Response.Listener<HomeGetInfoResult>() {
            @Override
            public void onResponse(HomeGetInfoResult response) {
                dataExecutor.setHeaderBooths(response.getRecommendBooths());
                dataExecutor.setRecommendItems(response.getPersonalizedDataList());
                dataExecutor.setRankInfo(response.getCreditList(), response.getCreditHourList());
                // Columns are cleared and rebuilt only when the response carries a column list. A
                // null list keeps the previous columns, while an empty list clears them.
                if (response.getCustomColumns() != null) {
                    dataExecutor.clearColumns();
                    for (CustomColumnMobVo item : response.getCustomColumns()) {
                        dataExecutor.addCustomColumn(new CustomColumnModel(item));

                    }
                }
                infoLoaded = true;
                notifyIfAllLoaded();
            }
        }, new StudyErrorListenerImp("HomePage2LogicImpl") {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError error, boolean refreshToken) {
                super.onError(errorCode, errorMsg, error, refreshToken);
                // Setting the flag on failure as well means one failed request never blocks 2305.
                // In that case the view reads whatever data the executor already holds for that
                // section.
                infoLoaded = true;
                notifyIfAllLoaded();
            }
        }));
    }

    @Override
    public void loadUnreadMessages(final boolean sendOwnUpdate) {
        // When sendOwnUpdate is true, a failure sends nothing and leaves messageLoaded untouched.
        addRequest(MainRequestManager.getInstance().requestUnreadMessages(new Response.Listener<HomeGetUnReadMessageResult>() {
            @Override
            public void onResponse(HomeGetUnReadMessageResult response) {
                dataExecutor.setMessages(response.getMessageList());
                if (sendOwnUpdate) {
                    sendMessage(2306);
                } else {
                    messageLoaded = true;
                    notifyIfAllLoaded();
                }
            }
        }, new StudyErrorListenerImp("HomePage2LogicImpl") {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError error, boolean refreshToken) {
                super.onError(errorCode, errorMsg, error, refreshToken);
                if (!sendOwnUpdate) {
                    messageLoaded = true;
                    notifyIfAllLoaded();
                }
            }
        }));
    }

    @Override
    public void loadRecentCourses(final boolean sendOwnUpdate) {
        // When sendOwnUpdate is true, a success sends 2307 and a failure sends nothing. Only false
        // feeds the full-load flags.
        addRequest(MainRequestManager.getInstance().requestRecentCourses(new Response.Listener<HomeGetRecentCourseResult>() {
            @Override
            public void onResponse(HomeGetRecentCourseResult response) {
                dataExecutor.setRecentCourses(response.getRecentCourses(), response.getRecentProject()
                );
                if (sendOwnUpdate) {
                    sendMessage(2307);
                } else {
                    recentLoaded = true;
                    notifyIfAllLoaded();
                }
            }
        }, new StudyErrorListenerImp("HomePage2LogicImpl") {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError error, boolean refreshToken) {
                super.onError(errorCode, errorMsg, error, refreshToken);
                if (!sendOwnUpdate) {
                    recentLoaded = true;
                    notifyIfAllLoaded();
                }
            }
        }));
    }

    @Override
    public void loadMoreCustomCourses(final String columnKey) {
        // The request asks for the page after the executor's load-more state for this column. For
        // example, a state of 1 requests page 2.
        final int pageNo = this.dataExecutor.getLoadMoreState(columnKey) + 1;
        addRequest(MainRequestManager.getInstance().requestCustomCourses(columnKey, pageNo, new Response.Listener<HomeGetCustomCoursesResult>() {
            @Override
            public void onResponse(HomeGetCustomCoursesResult response) {
                // A null response or a null card list sends nothing and leaves the load-more state
                // as it is. This differs from the error path, which resets the state and still
                // sends 2308.
                if (response != null && response.getEnterpriseCourseCardList() != null) {
                    dataExecutor.appendColumnCourses(columnKey, response.getEnterpriseCourseCardList());
                    sendMessage(2308);
                }
            }
        }, new StudyErrorListenerImp("HomePage2LogicImpl") {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError error, boolean refreshToken) {
                super.onError(errorCode, errorMsg, error, refreshToken);
                // The load-more state for this column is reset on failure. 2308 is still sent, so
                // the view is told the request ended even though no courses were added.
                dataExecutor.resetLoadMoreState(columnKey);
                sendMessage(2308);
            }
        }));
    }

    /**
     * 当三项数据请求都结束的时候 通知View
     */
    private void notifyIfAllLoaded() {
        if (messageLoaded && infoLoaded && recentLoaded) {
            // Resetting the flags means each loadData round sends 2305 once. A later standalone
            // loadRecentCourses(false) will not trigger 2305 until the other two flags are set
            // again.
            recentLoaded = false;
            infoLoaded = false;
            messageLoaded = false;
            sendMessage(2305);
        }


    }

    @Override
    public IHomePageDataProvider getDataProvider() {
        // This cast succeeds only because HomePageDataProvider, created in the field initializer,
        // implements both interfaces.
        return (IHomePageDataProvider) dataExecutor;
    }

    @Override
    public String getTitle() {
        String homeTitle = EnterprisePrefHelper.getHomeTitle();
        // When no title is stored, the application name resource is used instead.
        if (TextUtils.isEmpty(homeTitle)) {
            homeTitle = ResourcesUtils.getString(R.string.app_name);
        }
        return homeTitle;

    }

    @Override
    public String getLogoUrl() {
        return EnterprisePrefHelper.getHomeLogoUrl();
    }
}
