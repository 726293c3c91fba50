/*
 * Holds the message module's shared singleton: the app-provided scope, the request URLs and the
 * push logic. getInstance creates the object lazily and fills in the scope from manifest metadata
 * when it is still missing. Other classes reach config, scope and push logic only through it.
 */
package com.netease.edu.study.message.module;

import com.netease.edu.study.message.module.scope.IMessageScope;
import com.netease.edu.study.message.module.scope.IMessageUrl;
import com.netease.edu.study.message.module.scope.config.IMessageConfig;
import com.netease.edu.study.message.pushmessage.IPushMessageLogic;
import com.netease.edu.study.message.pushmessage.PushMessageLogicDefault;
import com.netease.edu.study.message.request.common.MessageRequestUrl;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ManifestDIParser;

/**
 * 消息模块入口
 */
public class MessageInstance {

    /**
     * Created on the first getInstance call and kept for the app's lifetime.
     */
    private static MessageInstance instance;
    // 入参配置
    private IMessageScope scope;
    /**
     * URL and push implementations are fixed at construction; only the scope is injected.
     */
    private IMessageUrl customUrl = new MessageRequestUrl();
    private IPushMessageLogic pushMessageLogic = new PushMessageLogicDefault();

    /**
     * 没有依赖项时每次调用都再尝试Manifest MetaData注入
     */
    public static synchronized MessageInstance getInstance() {
        if (instance == null) {
            instance = new MessageInstance();
        }
        // Runs on every call while the scope is null, so injection is retried until it succeeds,
        // logging a warning on each failure.
        if (instance.scope == null) {
            instance.scope = ManifestDIParser.getImplementation(IMessageScope.class.getName(), IMessageScope.class);
            if (instance.scope == null) {
                NTLog.warn("MessageInstance", "尝试Manifest MetaData注入未成功");
            }
        }
        return instance;
    }

    private MessageInstance() {
    }

    public IMessageScope getMessageScope() {
        return scope;
    }

    public IMessageConfig getConfig() {
        // Throws if the scope could not be injected, as there is no fallback config.
        return scope.getConfig();
    }

    public IMessageUrl getCustomUrl() {
        return customUrl;
    }

    public IPushMessageLogic getPushMessageLogic() {
        return pushMessageLogic;
    }
}
