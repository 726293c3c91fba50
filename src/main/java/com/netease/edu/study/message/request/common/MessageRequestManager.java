package com.netease.edu.study.message.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.request.GetMessageListRequest;
import com.netease.edu.study.message.request.GetUnReadMessageCountRequest;
import com.netease.edu.study.message.request.HasUnReadMessageRequest;
import com.netease.edu.study.message.request.MarkMessageAsReadByGroupRequest;
import com.netease.edu.study.message.request.MarkMessageAsReadByIdRequest;
import com.netease.edu.study.message.request.pushrequest.PushBindingRequest;
import com.netease.edu.study.message.request.pushrequest.PushGetSignatureRequest;
import com.netease.edu.study.message.request.pushrequest.PushRegisterRequest;
import com.netease.edu.study.message.request.pushrequest.PushUnbindingRequest;
import com.netease.edu.study.message.request.result.GetMessageListResult;
import com.netease.edu.study.message.request.result.GetUnReadMessageCountResult;
import com.netease.edu.study.message.request.result.HasUnReadMessageResult;
import com.netease.edu.study.message.request.result.PushGetSignatureResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class MessageRequestManager {

    private static MessageRequestManager instance;

    public static synchronized MessageRequestManager getInstance() {
        if (instance == null) {
            instance = new MessageRequestManager();
        }
        return instance;
    }

    private int executeRequest(Request<?> request) {
        RequestManager requestManager = RequestManager.getInstance();
        return requestManager.addRequest(request);
    }

    /**
     * 是否拥有未读消息
     */
    public int requestHasUnReadMessage(Response.Listener<HasUnReadMessageResult> listener,
                           StudyErrorListenerImp errorListener) {
        HasUnReadMessageRequest request = new HasUnReadMessageRequest(listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 获取消息列表
     *
     * @param group 消息类型
     */
    public int requestMessageList(MessageTypeGroup group,
                                  int pageIndex,
                              Response.Listener<GetMessageListResult> listener,
                              StudyErrorListenerImp errorListener) {
        GetMessageListRequest request = new GetMessageListRequest(group, pageIndex, listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 获取未读消息数
     */
    public int requestUnReadMessageCount(Response.Listener<GetUnReadMessageCountResult> listener,
                               StudyErrorListenerImp errorListener) {
        GetUnReadMessageCountRequest request = new GetUnReadMessageCountRequest(listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 设置为指定消息类型的消息已读
     *
     * @param group 消息类型
     */
    public int markMessageAsReadByGroup(MessageTypeGroup group,
                             Response.Listener<Void> listener,
                             StudyErrorListenerImp errorListener) {
        MarkMessageAsReadByGroupRequest request = new MarkMessageAsReadByGroupRequest(group, listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 设置某条消息为已读
     *
     * @param messageId 消息id
     * @param group     消息类型
     */
    public int markMessageAsReadById(long messageId,
                          MessageTypeGroup group,
                          Response.Listener<Void> listener,
                          StudyErrorListenerImp errorListener) {
        MarkMessageAsReadByIdRequest request = new MarkMessageAsReadByIdRequest(messageId, group, listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 注册消息推送
     *
     * @param deviceToken push token
     */
    public int registerPush(String deviceToken,
                                 Response.Listener<Void> listener,
                                 StudyErrorListenerImp errorListener) {
        PushRegisterRequest request = new PushRegisterRequest(deviceToken, listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 获取消息推送服务的签名
     */
    public int requestPushSignature(Response.Listener<PushGetSignatureResult> listener,
                           StudyErrorListenerImp errorListener) {
        PushGetSignatureRequest request = new PushGetSignatureRequest(listener, errorListener);
        return executeRequest(request);
    }

    /**
     * 绑定消息推送
     *
     * @param account     消息推送账户
     * @param nonce       随机数
     * @param signature   签名
     * @param deviceToken push token
     */
    public int bindPush(String account,
                             String nonce,
                             String signature,
                             String deviceToken,
                             Response.Listener<Void> listener,
                             StudyErrorListenerImp errorListener) {
        PushBindingRequest bindingRequest = new PushBindingRequest(account, nonce, signature, deviceToken, listener, errorListener);
        return executeRequest(bindingRequest);
    }

    /**
     * 解绑消息推送
     *
     * @param account 消息推送账户
     */
    public int unbindPush(String account,
                               Response.Listener<Void> listener,
                               StudyErrorListenerImp errorListener) {
        PushUnbindingRequest unbindingRequest = new PushUnbindingRequest(account, listener, errorListener);
        return executeRequest(unbindingRequest);
    }
}
