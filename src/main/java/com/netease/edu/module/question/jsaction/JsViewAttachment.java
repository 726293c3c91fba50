/*
 * Handles the "viewAttachment" message by posting a QuestionEvent of type 2 on the module's event
 * bus. The event carries the attachment's id, type, name, url, nosKey and size as parsed.
 */
package com.netease.edu.module.question.jsaction;

import android.content.Context;
import android.text.TextUtils;

import com.netease.edu.module.question.module.QuestionEvent;
import com.netease.edu.module.question.module.QuestionInstance;

/**
 * Description: Js发送查看附件的事件
 */

public class JsViewAttachment extends ActionBase<JsViewAttachment.Params> {

    @Override
    String getActionName() {
        return "viewAttachment";
    }

    @Override
    boolean handle(Context context, Params params) {
        boolean hasHandled = false;
        // Nothing is posted unless check passes, and in that case false is returned.
        if (params != null && params.check()) {
            QuestionEvent event = new QuestionEvent(2, params);
            QuestionInstance.getInstance().getEventBus().post(event);

            hasHandled = true;
        }

        return hasHandled;
    }

    public static class Params extends ParamBase {
        public long id;

        public int type;

        public String name;

        public String url;

        public String nosKey;

        // 文件大小
        public long size;

        @Override
        public boolean check() {
            // Needs both a positive id and a non-empty url. For example, id 5 with an empty url is
            // rejected, and id 0 with any url is rejected too.
            return (id > 0 && !TextUtils.isEmpty(url));
        }
    }
}
