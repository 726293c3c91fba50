/*
 * Activity that receives an external scheme intent, shows a loading view and decides how to open
 * it. When the data uri is an open.url link whose base64 url parameter carries an eyktOToken, it
 * logs in with that token if no one is logged in, or loads the token's member and compares it with
 * the current account. Login results arrive later as GlobalEvent posts over EventBus. The token
 * field keeps the extracted token for the account-switch dialog. Without a token, and after each
 * token step, handleLaunch passes the intent to ExternalSchemeLauncher and finishes.
 */
package com.netease.edu.study.app.launch;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.app.StudyApplication;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.app.scope.IAppScope;
import com.netease.edu.study.base.R;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.exception.UnsupportAppVersionException;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.LoadingView;

import de.greenrobot.event.EventBus;

public class ActivitySchemeLauncher extends BaseActivityEdu implements LoadingView.OnLoadingListener {

    private static final String TAG = "ActivitySchemeLauncher";

    private LoadingView loadingView;

    private String token;

    /**
     * The launch flow starts from onReload, the loading listener set here. EventBus registration
     * happens before that so that login result events posted later reach onEventMainThread.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_launcher);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnLoadingListener(this);

        // Paired with unregister in onDestroy. Without it the token login result never arrives and
        // the activity stays on the loading view.
        EventBus.getDefault().register(this);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        loadingView.reload();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Any other event type is ignored.
     */
    public void onEventMainThread(GlobalEvent globalEvent) {
        NTLog.debug(TAG, "onEventMainThread " + Integer.toHexString(globalEvent.type));
        switch (globalEvent.type) {
            // asynchronous login succeeded
            case 256:
                onAsynLoginComplete(true);
                return;
            // asynchronous login failed
            case 257:
                onAsynLoginComplete(false);
                return;
            default:
                break;
        }
    }

