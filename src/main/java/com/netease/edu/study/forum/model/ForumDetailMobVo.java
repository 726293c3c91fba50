/*
 * Describes one forum board of a course together with its child boards, which form a tree through
 * the childrens list. clone builds a new instance that copies each field and holds a new list of
 * the same child objects. The status checks turn int flags into booleans: closed comes from
 * mergedClosedStatus alone, learner posting from allowLeanerPost, and the board kind from type
 * compared with the FORUM_TYPE constants. Several fields have getters but no setters, and within
 * this class only clone assigns them.
 */
package com.netease.edu.study.forum.model;

import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下论坛的DTO
 */
public class ForumDetailMobVo implements NoProguard {

    /**
     * Forced and merged closed states use the same values, but isClosed reads only the merged one.
     */
    public final static int FORCED_CLOSED_STATUS_OPEN = 0;//强制关闭状态：打开
    public final static int FORCED_CLOSED_STATUS_CLOSED = 1;//强制关闭状态：关闭
    public final static int MERGED_CLOSED_STATUS_OPEN = 0;//最终关闭状态：打开
    public final static int MERGED_CLOSED_STATUS_CLOSED = 1;//最终关闭状态：关闭

    /**
     * Type codes compared against the type field; isLessonLessonUnitType tests 3 and
     * isLessonEliteType tests 10.
     */
    public final static int FORUM_TYPE_NORMAL =  1;//普通论坛
    public final static int FORUM_TYPE_QA     =  2;//qa 论坛
    public final static int FORUM_TYPE_LESSONUNIT = 3;
    public final static int FORUM_TYPE_TEST = 4;
    public final static int FORUM_TYPE_OTHER = 5;  // 其他
    public final static int FORUM_TYPE_ELITE  = 10;//精华讨论版

    public final static int FORUM_CLOSED_CHECKED_NONE = 0;
    public final static int FORUM_CLOSED_CHECKED_ALL  = 1;


    private int deleted;
    private long id;
    private long parentId;
    private String name;
    private String description;
    private long termId;    //课程
    private int type;         //论坛类型：1讨论 2 QA 3 课程单元
    private int allowLeanerPost;//是否允许学员发帖
    private long releaseTime;//论坛发布日期
    private long newestPostId;  //最新贴ID
    private String newestPostTitle;//最新贴标题
    private long newestPostTime;//最新贴发布时间
    private long boardClosedTime;     //板块关闭时间
    /**
     * Exposed as getForumClosedChecked and setForumClosedChecked rather than under its own name.
     */
    private int boardClosedChecked;
    /**
     * isCanshow and isCanShow, declared below, are two separate fields that differ only in case;
     * each has its own getter, and clone copies both.
     */
    private int isCanshow;      //是否可展示

    /**
     * Stays null until getChildrens or addChild creates an empty list, and setChildrens can set it
     * back to null.
     */
    private List<ForumDetailMobVo> childrens;

    private int shown;
    private int forcedClosedStatus;
    private int mergedClosedStatus;
    private int isCanShow;
    private String forumName;
    private long forumId;
    private String parentName;
    private String parentTitle;

    @Override
    public ForumDetailMobVo clone() {
        // Builds the copy directly instead of calling super.clone, so the class needs no Cloneable
        // and no CloneNotSupportedException can arise.
        ForumDetailMobVo forum = new ForumDetailMobVo();
        forum.deleted = getDeleted();
        forum.shown = getShown();
        forum.id = getId();
        forum.parentId = getParentId();
        forum.name = getName();
        // getDescription turns a null description into "", so the copy never holds null there.
        forum.description = getDescription();
        forum.termId = getTermId();
        forum.type = getType();
        forum.allowLeanerPost = getAllowLeanerPost();
        forum.releaseTime = getReleaseTime();
        forum.newestPostId = getNewestPostId();
        forum.forumId = getForumId();
        forum.parentName = getParentName();
        forum.newestPostTitle = getNewestPostTitle();
        forum.boardClosedTime = getBoardClosedTime();
        // Read from the field directly; the result is the same as getNewestPostTime.
        forum.newestPostTime = newestPostTime;

        forum.forumName = getForumName();
        // A new list holding the same child objects. Adding or removing children on the copy
        // leaves the original's list alone, but changes made inside a child show in both.
        // getChildrens also stores an empty list on the original if it had none.
        forum.childrens = new ArrayList<ForumDetailMobVo>(getChildrens());
        forum.boardClosedChecked = getForumClosedChecked();
        forum.forcedClosedStatus = getForcedClosedStatus();
        forum.mergedClosedStatus = getMergedClosedStatus();
        forum.isCanshow = getIsCanshow();
        forum.isCanShow = getIsCanShow();
        forum.parentTitle = getParentTitle();
        return forum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        // A null description is returned as "", so callers need no null check.
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAllowLeanerPost() {
        return allowLeanerPost;
    }

    public void setAllowLeanerPost(int allowLeanerPost) {
        this.allowLeanerPost = allowLeanerPost;
    }


    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }


