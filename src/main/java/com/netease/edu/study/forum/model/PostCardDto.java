/*
 * Holds the summary of one forum post for a list card: poster identity, title, counters, tag
 * flags, and the board and course it belongs to. Most int flags use 1 for yes, and the boolean
 * helpers compare against exactly that value. posterRole instead uses 0 for lector and 1 for
 * assistant. Several string getters pass the field through StringUtil.nullToEmpty, and the title
 * is also trimmed, while getContent returns the raw field.
 */
package com.netease.edu.study.forum.model;

import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.StringUtil;

public class PostCardDto implements NoProguard {

    /**
     * The numbers match ForumDetailMobVo's FORUM_TYPE_NORMAL, FORUM_TYPE_QA and
     * FORUM_TYPE_LESSONUNIT and are the codes listed for postBelong.
     */
    public final static int POST_TYPE_NORMAL = 1;  //普通贴
    public final static int POST_TYPE_QA     = 2;  //解答问题 发帖
    public final static int POST_TYPE_LESSONUNIT     = 3;  //课程单元回复

    private String posterRealName;
    private String posterNickName;
    private String posterEmail;
    private long id;
    private int posterRole; //具体角色区分 0：主讲 1：助教
    private String title;
    private int tagAgree;
    private int anonymous;  //是否匿名 0：不是，1：是
    private int tagLector; //是否讲师标志（0：不是，1：是）
    private int tagSolve;  //是否是已解决 （0：否，1：是）
    private int tagTop;    //是否是置顶 （0：否，1：是）
    private long tagTopTime;//置顶时间
    private int countReply; //回复数
    private int lasterReplyRole;
    private int countVote; //点赞数
    private long lastReplyTime; //最后回复时间
    private long postTime;
    private long lastReplyer;// 最后回复人Id
    private String lasterReplyNickName;
    private String unitTitle;
    private String content;
    private int boardType;

    private int allowLeanerPost; //版块是否允许学员发帖
    /**
     * Exposed as getType and setType rather than under its own name.
     */
    private int postBelong; //帖子类型， 1：普通贴，2：QA贴, 3:课程单元贴
    private long boardId;
    private int refType;
    private int refId;
    private int countBrowse;
    private String boardName;
    private int countUnRead;
    private long termId;//课程ID

   /**
    * Of these four fields, only relateUnit has an accessor in this class.
    */
   private int parentBoardId;
   private String forumName;
   private String parentBoardName;
   private LessonUnitMobVo relateUnit;



    /**
     * Plain flags with setters; nothing in this class derives them from the int fields.
     */
    private boolean boardHasClosed;//本论坛是否被关闭，true：被关，false：未关闭
    private boolean termHasClosed;//课程论坛是否被关闭
    private boolean hasBanned;//本用户是否被禁言

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return postBelong;
    }

    public void setType(int type) {
        this.postBelong = type;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getTitle() {
        // Replaces null with "" and trims the ends, so "  Hi " is returned as "Hi".
        return title == null ? "" :title.trim();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasLectorTag() {
        // Only 1 marks the tag; 0 or any other value reads as absent, and hasTopTag below follows
        // the same rule.
        return tagLector == 1;
    }

    public boolean hasTopTag() {
        return tagTop == 1;
    }

    public int getCountReply() {
        return countReply;
    }

    public void setCountReply(int countReply) {
        this.countReply = countReply;
    }

    public int getCountVote() {
        return countVote;
    }

    public void setCountVote(int countVote) {
        this.countVote = countVote;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    /**
     * Passed through StringUtil.nullToEmpty, like the real name, email and unit title getters.
     */
    public String getPosterNickName() {
        return StringUtil.nullToEmpty(posterNickName);
    }

    public String getPosterRealName() {
        return StringUtil.nullToEmpty(posterRealName);
    }

    public String getPosterEmail() {
        return StringUtil.nullToEmpty(posterEmail);
    }

    public LessonUnitMobVo getRelateUnit() {
        return relateUnit;
    }

    public String getContent() {
        return content;
    }

    public int getPosterRole() {
        return posterRole;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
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

    public boolean isAllowLeanerPost() {
        // Stored as an int but read as a boolean: only 1 means learners may post, while the setter
        // still takes the raw int.
        return allowLeanerPost == 1;
    }

    public void setAllowLeanerPost(int allowLeanerPost) {
        this.allowLeanerPost = allowLeanerPost;
    }

    public int getTagSolve() {
        return tagSolve;
    }

    public void setTagSolve(int tagSolve) {
        this.tagSolve = tagSolve;
    }

    public int getTagAgree() {
        return tagAgree;
    }

    public void setTagAgree(int tagAgree) {
        this.tagAgree = tagAgree;
    }

    public int getBoardType() {
        return boardType;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public boolean isAnonymous() {
        // Only 1 means anonymous; every other value reads as named.
        return anonymous == 1;
    }

    public String getUnitTitle() {
        return StringUtil.nullToEmpty(unitTitle);
    }

    /**
     * A posterRole that was never set stays 0 and so reads as lector. Any value other than 0 and 1
     * is neither lector nor assistant.
     */
    public boolean isLector() {
        return posterRole == 0;
    }

    public boolean isAssistant() {
        return posterRole == 1;
    }

    // 是否显示点赞
     public boolean isShowTagAggree(){
         // Returns the same result as tagAgree == 1. Like isShowTagSolve, it returns false for 0
         // and for any other value.
         if(tagAgree == 1){
             return true;
         }

         return false;
     }

    // 是否显示已解决
    public boolean isShowTagSolve(){
         if(tagSolve == 1){
             return true;
         }

         return false;
     }
}
