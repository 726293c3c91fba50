/*
 * Bridge plugin registered under the name "postAnswer". It receives a Params message from the page
 * and forwards the question id and answer to the quiz module from ModuleFactory.
 */
package com.netease.edu.study.enterprise.jsplugin;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.framework.util.NoProguard;

/**
 * 网页答题卡提交某题的答案，交给测验模块更新对应题目
 */
public class JsPostAnswer extends AbstractJsPlugin<JsPostAnswer.Params> {

    @Override
    public void onMessage(Params message) {
        // Null messages are dropped, so the quiz module is never called without a question id.
        if (message == null) {
            return;
        }
        ModuleFactory.getInstance().getQuizModule().postAnswer(message.questionId, message.answer);
    }

    @Override
    public String getPluginName() {
        return "postAnswer";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard {
        long questionId;

        String answer;
    }
}
