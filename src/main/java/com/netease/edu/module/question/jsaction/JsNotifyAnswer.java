/*
 * Handles the "notifyAnswer" message by posting a QuestionEvent of type 0, which carries the
 * parsed parameters, on the question module's event bus.
 */
package com.netease.edu.module.question.jsaction;

import android.content.Context;

import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;

/**
 * Description: Js通知答案，发送答题事件
 */
public class JsNotifyAnswer extends ActionBase<JsNotifyAnswer.Params> {

    @Override
    String getActionName() {
        return "notifyAnswer";
    }

    @Override
    boolean handle(Context context, Params params) {
        boolean doneHandle = false;

        // Null params, or a questionId of 0 or less, post nothing and return false. For example, a
        // message whose JSON lacks questionId parses to 0 and is rejected.
        if (params != null && params.check()) {
            QuestionEvent event = new QuestionEvent(0, params);
            QuestionInstance.getInstance().getEventBus().post(event);

            doneHandle = true;
        }

        return doneHandle;
    }

    public static class Params extends ParamBase {
        public long questionId;

        public long questionType;

        public String content;

        @Override
        public boolean check() {
            return questionId > 0;
        }
    }
}
