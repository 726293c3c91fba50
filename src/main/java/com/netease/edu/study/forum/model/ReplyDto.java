/*
 * Holds one forum reply as plain data: its IDs and parent links, the replyer's profile, content
 * and timestamps, vote and comment counters, moderation flags, and whether the board, term or user
 * is blocked from posting. Integer flags are kept raw and read through boolean helpers that
 * compare them with one exact value, so any unexpected number reads as false. Text getters pass
 * their field through StringUtil.nullToEmpty instead of returning it raw. Several setters take a
 * boxed Long or Integer and unbox it on assignment, so passing null throws NullPointerException.
 */
package com.netease.edu.study.forum.model;

import com.netease.edu.study.forum.R;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

/**
 * 评论dto
 */
public class ReplyDto implements NoProguard{

    /**
     * 主键ID
     */
    protected long id;

    /**
     * 回复贴  ID
     */
    protected long postId;

    /**
     * 论坛ID
     */
    protected long forumId;

    /**
     * 回复者ID
     */
    protected long replyerId;

    /**
     * 回复者账号
     */
    protected String replyerEmail;

    /**
     * 回复者昵称
     */
    protected String replyerNickName;

    /**
     * 回复者头像
     */
    protected String replyerUrl;

    /**
     * 回复者真实姓名
     */
    protected String replyerRealName;

    /**
     * 角色类型：0:讲师，1:助教
     */
    protected int roleType;

    /**
     * 评论时间
     */
    protected long replyTime;

    /**
     * 评论内容
     */
    protected String content;

    /**
     * 分页大小
     */
    protected int commentPageSize;

    /**
     * 活跃标记
     */
    protected int activeFlag;

    /**
     * 置顶时间
     */
    protected long tagTopTime;

    /**
     * 点赞次数
     */
    protected int countVote;

    /**
     * 是否已经赞过
     */
    protected boolean hasVoteUp;

    /**
     * 评论数
     */
    protected int countComment;

    /**
     * 是否删除标记:1:删除
     */
    protected int deleted;

    /**
     * 精华标记：1:加精华
     */
    protected int tagAgree;

    /**
     * 置顶标记
     */
    protected int tagTop;

    /**
     * 版块是否关闭
     */
    private boolean boardHasClosed;

    /**
     * 学期是否结束
     */
    private boolean termHasClosed;

    /**
     * 用户在期课中讨论区是否被禁言
     */
    private boolean hasBanned;

    /**
     * 普通学习者是否可以发帖 允许：1
     */
    private int allowLeanerPost;

    private long termId;

    /**
     * 帖子来源版块类型
     */
    private int forumBoardType;

    /**
     * 帖子来源版块ID
     */
    private long forumBoardId;

    /**
     * 父回复贴 ID
     */
    protected long parentReplyId;

    /**
     * 匿名标记 1:匿名
     */
    protected int anonymous;


    class Test{}

    public long getReplyerId() {
        return replyerId;
    }

    /**
     * Unboxes into the primitive field; until a value is set, getReplyerId returns 0, since long
     * fields start at 0.
     */
    public void setReplyerId(Long replyerId) {
        this.replyerId = replyerId;
    }

    /**
     * True only for exactly 1, so 0, 2 and -1 all read as not anonymous, while getAnonymous still
     * exposes the raw number.
     */
    public boolean isAnonymous() {
        return anonymous == 1;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(Integer anonymous) {
        this.anonymous = anonymous;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getContent() {
        return StringUtil.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCountVote() {
        return countVote;
    }

    public void setCountVote(Integer countVote) {
        this.countVote = countVote;
    }

    public int getCountComment() {
        return countComment;
    }

    public void setCountComment(Integer countComment) {
        this.countComment = countComment;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(Long replyTime) {
        this.replyTime = replyTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public int getTagAgree() {
        return tagAgree;
    }
    /**
     * Uses the same one-value test as isAnonymous: a tagAgree of 1 is true and anything else is
     * false, while getTagAgree returns the raw value.
     */
    public boolean isTagAgree() {
        return tagAgree == 1;
    }

    public void setTagAgree(int tagAgree) {
        this.tagAgree = tagAgree;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Reads gmtCreate, which is declared further down; Java lets a field appear after the methods
     * that use it.
     */
    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    protected long gmtCreate;
    protected long gmtModified;

    /**
     * Named get rather than is, unlike the other boolean accessors; setHasVoteUpCountVote also
     * writes this flag.
     */
    public boolean getHasVoteUp() {
        return hasVoteUp;
    }

    public void setHasVoteUp(boolean hasVoteUp) {
        this.hasVoteUp = hasVoteUp;
    }

    /**
     * Returns the replyer's account from replyerEmail, not the nickname; getNickName below reads
     * replyerNickName.
     */
    public String getUserName() {
        return StringUtil.nullToEmpty(replyerEmail);
    }

    public String getNickName() {
        return StringUtil.nullToEmpty(replyerNickName);
    }

    public String getReplyerRealName() {
        return StringUtil.nullToEmpty(replyerRealName);
    }

    public boolean isBoardHasClosed() {
        return boardHasClosed;
    }

    public void setBoardHasClosed(boolean boardHasClosed) {
        this.boardHasClosed = boardHasClosed;
    }

    public boolean isTermHasClosed() {
        return termHasClosed;
    }

    public void setTermHasClosed(boolean termHasClosed) {
        this.termHasClosed = termHasClosed;
    }

    public boolean isHasBanned() {
        return hasBanned;
    }

    public void setHasBanned(boolean hasBanned) {
        this.hasBanned = hasBanned;
    }

    /**
     * True only when allowLeanerPost is exactly 1; this class declares no setter for it.
     */
    public boolean isAllowLeanerPost() {
        return allowLeanerPost == 1;
    }

    /**
     * 帖子来源版块类型
     */
    public int getForumBoardType() {
        return forumBoardType;
    }

    public void setForumBoardType(int forumBoardType) {
        this.forumBoardType = forumBoardType;
    }

    public long getForumBoardId() {
        return forumBoardId;
    }

    public void setForumBoardId(long forumBoardId) {
        this.forumBoardId = forumBoardId;
    }

    public int getRoleType() {
        return roleType;
    }

    /**
     * Maps roleType to a display label: 0 yields the forum_lecturer string resource and 1 the
     * forum_assistant one. Any other value, such as 2, falls through and returns the empty string
     * set at the start.
     */
    public String getLectorOrAssistFlagString(){
        String lector = "";
        switch (getRoleType()){
            case 0:
                lector = ResourcesUtils.getString(R.string.forum_lecturer);
                break;
            case 1:
                lector = ResourcesUtils.getString(R.string.forum_assistant);
                break;
            default:
                break;
        }
        return lector;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * roleType starts at 0 in a new object, so isLector is true and the label above reads as
     * lecturer until roleType is set.
     */
    public boolean isLector(){
        return this.roleType == 0;
    }

    public boolean isAssistant(){
        return this.roleType == 1;
    }

    /**
     * Only a deleted value of exactly 1 counts as deleted, and the value is read through
     * getDeleted rather than the field.
     */
    public boolean isDeleted() {
        return getDeleted() == 1;
    }

    /**
     * Writes the vote flag and the count in one call so they change together, e.g. after a vote
     * (true, 6) replaces (false, 5); nothing here checks that the count agrees with the flag.
     */
    public void setHasVoteUpCountVote(boolean hasVoteUp, int countVote){
        this.hasVoteUp = hasVoteUp;
        this.countVote = countVote;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }
}
