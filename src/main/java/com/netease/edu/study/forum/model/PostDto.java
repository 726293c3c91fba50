/*
 * Extends the post card summary with the full post's details: owning forum, poster id, reply list,
 * lock and activity flags, lesson unit, and the current user's follow and vote state.
 */
package com.netease.edu.study.forum.model;

import java.util.List;

public class PostDto extends PostCardDto {


    /**
     * Redeclares the parent's post type constants with the same values, hiding them, so
     * PostDto.POST_TYPE_QA and PostCardDto.POST_TYPE_QA are both 2.
     */
    public final static int POST_TYPE_NORMAL = 1;  //普通贴
    public final static int POST_TYPE_QA     = 2;  //解答问题 发帖
    public final static int POST_TYPE_LESSONUNIT = 3;
    private int activeFlag;
    private int deleted;
    private long forumId;
    private long gmtCreate;
    private long gmtModified;
    private int lockFlag;
    private long posterId;
    private long rootForumId;
    private List<ReplyDto> replys;


    private long lessonUnitId;

    private boolean hasFollowed = false;//本人在当前贴子是否关注过

    /**
     * Starts false and changes only through setHasVoteUp; it is read with getHasVoteUp.
     */
    private boolean hasVoteUp = false;//用户是否点过赞
    private boolean hasVoteDown = false;//用户是否点过踩

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }


    public long getPosterId() {
        return posterId;
    }

    public boolean getHasVoteUp() {
        return hasVoteUp;
    }

    public void setHasVoteUp(boolean hasVoteUp) {
        this.hasVoteUp = hasVoteUp;
    }
}
