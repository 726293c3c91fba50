/*
 * Sends a new forum topic. submit passes the content with uploaded image URLs applied to sendPost,
 * which sends title, content, forum, lesson, unit, type, tag and uploaded photos through
 * ForumRequestManager. Success notifies the handler with code 1 and posts a ForumEvent carrying
 * the new post id with its forum, type and unit; failures and errors notify with code 2 and a
 * message.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.ForumEvent;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.result.SendPostResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ResourcesUtils;

/**
 * 编辑话题页面逻辑
 */
public class EditPostLogic extends EditPageLogicBase {
    private long lessonId;
    private long forumId;
    private int postType;
    private long unitId;
    /**
     * Stays 0 unless setTagId is called before submit.
     */
    private long tagId;

    public EditPostLogic(Context context, Handler handler, long forumId, long unitId,
                         int postType, long lessonId) {
        super(context, handler);
        this.forumId = forumId;
        this.postType = postType;
        this.unitId = unitId;
        this.lessonId = lessonId;
    }

    @Override
    public void submit() {
        sendPost(convertContent(content));
    }

    private void sendPost(String content) {
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onResult(Object object) {
                // Only a SendPostResult counts as success; any other result, including null, is
                // reported with the failure text.
                if (object != null && object instanceof SendPostResult) {
                    SendPostResult result = (SendPostResult) object;
                    NTLog.log("EditPostLogic", "SEND POST SUCCESS");
                    notifyResult(1, ResourcesUtils.getString(R.string.forum_post_theme_success));
                    //更新话题列表
                    ForumEvent.ForumAddPostEventParams params = new ForumEvent.ForumAddPostEventParams();
                    params.forumId = forumId;
                    params.postType = postType;
                    params.postId = result.getPostId();
                    params.unitId = unitId;
                    ForumInstance.getInstance().getEventBus().post(new ForumEvent(1, params));
                } else {
                    notifyResult(2, ResourcesUtils.getString(R.string.forum_post_theme_failed));
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean showError) {
                if (error instanceof StudyBaseError) {
                    // A StudyBaseError shows its own message; other errors fall back to the
                    // generic failure text.
                    notifyResult(2, ((StudyBaseError) error).getMessage());
                } else {
                    notifyResult(2, ResourcesUtils.getString(R.string.forum_post_theme_failed));
                }
                return super.handleError(error, true);
            }
        };
        // The id is kept so cancelRequests can cancel this send.
        requestId = ForumRequestManager.getInstance().sendPost(title,
                content, forumId, lessonId, unitId, postType, tagId,
                getPhotoList(), callback);
        addCallback(callback);
    }

    /**
     * Allows the forum and lesson to change after construction; the new values are used by the
     * next submit.
     */
    public void setForumIds(long forumId,long lessonId) {
        this.forumId = forumId;
        this.lessonId = lessonId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
