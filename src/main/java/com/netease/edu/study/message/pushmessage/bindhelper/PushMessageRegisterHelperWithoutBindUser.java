/*
 * Registers the push token by binding it to the account named in a server signature, with no
 * logged-in uid involved. updateToken starts a signature fetch, and its callback passes the
 * returned account, nonce and signature, plus the token, to the bind request. Unbinding uses the
 * account from the cached signature; when none is cached, it first fetches a signature and then
 * unbinds from that callback. The cached signature and the weakly held unbind listener are shared
 * across these asynchronous callbacks.
 */
package com.netease.edu.study.message.pushmessage.bindhelper;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.message.logic.OnUnbindResultListener;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.message.request.result.PushGetSignatureResult;
import com.netease.edu.study.message.statistics.PushStatistics;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.log.NTLog;

import java.lang.ref.WeakReference;

/**
 * 推送服务注册和绑定用户的逻辑<br/>
 * <br/>
 * 绑定的账号取自签名接口的返回
 */
public class PushMessageRegisterHelperWithoutBindUser implements IPushMessageRegisterHelper
{
    private PushGetSignatureResult signatureResult;
    private boolean bound = false;
    private String token = "";

    private WeakReference<OnUnbindResultListener> unbindListener;

    @Override
    public void updateToken(String newToken)
    {
        // Only a new non-empty token replaces the stored one, so an empty or repeated value keeps
        // the current token and bound state.
        if (!this.token.equals(newToken) && !TextUtils.isEmpty(newToken))
        {
            bound = false;
            token = newToken;
        }

        // The stored token, not the argument, is handed on, so a call with an empty value still
        // runs with the last non-empty token while bound is false.
        if (!bound && !TextUtils.isEmpty(token))
        {
            fetchSignatureAndBind(token);
        }
    }

    /**
     * The parameter receives the push token, which is forwarded as the fourth bind argument. A
     * failed fetch only logs and leaves no signature cached.
     */
    private void fetchSignatureAndBind(final String uid)
    {
        NTLog.log("PushMessageRegisterHelper", "开始向服务器获取签名");
        MessageRequestManager.getInstance().requestPushSignature(
                new Response.Listener<PushGetSignatureResult>()
                {
                    @Override
                    public void onResponse(PushGetSignatureResult result)
                    {
                        signatureResult = result;
                        NTLog.log("PushMessageRegisterHelper", "get signature success");
                        // A null result is still cached, so a later unbind fetches a new
                        // signature.
                        if (signatureResult != null)
                        {
                            bindAccount(signatureResult.getAccount(), uid);
                        }
                    }
                },
                new StudyErrorListenerImp("PushMessageRegisterHelper")
                {
                    @Override
                    public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip)
                    {
                        super.onError(errorCode, tip, error, false);
                        NTLog.log("PushMessageRegisterHelper", "get signature fail ");
                    }
                }
        );
    }

    private void bindAccount(String account, String uid)
    {
        NTLog.log("PushMessageRegisterHelper", "开始绑定用户");
        // A null token skips the request without any log or callback, and bindPush receives the
        // signature's account instead of a login uid.
        if (uid != null)
        {
            // 已有签名信息，直接绑定
            MessageRequestManager.getInstance().bindPush(account, signatureResult.getNonce(),
                    signatureResult.getSignature(),
                    uid,
                    new Response.Listener<Void>()
                    {
                        @Override
                        public void onResponse(Void response)
                        {
                            NTLog.log("PushMessageRegisterHelper", "bind user success ");

                            // The bind is reported as finished on both outcomes, but as a success
                            // only on this path.
                            PushStatistics.getInstance().onBindFinished();
                            PushStatistics.getInstance().onBindSuccess("XIAOMI");
                        }

                    },
                    new StudyErrorListenerImp("PushMessageRegisterHelper")
                    {
                        @Override
                        public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip)
                        {
                            super.onError(errorCode, tip, error, false);
                            NTLog.log("PushMessageRegisterHelper", "bind user fail ");

                            PushStatistics.getInstance().onBindFinished();
                        }
                    }
            );

        }

    }

    /**
     * Fetches a fresh signature, then calls unbindUser again with the listener still held. Because
     * the signature is now cached, that second call sends the unbind request. An empty account in
     * the result ends the chain without calling the listener.
     */
    private void fetchSignatureAndUnbind()
    {
        NTLog.log("PushMessageRegisterHelper", "开始解绑用户");
        MessageRequestManager.getInstance().requestPushSignature(
                new Response.Listener<PushGetSignatureResult>()
                {
                    @Override
                    public void onResponse(PushGetSignatureResult result)
                    {
                        signatureResult = result;
                        NTLog.log("PushMessageRegisterHelper", "get signature success");
                        if (signatureResult != null && !TextUtils.isEmpty(signatureResult.getAccount()))
                        {
                            unbindUser(unbindListener != null ? unbindListener.get() : null);
                        }
                    }
                },
                new StudyErrorListenerImp("PushMessageRegisterHelper")
                {
                    @Override
                    public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip)
                    {
                        super.onError(errorCode, tip, error, false);
                        NTLog.log("PushMessageRegisterHelper", "get signature fail ");
                        // A failed fetch reports false to the listener if the listener is still
                        // reachable.
                        if (unbindListener != null && unbindListener.get() != null)
                        {
                            unbindListener.get().onUnbindResult(false);
                        }
                    }
                }
        );
    }

    /**
     * Binding is driven entirely by updateToken, so this call has no effect.
     */
    @Override
    public void bindUser(String uid)
    {
        //标准版不会调用这里
    }

    @Override
    public void unbindUser()
    {
        // Passing null means no listener is told the result.
        unbindUser(null);
    }

    public void unbindUser(final OnUnbindResultListener listener)
    {
        // The listener is held weakly and replaces any earlier one, so only the latest caller
        // hears the result, and only while that caller is still reachable.
        unbindListener = new WeakReference<>(listener);

        if (signatureResult == null)
        {
            //没有拿到过签名信息，需要重新获取签名，拿到签名后自动解绑
            fetchSignatureAndUnbind();
        }
        else
        {
            // Both outcomes clear the cached signature, so the next unbind fetches a new signature
            // first.
            MessageRequestManager.getInstance().unbindPush(signatureResult.getAccount(),
                new Response.Listener<Void>()
                {
                    @Override
                    public void onResponse(Void response)
                    {
                        NTLog.log("PushMessageRegisterHelper", "unbind user success ");
                        signatureResult = null;
                        if (unbindListener != null && unbindListener.get() != null)
                        {
                            unbindListener.get().onUnbindResult(true);
                        }
                    }
                },
                new StudyErrorListenerImp("PushMessageRegisterHelper")
                {
                    @Override
                    public void onError(int errorCode, String tip, VolleyError error, boolean shouldShowErrorTip)
                    {
                        super.onError(errorCode, tip, error, false);
                        NTLog.log("PushMessageRegisterHelper", "unbind user fail ");
                        signatureResult = null;
                        if (unbindListener != null && unbindListener.get() != null)
                        {
                            unbindListener.get().onUnbindResult(false);
                        }
                    }
                }
        );
        }
    }

}
