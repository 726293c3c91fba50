/*
 * Holds one comment, a reply to a reply, almost entirely in fields inherited from ReplyDto.
 * Several accessors expose those fields under other names: the reply id reads replyerId, the
 * comment time reads replyTime, and the lector-or-assistant flag reads roleType. roleType also
 * drives getLectorOrAssistFlagString, isLector and isAssistant, while deleted drives isDeleted.
 */
package com.netease.edu.study.forum.model;

import com.netease.edu.study.forum.R;
import com.netease.framework.util.ResourcesUtils;

/**
 * 回复的回复VO
 *
 */
public class CommentDto extends ReplyDto {

    /**
     * The only field declared in this class; every other value lives in inherited fields.
     */
    private boolean hasVoteDown;//用户是否点过踩

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * getReplyId and setReplyId both work on the inherited replyerId field.
     */
    public long getReplyId() {
        return replyerId;
    }

    public void setReplyId(long replyId) {
        this.replyerId = replyId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getCountVote() {
        return countVote;
    }

    @Override
    public void setCountVote(Integer countVote) {
        this.countVote = countVote;
    }

    /**
     * Comment time is kept in the inherited replyTime field, so getCommentTime and setCommentTime
     * share it.
     */
    public long getCommentTime() {
        return replyTime;
    }

    public void setCommentTime(Long commentTime) {
        this.replyTime = commentTime;
    }

    @Override
    public int getDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setHasVoteUp(Boolean hasVoteUp) {
        this.hasVoteUp = hasVoteUp;
    }

    public void setHasVoteDown(Boolean hasVoteDown) {
        this.hasVoteDown = hasVoteDown;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    @Override
    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }


    @Override
    public int getTagAgree() {
        return tagAgree;
    }

    @Override
    public void setTagAgree(int tagAgree) {
        this.tagAgree = tagAgree;
    }

    public int getTagTop() {
        return tagTop;
    }

    public void setTagTop(int tagTop) {
        this.tagTop = tagTop;
    }

    public long getTagTopTime() {
        return tagTopTime;
    }

    public void setTagTopTime(long tagTopTime) {
        this.tagTopTime = tagTopTime;
    }

    /**
     * getLectorOrAssistFlag and setLectorOrAssistFlag work on the inherited roleType, the same
     * value that isLector and isAssistant test.
     */
    public int getLectorOrAssistFlag() {
        return roleType;
    }

    public void setLectorOrAssistFlag(int roleType) {
        this.roleType = roleType;
    }

    @Override
    public String getLectorOrAssistFlagString() {
        String roomTypeString = "";
        // Any role other than 0 or 1, for example 2, leaves the result as the empty string.
        switch (getLectorOrAssistFlag())
        {
            // 0：主讲  1：助教
            case 0:
                roomTypeString = ResourcesUtils.getString(R.string.forum_lecturer);
                break;
            case 1:
                roomTypeString = ResourcesUtils.getString(R.string.forum_assistant);
                break;
        }
        return roomTypeString;
    }

    /**
     * 是否是主讲
     */
    @Override
    public boolean isLector() {
        // Both role checks compare roleType directly, so a value such as 2 makes isLector and
        // isAssistant both false.
        return roleType == 0;
    }

    /**
     * 是否是助教
     */
    @Override
    public boolean isAssistant() {
        return roleType == 1;
    }

    @Override
    public boolean isDeleted(){
        // Only 1 counts as deleted; 0 or any other value returns false.
        return  getDeleted() == 1;
    }

    @Override
    public String toString() {
        // hasVoteDown, the field declared here, is printed after the inherited fields.
        return "CommentDto [id=" + id + ", gmtCreate=" + gmtCreate
                + ", gmtModified=" + gmtModified + ", commentorId=" + id + ", anonymous=" + anonymous
                + ", postId=" + postId + ", replyId=" + replyerId + ", mContent=" + content
                + ", countVote=" + countVote + ", commentTime=" + replyTime + ", deleted=" + deleted
                + ", hasVoteUp=" + hasVoteUp + ", hasVoteDown=" + hasVoteDown + "]";
    }

    @Override
    public long getForumId() {
        return forumId;
    }

    @Override
    public void setForumId(long forumId) {
        this.forumId = forumId;
    }


}
