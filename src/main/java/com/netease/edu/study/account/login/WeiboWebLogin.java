/*
 * Signs in with Weibo through a web page, in three steps. login opens ActivityLoginWeibo with the
 * platform's OAuth and redirect URLs. onActivityResult takes the code returned under
 * key_weibo_code and exchanges it for a token through AccountRequestManager. The token callback
 * stores accessToken and uid, then calls doLogin, which wraps them in MemberLogonParams for
 * memberLogon. The two fields are state shared between the callback and doLogin, so doLogin only
 * has values after a token response has arrived. A failed exchange is logged, tracked as a WEIBO
 * failure and posted as GlobalEvent 257.
 */
package com.netease.edu.study.account.login;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.account.AccountInstance;
import com.netease.edu.study.account.login.activity.ActivityLoginWeibo;
import com.netease.edu.study.account.platformkey.PlatFormKeysItem;
import com.netease.edu.study.account.request.AccountRequestManager;
import com.netease.edu.study.account.request.params.MemberLogonParams;
import com.netease.edu.study.account.request.params.WeiboGetAccessTokenParam;
import com.netease.edu.study.account.request.result.ThirdWeiboAccessTokenResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

import de.greenrobot.event.EventBus;

public class WeiboWebLogin extends AbstractLogin implements ILogin {
    private String accessToken;
    private String uid;
    private int requestId;

    public WeiboWebLogin(PlatFormKeysItem weiboKeys, Activity activity) {
        super(weiboKeys, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any result that carries data starts
        // the exchange. A null data, as when the web page is backed out of, does nothing here.
        if (data != null) {
            String code = data.getStringExtra("key_weibo_code");
            requestAccessToken(code);
        }
    }

    @Override
    public void login(ILoginListener loginListener) {
        super.login(loginListener);
        // Request code 100 is passed to the web activity, but onActivityResult above does not look
        // at it.
        ActivityLoginWeibo.start(getActivity(), platformKeys.getOauthUrl(),
                platformKeys.getRedirectUrl(), 100);
    }

    @Override
    protected void doLogin() {
        MemberLogonParams logonParam = new MemberLogonParams();
        logonParam.setLogonType(2);
        logonParam.setAppAuth(false);
        // Both values come from the last token response and stay null if doLogin runs before any
        // response.
        logonParam.setXParam(accessToken, null);
        logonParam.setUserId(uid);
        memberLogon(logonParam, "WEIBO");
    }

    private void requestAccessToken(String code) {
        // An empty or null code is only logged: no failure event is posted and no tracking is done
        // on this path.
        if (StringUtil.isEmpty(code)) {
            NTLog.error("WeiboWebLogin", "code is null");
        } else {
            WeiboGetAccessTokenParam param = new WeiboGetAccessTokenParam();
            param.setCode(code);
            param.setAppId(platformKeys.getAppId());
            param.setAppSecret(platformKeys.getAppSecret());
            param.setGrantType(platformKeys.getGrantType());
            param.setRedirectUrl(platformKeys.getRedirectUrl());

            requestId = AccountRequestManager.getInstance().getWeiboAccessToken(
                    new Response.Listener<ThirdWeiboAccessTokenResult>() {
                        @Override
                        public void onResponse(ThirdWeiboAccessTokenResult response) {
                            NTLog.debug("WeiboWebLogin", "uid=" + response.getUid());
                            // The fields are set before doLogin because doLogin reads them rather
                            // than taking parameters.
                            accessToken = response.getAccessToken();
                            uid = response.getUid();
                            doLogin();
                        }
                    }, new StudyErrorListenerImp("WeiboWebLogin") {
                        @Override
                        public void onError(int errorCode, String serverErrorMessage,
                                                   VolleyError error, boolean requireRetry) {
                            NTLog.error("WeiboWebLogin", "doGetWeiboToken failed" + error.getMessage());
                            AccountInstance.getInstance().getTracker().trackLoginFailed("WEIBO");
                            // This is the same event number the web login activities post when the
                            // user backs out.
                            EventBus.getDefault().post(new GlobalEvent(257));
                        }
                    }, param
            );

        }
    }
}
