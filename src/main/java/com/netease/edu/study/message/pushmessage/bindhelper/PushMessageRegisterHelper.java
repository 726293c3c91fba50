/*
 * Registers the push token with the server, then binds the logged-in user to it with a signed
 * request, and unbinds on demand. Binding runs register token, fetch signature, bind push, and
 * each step starts the next one from its success callback. A failure stops the chain until a later
 * updateToken or bindUser call. The token, the bound flag, the cached signature and a pending uid
 * are shared by these callbacks, so a bindUser made before any token arrives is kept and carried
 * out once updateToken supplies a token.
 */
package com.netease.edu.study.message.pushmessage.bindhelper;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.message.logic.OnUnbindResultListener;
import com.netease.edu.study.message.module.MessageInstance;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.message.request.result.PushGetSignatureResult;
import com.netease.edu.study.message.statistics.PushStatistics;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.log.NTLog;

import java.lang.ref.WeakReference;

/**
 * 推送服务注册和绑定用户的逻辑
 */
public class PushMessageRegisterHelper implements IPushMessageRegisterHelper {
    private PushGetSignatureResult signatureResult;
    /**
     * True once the current token is registered with the server; it is cleared whenever a
     * different non-empty token arrives.
     */
    private boolean bound = false;
    private String token = "";
    /**
     * Holds the uid from a bindUser made before the token was registered. unbindUser clears it, so
     * a later token update registers without binding.
     */
    private String pendingUid = "";

    private WeakReference<OnUnbindResultListener> unbindListener;

    @Override
    public void updateToken(String newToken) {
        // An empty or unchanged token keeps the current state, and only a new non-empty token
        // resets bound. For example, "t1" arriving after "t1" changes nothing, while "t2" clears
        // bound and forces a new registration.
        if (!this.token.equals(newToken) && !TextUtils.isEmpty(newToken)) {
            bound = false;
            token = newToken;
        }

        // Runs on every call while bound is false, so a repeat call retries a failed registration.
        // A uid kept by an earlier bindUser is passed on so the bind follows; an empty uid means
        // register only, with no bind afterwards.
        if (!bound && !TextUtils.isEmpty(token)) {
            registerToken(pendingUid);
        }

    }

    /**
     * With an empty token this does nothing, so binding waits for updateToken. On success, the
     * signature and bind steps follow only when uid is non-empty.
     */
    private void registerToken(final String uid) {
        if (!TextUtils.isEmpty(token)) {
            MessageRequestManager.getInstance().registerPush(token,
                    new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            bound = true;
                            NTLog.log("PushMessageRegisterHelper", "register token success : " + token);
                            if (!TextUtils.isEmpty(uid)) {
                                requestSignature(uid);
                            }
                        }
                    },
                    new StudyErrorListenerImp("PushMessageRegisterHelper") {
                        @Override
                        public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip) {
                            super.onError(errorCode, tip, error, false);
                            NTLog.log("PushMessageRegisterHelper", "register token fail : " + token);
                        }
                    }
            );
        }
    }


    private void requestSignature(final String uid) {
        // A cached signature that still passes check is reused; otherwise a new one is fetched,
        // and bindUser runs from that fetch's callback.
        if (needsSignature()) {
            MessageRequestManager.getInstance().requestPushSignature(new Response.Listener<PushGetSignatureResult>() {
                        @Override
                        public void onResponse(PushGetSignatureResult result) {
                            signatureResult = result;
                            NTLog.log("PushMessageRegisterHelper", "get signature success");
                            if (!TextUtils.isEmpty(uid)) {
                                bindUser(uid);
                            }
                        }
                    },
                    new StudyErrorListenerImp("PushMessageRegisterHelper") {
                        @Override
                        public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip) {
                            super.onError(errorCode, tip, error, false);
                            NTLog.log("PushMessageRegisterHelper", "get signature fail ");
                        }
                    }
            );
        } else {
            //有签名数据，直接绑定用户
            if (!TextUtils.isEmpty(uid)) {
                bindUser(uid);
            }
        }
    }

    @Override
    public void bindUser(final String uid) {
        // A direct bind needs both a registered token and a valid signature. The uid argument only
        // decides whether to continue; the request itself sends getUid() from the login data
        // together with the stored token.
        if (isSignatureValid()) {
            // 已有签名信息，直接绑定
            MessageRequestManager.getInstance().bindPush(getUid(), signatureResult.getNonce(),
                    signatureResult.getSignature(),
                    token,
                    new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            NTLog.log("PushMessageRegisterHelper", "bind user success ");

                            // The bind is reported as finished on both outcomes, but as a success
                            // only here.
                            PushStatistics.getInstance().onBindFinished();
                            PushStatistics.getInstance().onBindSuccess("XIAOMI");
                        }

                    },
                    new StudyErrorListenerImp("PushMessageRegisterHelper") {
                        @Override
                        public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip) {
                            super.onError(errorCode, tip, error, false);
                            NTLog.log("PushMessageRegisterHelper", "bind user fail ");

                            PushStatistics.getInstance().onBindFinished();
                        }
                    }
            );

        } else if (!bound) {
            //未绑定pushToken 先注册pushToken 然后拿签名 最后绑定用户信息
            pendingUid = uid;
            registerToken(uid);
        } else {
            //已经注册上token
            requestSignature(uid);
        }
    }


    @Override
    public void unbindUser() {
        // The cached signature is dropped before the request, so the next bind fetches a new one.
        signatureResult = null;
        unbindUser(null);
    }

    public void unbindUser(final OnUnbindResultListener listener) {
        // The listener is held weakly, so a collected or null listener gets no result;
        // unbindUser() passes null and therefore hears nothing.
        unbindListener = new WeakReference<>(listener);
        pendingUid = "";
        // The server is asked to unbind getUid(), which is the current login account, or an empty
        // string when no account is logged in.
        MessageRequestManager.getInstance().unbindPush(getUid(),
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        NTLog.log("PushMessageRegisterHelper", "unbind user success ");
                        signatureResult = null;
                        if (unbindListener != null && unbindListener.get() != null) {
                            unbindListener.get().onUnbindResult(true);
                        }
                    }
                },
                new StudyErrorListenerImp("PushMessageRegisterHelper") {
                    @Override
                    public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip) {
                        super.onError(errorCode, tip, error, false);
                        NTLog.log("PushMessageRegisterHelper", "unbind user fail ");
                        signatureResult = null;
                        if (unbindListener != null && unbindListener.get() != null) {
                            unbindListener.get().onUnbindResult(false);
                        }
                    }
                }
        );
    }

    /**
     * 签名信息无效 需要请求签名接口
     */
    private boolean needsSignature() {
        return (signatureResult == null || !signatureResult.check());
    }

    /**
     * 签名信息有效
     */
    private boolean isSignatureValid() {
        return (bound && signatureResult != null && signatureResult.check());
    }

    public static String getUid() {
        AccountData accountData = MessageInstance.getInstance().getMessageScope().getLoginAccountData();
        // The numeric uid is turned into its decimal string, so 12345 becomes "12345".
        return accountData != null ? ("" + accountData.getUidLong()) : "";
    }

}
