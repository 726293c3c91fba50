/*
 * Holds one instance each of the notify-answer, view-attachment and view-images actions. Every
 * message is offered to all three in that order, and each one ignores methods that are not its
 * own. The boolean results are discarded, so a handled message still reaches the later actions.
 */
package com.netease.edu.module.question.jsaction;

import android.content.Context;

import com.netease.edu.jsbridge.JSMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 将Js消息分发给各个操作
 */
public class JsMessageTranslator {
    private List<ActionBase> actions = new ArrayList<>();

    public JsMessageTranslator() {
        actions.add(new JsNotifyAnswer());
        actions.add(new JsViewAttachment());
        actions.add(new JsViewImages());
    }

    public void dispatch(Context context, JSMessage message) {
        for (ActionBase action : actions) {
            action.dispatch(context, message);
        }
    }
}
