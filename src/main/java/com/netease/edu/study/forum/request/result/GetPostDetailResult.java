/*
 * Wraps a post-detail response: a post plus an optional reply. Each flag getter and setter goes
 * through the post, reading false and ignoring writes when there is no post. check accepts the
 * result only when a post is present.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.edu.study.forum.model.PostDto;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

public class GetPostDetailResult implements LegalModel, NoProguard {
    private PostDto postMobVo;
    private ReplyDto replyMobVo;

    @Override
    public boolean check() {
        return postMobVo != null;
    }

    public PostDto getPostDto(){
        return postMobVo;
    }

    public void setPostDto(PostDto iMPostMobVo){
        postMobVo = iMPostMobVo;
    }

    /**
     * 0 stands for a missing post, since there is no term id to read.
     */
    public long getTermId(){
        return postMobVo != null ? postMobVo.getTermId() : 0;
    }

    public ReplyDto getReplyDto(){
        return replyMobVo;
    }

    public void setReplyDto(ReplyDto imPostMobVo){
        replyMobVo = imPostMobVo;
    }

    public boolean isTermHasClosed() {
        return postMobVo != null ? postMobVo.isTermHasClosed() : false;
    }
    
    /**
     * Setters change the post object itself, so any other holder of the same post reference sees
     * the new value.
     */
    public void setTermHasClosed(boolean isTermHasClosed) {
         if (postMobVo != null){
             postMobVo.setTermHasClosed(isTermHasClosed);
         }
    }
    
    public boolean isBoardHasClosed() {
        return postMobVo!= null ? postMobVo.isBoardHasClosed() : false;
    }
    
    public void setBoardHasClosed(boolean isBoardHasClosed) {
        if(postMobVo != null)
        {
            postMobVo.setBoardHasClosed(isBoardHasClosed);
        }
    }
    
    public boolean isHasBanned() {
        return postMobVo != null ? postMobVo.isHasBanned(): false;
    }
    
    public boolean isAllowLeanerPost() {
        return postMobVo != null ? postMobVo.isAllowLeanerPost(): false;
    }
    
    /**
     * 当前帖子是否在章节论坛内
     * @return true:单元论坛或精华论坛
     */
    public boolean isLessonUnitOrEliteForum() {
        // Board types 3 and 10 both count; any other type, or a missing post, gives false.
        return postMobVo != null && (postMobVo.getBoardType() == 3 
                || postMobVo.getBoardType() == 10);
    }
    
    
    public void setHasBanned(boolean isHasBanned) {
        if(postMobVo != null)
        {
            postMobVo.setHasBanned(isHasBanned);
        }
    }

    /**
     * Returns the post's term id, the same value as getTermId, not a separate field.
     */
    public long getCourseId(){
        return postMobVo != null ? postMobVo.getTermId(): 0;
    }
}
