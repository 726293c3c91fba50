/*
 * Builds and queues the account module's network requests. Backend calls use StudyRequestBase
 * subclasses that supply a parameter map, while the Weibo token exchange is a plain Volley Request
 * that parses its own JSON. Every request is handed to the shared RequestManager, whose returned
 * id can later go to cancelRequest. The first getInstance also registers a business-error handler
 * that turns failures of the bind-phone and send-verify-code URLs into their own error classes.
 */
package com.netease.edu.study.account.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonElement;
import com.netease.edu.study.account.platformkey.PlatFormKeysManager;
import com.netease.edu.study.account.request.error.AccountPhoneBindError;
import com.netease.edu.study.account.request.error.EnterprisePhoneVerifyCodeError;
import com.netease.edu.study.account.request.params.MemberLogonParams;
import com.netease.edu.study.account.request.params.WeiboGetAccessTokenParam;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.account.request.result.PostBindResult;
import com.netease.edu.study.account.request.result.ThirdWeiboAccessTokenResult;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.encryption.MD5;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.scope.SceneScope;
import com.netease.loginapi.NEConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号模块的请求：登录后台（URS、第三方、企业账号、token）、绑定手机号、发送验证码、微博换 token
 */
public class AccountRequestManager implements IRequestManager {

    /**
     * Paths are relative; only requestMemberLogon and postBindPhone prefix them with the scene
     * scope string.
     */
    private static final String URL_MEMBER_LOGON = "/member/logon/v1";
    private static final String URL_ENTERPRISE_LOGON = "/member/enterpriseLogon/v1";
    private static final String URL_BIND_PHONE = "/member/bindPhone/v1";
    private static final String URL_SEND_PHONE_VERIFY_CODE = "/member/sendPhoneVerifyCode/v1";

    /**
     * Created lazily under the class lock in getInstance; creation also registers the error
     * handler, so registration happens only once.
     */
    private static AccountRequestManager instance;

    public static synchronized AccountRequestManager getInstance() {
        if (instance == null) {
            instance = new AccountRequestManager();
            StudyErrorFactory.registerErrorHandler(new IRequestBusinessErrorHandler() {
                @Override
                public VolleyError handleBusinessError(int sequence, String url, int errorCode, String message, JsonElement results) {
                    // Bind-phone URLs carry the scene-scope prefix, hence endsWith; the
                    // verify-code request uses the bare path, so equals suffices. A null url and
                    // any other URL return null here.
                    if (url != null && url.endsWith(URL_BIND_PHONE)) {
                        return new AccountPhoneBindError(sequence, url, message, errorCode, results);
                    } else if (URL_SEND_PHONE_VERIFY_CODE.equals(url)) {
                        return new EnterprisePhoneVerifyCodeError(sequence, url, message, errorCode, results);
                    }
                    return null;
                }
            });
        }
        return instance;
    }

    /**
     * URS 登录成功后，以 URS 登录态登录后台
     */
    public int requestMemberLogon(SceneScope sceneScope, Response.Listener<MemberLogonResult> listener,
                                  StudyErrorListener errorListener) {
        // Sends the URS token and user name read at call time, under the scene-scoped path.
        return addRequest(new MemberLogonRequest(SceneScope.getScopeString(sceneScope) + URL_MEMBER_LOGON,
                getUrsParams(), listener, errorListener));
    }

    /**
     * 以第三方账号凭证登录后台
     */
    public int memberLogon(MemberLogonParams params, Response.Listener<MemberLogonResult> listener,
                           StudyErrorListener errorListener) {
        // toMap keeps null values for unset fields, such as xSecret for QQ and WeChat.
        return addRequest(new MemberLogonRequest(URL_MEMBER_LOGON, params.toMap(), listener, errorListener));
    }

    /**
     * 以登录凭证 pToken 登录后台
     */
    public int memberLogonByToken(String pToken, Response.Listener<MemberLogonResult> listener,
                                  StudyErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pToken", pToken);
        // Only pToken is sent, under the unprefixed path.
        return addRequest(new MemberLogonRequest(URL_MEMBER_LOGON, params, listener, errorListener));
    }