    @Override
    public void onReload() {
        // Posting defers the flow to a later main-thread message instead of running it inside the
        // reload callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleLaunchWithFilter(getIntent());
            }
        });
    }

    private boolean isLoggedIn() {
        // A null app config counts as not logged in.
        return StudyApplication.getInstance().getAppConfig() != null && StudyApplication.getInstance().getAppConfig().isLogin();
    }

    /**
     * Returns "" for a null intent, null data, a host other than open.url or an undecodable url.
     * It can return null when the decoded url lacks the parameter. Callers test with
     * TextUtils.isEmpty, which covers both cases. Example: data open.url?url=<base64 of a url
     * ending ?eyktOToken=abc> yields "abc".
     */
    private String extractToken(Intent intent) {
        String retToken = "";
        if (intent == null) {
            return retToken;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return retToken;
        }
        String host = uri.getHost();
        if ("open.url".equalsIgnoreCase(host)) {
            NTLog.debug(TAG, "open url");
            String decodedUrl = decodeUrlParam(uri);

            if (TextUtils.isEmpty(decodedUrl)) {
                return retToken;
            }
            Uri decodedUri = Uri.parse(decodedUrl);
            if (decodedUri == null) {
                return retToken;
            }
            try {
                // getQueryParameter throws for opaque, non-hierarchical uris. The exception is
                // caught and logged, and retToken keeps "".
                retToken = decodedUri.getQueryParameter("eyktOToken");
            } catch (Exception e) {
                NTLog.error(TAG, "extractToken失败：" + e.getMessage());
            }
        }
        return retToken;

    }


    private String decodeUrlParam(Uri uri) {
        String decodedUrl = "";
        if (uri == null) {
            return decodedUrl;
        }
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                // Bad base64 or decoding errors are logged and leave the result as "".
                decodedUrl = new String(Base64.decode(url, Base64.DEFAULT), "utf-8");
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        return decodedUrl;
    }

    private boolean isSameMember(MemberLogonResult memberLockOnByTokenVo, AccountData accountData) {
        // Any missing part counts as a different member, which leads to the switch dialog.
        if (memberLockOnByTokenVo == null || memberLockOnByTokenVo.getMemberVo() == null || memberLockOnByTokenVo.getProviderVo() == null || accountData == null || accountData.getProviderMobVo() == null) {
            return false;
        }
        // All three must match: member id against uid, provider id, and site id.
        if (memberLockOnByTokenVo.getMemberVo().getId() == accountData.getUidLong()
                && memberLockOnByTokenVo.getProviderVo().getProviderId() == accountData.getProviderMobVo().getProviderId()
                && memberLockOnByTokenVo.getProviderVo().getSiteId() == accountData.getProviderMobVo().getSiteId()) {
            return true;
        }
        return false;
    }


    private void handleLaunchWithFilter(Intent intent) {
        // Stored in the field because the dialog's confirm button logs in with it later.
        token = extractToken(intent);
        NTLog.debug(TAG, "handleLaunchWithFilter " + token);
        if (TextUtils.isEmpty(token)) {
            handleLaunch(intent);
            return;
        }
        if (isLoggedIn()) {
            loadMemberByToken(token);
        } else {
            loginByToken(token);
        }
    }

    private void handleLaunch(Intent intent) {
        NTLog.debug(TAG, "handleLaunch");
        // launch's boolean result is ignored. The activity finishes whatever happens, including
        // for a null intent or an unsupported version.
        AppLauncher launcher = new ExternalSchemeLauncher();
        if (intent != null) {
            try {
                if (!isLoggedIn()) {
                    // This mutates getIntent() itself. A logged-out user then only gets the app
                    // started, not the linked target.
                    changeTargetToLaunchApp(intent);
                }
                launcher.launch(this, intent, null);
            } catch (UnsupportAppVersionException e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
        finish();
    }

    private void changeTargetToLaunchApp(Intent intent) {
        NTLog.debug(TAG, "changeTargetToLaunchApp");
        intent.setData(Uri.parse("eyktaphone://launch.app"));
    }

    private void loginByToken(String token) {
        NTLog.debug(TAG, "asynLogin " + token);
        // The result comes back asynchronously as a GlobalEvent handled in onEventMainThread.
        StudyApplication.getInstance().getAppConfig().loginByEnterpriseToken(this, token);
    }

    private void onAsynLoginComplete(boolean isSuccess) {
        NTLog.debug(TAG, "onAsynLoginComplete " + isSuccess);
        loadingView.hideLoading();
        // Both outcomes continue. handleLaunch checks the login state again to choose between the
        // target and just the app.
        handleLaunch(getIntent());
    }

    private void loadMemberByToken(String token) {
        NTLog.debug(TAG, "asynLoadMemberByToken" + token);
        StudyApplication.getInstance().getAppScope().getMemberByToken(token, new IAppScope.OnGetMemberByTokenCallback() {
            @Override
            public void onGetMember(boolean isSuccess, MemberLogonResult memberLockOnByTokenVo) {
                // A null result is treated the same as a failure.
                if (!isSuccess || memberLockOnByTokenVo == null) {
                    onMemberLoaded(false, null);
                } else {
                    onMemberLoaded(true, memberLockOnByTokenVo);
                }
            }

        });
    }

    private void onMemberLoaded(boolean isSuccess, MemberLogonResult memberLockOnByTokenVo) {
        NTLog.debug(TAG, "onAsynLoadMemberComplete " + isSuccess);
        loadingView.hideLoading();
        if (!isSuccess) {
            // If the member cannot be loaded, the link still opens under the current session.
            handleLaunch(getIntent());
        } else {
            if (isSameMember(memberLockOnByTokenVo, StudyApplication.getInstance().getAppConfig().getLoginAccountData())) {
                handleLaunch(getIntent());
            } else {
                // Only here does the flow wait for a user choice before launching.
                showDifferentMemberAlertDialog();
            }
        }
    }


    private void showDifferentMemberAlertDialog() {
        NTLog.debug(TAG, "showDifferentMemberAlertDialog");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogCommonView dialogCommonView = new DialogCommonView(this);
        builder.setView(dialogCommonView);
        final AlertDialog dialog = builder.create();
        dialogCommonView.setMessage(R.string.app_login_different_member_dialog_message);
        dialogCommonView.setPositiveButton(R.string.app_check_it, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirming switches accounts by logging in with the saved token. The launch then
                // continues from the login event.
                loginByToken(token);
            }
        });
        dialogCommonView.setNegativeButton(R.string.app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = getIntent();
                // Cancelling keeps the current account but opens only the app, not the link
                // target.
                changeTargetToLaunchApp(intent);
                handleLaunch(intent);
            }
        });

        dialog.show();
    }

}