    public long getNewestPostId() {
        return newestPostId;
    }

    public void setNewestPostId(long newestPostId) {
        this.newestPostId = newestPostId;
    }

    /**
     * Creates and keeps an empty list when none exists, so the caller can add to the returned list
     * and the additions stay on this object.
     */
    public List<ForumDetailMobVo> getChildrens() {
        if (childrens == null) {
            childrens = new ArrayList<ForumDetailMobVo>();
        }
        return childrens;
    }

    public void setChildrens(List<ForumDetailMobVo> childrens) {
        this.childrens = childrens;
    }

    /**
     * Uses the same lazy creation as getChildrens before appending. The child's parentId is left
     * as it is.
     */
    public void addChild(ForumDetailMobVo forum) {
        if (childrens == null) {
            childrens = new ArrayList<ForumDetailMobVo>();
        }
        childrens.add(forum);
    }

    public long getForumId() {
        return forumId;
    }

    public long getBoardClosedTime() {
        return boardClosedTime;
    }

    public int getIsCanshow() {
        return isCanshow;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public int getIsCanShow() {
        return isCanShow;
    }

    public String getParentName() {
        return parentName;
    }

    public String getNewestPostTitle() {
        return newestPostTitle;
    }

    public long getNewestPostTime() {
        return newestPostTime;
    }

    public String getForumName() {
        return forumName;
    }



    @Override
    public String toString() {
        // Children are printed through the list's toString, which calls each child's toString in
        // turn, so a deep tree yields a long string; a null childrens prints as null.
        return "ForumDetailMobVo [id=" + id + ", parentId=" + parentId
                + ", name=" + name + ", description=" + description
                + ", termId=" + termId + ", type=" + type
                + ", allowLeanerPost=" + allowLeanerPost + ", releaseTime="
                + releaseTime + ", newestPostId=" + newestPostId
                + ", childrens=" + childrens + "]";
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getShown() {
        return shown;
    }

    public void setShown(int shown) {
        this.shown = shown;
    }


    public int getForumClosedChecked() {
        return boardClosedChecked;
    }

    public void setForumClosedChecked(int forumClosedChecked) {
        this.boardClosedChecked = forumClosedChecked;
    }

    public int getForcedClosedStatus() {
        return forcedClosedStatus;
    }

    public void setForcedClosedStatus(int forcedClosedStatus) {
        this.forcedClosedStatus = forcedClosedStatus;
    }

    public int getMergedClosedStatus() {
        return mergedClosedStatus;
    }

    public void setMergedClosedStatus(int mergedClosedStatus) {
        this.mergedClosedStatus = mergedClosedStatus;
    }


    public boolean isClosed(){
        // Only mergedClosedStatus decides. A board with forcedClosedStatus 1 but
        // mergedClosedStatus 0 counts as open.
        return mergedClosedStatus == MERGED_CLOSED_STATUS_CLOSED;
    }

    public boolean isAllowLearnerPost(){
        // Only 1 allows posting; 0 or any other value returns false.
        return allowLeanerPost == 1 ? true : false;
    }


    public static boolean isClosed(ForumDetailMobVo forum) {
        // Null-safe form: a null forum counts as not closed.
        return forum != null ? forum.isClosed() : false;
    }


    public boolean isLessonLessonUnitType() {
        return type == FORUM_TYPE_LESSONUNIT;
    }

    public boolean isLessonEliteType() { return type == FORUM_TYPE_ELITE;
    }

}
