/*
 * Sends a reply to one topic. submit applies the uploaded image URLs to the content and sends it
 * with the photo list through replyPost. The handler gets code 3 on success and code 4 on any
 * failure or error, and success also posts a ForumEvent.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

/**
 * 编辑回复页面逻辑
 */
public class EditReplyLogic extends EditPageLogicBase {
    // 话题id
    private long topicId;

    public EditReplyLogic(Context context, Handler handler, long topicId) {
        super(context, handler);
        this.topicId = topicId;
    }

    @Override
    public void submit() {
        String replyBody = convertContent(content);
        // A body that is empty after conversion fails at once with code 4 and sends no request.
        if (TextUtils.isEmpty(replyBody)) {
            notifyResult(4, ResourcesUtils.getString(R.string.forum_reply_failed));
        } else {
            sendReply(replyBody);
        }
    }

    private void sendReply(String content) {
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onResult(Object object) {
                // Only a ReplyDto result counts as success; anything else, including null, reports
                // failure.
                if (object != null && object instanceof ReplyDto) {
                    NTLog.log("EditReplyLogic", "REPLYP POST SUCCESS");
                    notifyResult(3, ResourcesUtils.getString(R.string.forum_reply_success));
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(2));
                } else {
                    notifyResult(4, ResourcesUtils.getString(R.string.forum_reply_failed));
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean showError) {
                if (error instanceof StudyBaseError) {
                    // A StudyBaseError shows its own message; other errors use the generic
                    // reply-failed text.
                    notifyResult(4, ((StudyBaseError) error).getMessage());
                } else {
                    notifyResult(4, ResourcesUtils.getString(R.string.forum_reply_failed));
                }
                return super.handleError(error, true);
            }
        };
        // Stored so cancelRequests can cancel the reply request.
        requestId = ForumRequestManager.getInstance().replyPost(
                topicId, content, getPhotoList(), callback);
        addCallback(callback);
    }
}