    /**
     * 企业账号（或企业手机号）登录，密码以 MD5(MD5(编码后的登录账号 + 密码)) 发送
     */
    public int enterpriseLogon(String loginId, String password, long providerId, long siteId, int loginWay,
                               String loginWaySets, Response.Listener<MemberLogonResult> listener,
                               StudyErrorListener errorListener) {
        // Falls back to the raw id only if encoding throws.
        String encodedLoginId = loginId;
        try {
            encodedLoginId = URLEncoder.encode(loginId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是支持
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", loginId);
        // The hash uses the URL-encoded id, while loginId itself is sent raw. For loginId "a@b"
        // and password "p", the hashed input is "a%40bp"; it is hashed once, and the bytes of that
        // digest string are hashed again.
        params.put("password", MD5.encode(MD5.encode((encodedLoginId + password).getBytes()).getBytes()));
        params.put("providerId", String.valueOf(providerId));
        params.put("siteId", String.valueOf(siteId));
        params.put("loginWay", String.valueOf(loginWay));
        // loginWaySets is put as given, so a null stays null in the map.
        params.put("loginWaySets", loginWaySets);
        return addRequest(new MemberLogonRequest(URL_ENTERPRISE_LOGON, params, listener, errorListener));
    }

    /**
     * 短信验证通过后，把 URS 手机号账号绑定到当前登录用户
     */
    public int postBindPhone(SceneScope sceneScope, Response.Listener<PostBindResult> listener,
                             StudyErrorListener errorListener) {
        // URS credentials are read once when the request is built and captured by the anonymous
        // request, not read again when it is sent.
        final Map<String, String> params = getUrsParams();
        return addRequest(new StudyRequestBase<PostBindResult>(SceneScope.getScopeString(sceneScope) + URL_BIND_PHONE,
                listener, errorListener) {
            @Override
            protected Map<String, String> getRequestParams() {
                return params;
            }
        });
    }

    /**
     * 企业版手机号登录：给手机号发送登录验证码
     */
    public int sendPhoneVerifyCode(String phone, long providerId, StudyErrorListener errorListener) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("providerId", String.valueOf(providerId));
        // No success listener is given, so the caller learns only of errors, which for this path
        // become EnterprisePhoneVerifyCodeError.
        return addRequest(new StudyRequestBase<Void>(URL_SEND_PHONE_VERIFY_CODE, null, errorListener) {
            @Override
            protected Map<String, String> getRequestParams() {
                return params;
            }
        });
    }

    /**
     * 向微博开放平台用授权码换取 access token
     */
    public int getWeiboAccessToken(final Response.Listener<ThirdWeiboAccessTokenResult> listener,
                                   StudyErrorListener errorListener, final WeiboGetAccessTokenParam param) {
        // Posts straight to the Weibo token URL as a plain Volley request, so the body is parsed
        // here rather than by StudyRequestBase.
        return addRequest(new Request<ThirdWeiboAccessTokenResult>(Request.Method.POST,
                PlatFormKeysManager.getWeiboKeys().getTokenUrl(), errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return param.toMap();
            }

            @Override
            protected Response<ThirdWeiboAccessTokenResult> parseNetworkResponse(NetworkResponse response) {
                ThirdWeiboAccessTokenResult result = new LegalModelParser().fromJson(
                        new String(response.data), ThirdWeiboAccessTokenResult.class);
                // A null parse result becomes a ParseError, so the error listener is called
                // instead of the success one.
                if (result == null) {
                    return Response.error(new ParseError(response));
                }
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(ThirdWeiboAccessTokenResult response) {
                listener.onResponse(response);
            }
        });
    }

    @Override
    public void cancelRequest(int requestId) {
        // Takes the id returned by any request method here.
        RequestManager.getInstance().cancelRequest(requestId);
    }

    private int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    /**
     * URS SDK 保存的当前 URS 登录态
     */
    private static Map<String, String> getUrsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ursToken", NEConfig.getToken());
        params.put("ursUserName", NEConfig.getUsername());
        return params;
    }

    /**
     * Shared request for the member-logon paths and enterprise logon. It returns the map it was
     * given, so the map's contents decide the logon kind.
     */
    private static class MemberLogonRequest extends StudyRequestBase<MemberLogonResult> {

        private Map<String, String> params;

        MemberLogonRequest(String url, Map<String, String> params, Response.Listener<MemberLogonResult> listener,
                           StudyErrorListener errorListener) {
            super(url, listener, errorListener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getRequestParams() {
            return params;
        }
    }
}
