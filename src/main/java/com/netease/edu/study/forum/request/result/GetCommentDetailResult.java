/*
 * Wraps a comment-detail response holding a comment and its reply. Each is-method reads a flag
 * from the comment and answers false when the comment is absent, so callers get a default instead
 * of a null pointer.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.CommentDto;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

public class GetCommentDetailResult implements LegalModel, NoProguard{

	private CommentDto replyMobVo;
    private ReplyDto reply;
    
    @Override
    public boolean check() {
        return true;
    }

    public CommentDto getComment(){
        return replyMobVo;
    }

    public ReplyDto getReply(){
        return reply;
    }

    public void setReply(ReplyDto mReply){
        reply = mReply;
    }
    
    public boolean isBoardHasClosed() {
        return replyMobVo!= null ? replyMobVo.isBoardHasClosed() : false;
    }
    
    public boolean isHasBanned() {
        return replyMobVo != null ? replyMobVo.isHasBanned(): false;
    }
    
    public boolean isTermHasClosed() {
        return replyMobVo != null ? replyMobVo.isTermHasClosed(): false;
    }
    
    public boolean isAllowLeanerPost() {
        return replyMobVo != null ? replyMobVo.isAllowLeanerPost(): false;
    }
    
    public boolean isTagAgree() {
        // Only a tag value of exactly 1 gives true; 0, 2 or any other value gives false.
        return replyMobVo != null ? replyMobVo.getTagAgree() == 1: false;
    }
    /**
     * 当前帖子是否在章节论坛内
     * @return true:单元论坛或精华论坛
     */
    public boolean isLessonUnitOrEliteForum() {
        // Board types 3 and 10 count; with a null comment the && stops early and gives false.
        return replyMobVo != null && (replyMobVo.getForumBoardType() == 3 
                || replyMobVo.getForumBoardType() == 10);
    }
	
}
