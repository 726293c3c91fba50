/*
 * Connects the live module to the enterprise app through the shared module and service factories.
 * Login state, uid and login id are read from the account service on every call, so they reflect
 * the current account. uid and login id fall back to 0 and an empty string when there is no
 * account data. Enrollment results go to a weakly held listener, and anonymous users get a
 * one-button dialog telling them they cannot interact.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.live.dependency.ICourseDetailProvider;
import com.netease.edu.study.live.dependency.IIndependentPlayBackPlayVideoProvider;
import com.netease.edu.study.live.dependency.ILoginProvider;
import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.dependency.IShareProvider;
import com.netease.edu.study.live.dependency.IWebViewProvider;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.util.ResourcesUtils;

import java.lang.ref.WeakReference;

/**
 * One object serves several live module providers. Enroll, course detail, login, account data and
 * web view are delegated; replay videos open in the player. Share, subscribe and payment do nothing.
 */
public class LiveModuleDenpendency implements ICourseDetailProvider, IIndependentPlayBackPlayVideoProvider,
        ILoginProvider, IShareProvider, IWebViewProvider {

    private static final String TAG = "LiveModuleDenpendency";

    @Override
    public boolean enrollCourse(Context context,  long courseId, long termId, boolean needBuy, final WeakReference<OnEnrollListener> listenerRef) {
        // Enrols by term id only; the course id and needBuy are not used.
        ModuleFactory.getInstance().getCourseDetailModule().enrollCourse(termId, new ICourseDetailModule.OnEnrollCourseListener() {
            @Override
            public void onEnrollFailure(int failureCode) {
                // Failure and success reach the listener only while it is still alive. Cancel,
                // retry and complete are not forwarded.
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onEnrollFailed();
                }
            }

            @Override
            public void onEnrollSuccess() {
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onEnrollSuccess();
                }
            }

            @Override
            public void onEnrollCancel() {

            }

            @Override
            public void onEnrollRetry(int failureCode) {

            }

            @Override
            public void onEnrollComplete() {

            }
        });
        // Returns true once the enroll request is handed off, before its result is known.
        return true;
    }

    @Override
    public void launchCourseDetail(Context context, long courseId, long lessonId, long termId, long unitId) {
        // Only the term id and unit id reach the course detail module.
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetailTertiary(context, termId, unitId);
    }

    @Override
    public void paySuccess(long courseId, long termId) {

    }

    @Override
    public boolean subscribe(Room room, IRequestProvider.OnLoadComplete onLoadComplete) {
        return false;
    }

    @Override
    public void launchVideoPlayer(Context context, String videoUrl, String posterUrl, String title) {
        // A new BrowserScopeImpl is made for each call, and the poster URL is not passed on.
        new BrowserScopeImpl().launchPlayer(context, videoUrl, title);
    }

    @Override
    public boolean isLogin() {
        return ServiceFactory.getInstance().getAccountService().isLogin();
    }

    @Override
    public void launchLogin(Context context) {
        // A user who is already logged in is not sent to the enterprise site login.
        if(!isLogin()) {
            ModuleFactory.getInstance().getLoginModule().openEnterpriseSite(context);
        }
    }

    @Override
    public long uid() {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData() != null ? ServiceFactory.getInstance().getAccountService().getLoginAccountData().getUidLong() : 0L;
    }

    @Override
    public String userLoginId() {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData() != null ? ServiceFactory.getInstance().getAccountService().getLoginAccountData().getLoginId() : "";
    }

    @Override
    public void getPermissionForAnonymous(Context context) {
        // With a null context no dialog is shown.
        if (context == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogCommonView dialogCommonView = new DialogCommonView(context);
        builder.setView(dialogCommonView);
        // The dialog is created before the button listener is set because that listener dismisses
        // this exact instance.
        final AlertDialog dialog = builder.create();
        dialogCommonView.setTitle("");
        // The title is left empty, and both the message and the button text come from string
        // resources.
        dialogCommonView.setMessage(ResourcesUtils.getString(R.string.not_joined_can_not_interact));
        dialogCommonView.setPositiveButton(ResourcesUtils.getString(R.string.got_it), new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void launchShare(FragmentManager manager, LiveShareInfo info, ILiveModule.LiveModuleType moduleType) {

    }

    @Override
    public void launchShare(FragmentManager manager, LiveShareInfo info, ILiveModule.LiveModuleType moduleType, LiveShareCallback callBack) {

    }

    @Override
    public void launchWebView(Context context, Uri uri) {
        DependencyUtil.launchBrowser(context, uri);
    }
}
