/*
 * Wraps a reply-detail response: a reply plus an optional comment. check accepts the result only
 * when the reply is present. Each derived getter reads the reply and gives 0 or false without one.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.CommentDto;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

/**
 * 回复详情
 */
public class GetReplyDetailResult implements LegalModel, NoProguard {
    private CommentDto commentMobVo;
    private ReplyDto   replyMobVo;

    @Override
    public boolean check() {
        return replyMobVo != null;
    }

    public ReplyDto getReplyDto() {
        return replyMobVo;
    }

    /**
     * 0 stands for a missing reply.
     */
    public long getPostId() {
        return replyMobVo == null ? 0 : replyMobVo.getPostId();
    }

    public CommentDto getCommentDto() {
        return commentMobVo;
    }

    public void setCommentDto(CommentDto iMCommentMobVo) {
        commentMobVo = iMCommentMobVo;
    }

    public boolean isBoardHasClosed() {
        return replyMobVo != null ? replyMobVo.isBoardHasClosed() : false;
    }

    public boolean isHasBanned() {
        return replyMobVo != null ? replyMobVo.isHasBanned() : false;
    }

    public boolean isTermHasClosed() {
        return replyMobVo != null ? replyMobVo.isTermHasClosed() : false;
    }

    public boolean isAllowLeanerPost() {
        return replyMobVo != null ? replyMobVo.isAllowLeanerPost() : false;
    }

    public boolean isTagAgree() { // 是否表彰 1表示表彰
        return replyMobVo != null ? replyMobVo.getTagAgree() == 1 : false;
    }

    public boolean isLessonUnitOrEliteForum() {
        // Same rule as the post-detail result: board type 3 or 10, and false without a reply.
        return replyMobVo != null && (replyMobVo.getForumBoardType() == 3 || replyMobVo.getForumBoardType() == 10);
    }
}
