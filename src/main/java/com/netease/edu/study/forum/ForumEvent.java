/*
 * Defines the event posted on the forum EventBus: an int type code plus an optional payload. The
 * nested classes are plain payload holders, such as the vote parameters posted with type 3 after a
 * vote.
 */
package com.netease.edu.study.forum;

/**
 * 用于发布论坛事件
 */
public class ForumEvent {
    public int    type;
    /**
     * Stays null when built with the one-argument constructor, as in the type 4 post after a
     * comment is deleted.
     */
    public Object data;

    /**
     * Sets type through the one-argument constructor, then attaches the payload.
     */
    public ForumEvent(int type, Object data) {
        this(type);
        this.data = data;
    }

    public ForumEvent(int type) {
        this.type = type;
    }

    /**
     * Sent as the payload of type 3 events carrying a comment's current vote count, its id and the
     * user's vote state.
     */
    public static class ForumVoteEventParams {
        public int     countVote;
        public long    commentId;
        public boolean hasVoteUp;

        public ForumVoteEventParams(int countVote, long commentId, boolean hasVoteUp) {
            this.countVote = countVote;
            this.hasVoteUp = hasVoteUp;
            this.commentId = commentId;
        }
    }

    public static class ForumReportEventParams {
        public long replyId;
        public long targetId;
    }

    public static class ForumAddCommentEventParmas {
        public long replyId;
        public int  commentCount;
    }

    public static class ForumDeleteCommentEventParams {
        public long replyId;
        public int  commentCount;
    }

    public static class ForumAddDeleteReplyEventParams {
        public long postId;
        public int  replyCount;
    }

    public static class ForumDeletePostEventParams {
        public long postId;
    }

    public static class ForumVotePostEventParams {
        public long postId;
        public int  voteCount;
    }

    public static class ForumAddPostEventParams {
        public int  postType;
        public Long forumId;
        public long postId;
        public long unitId;
    }

    /**
     * Non-static inner class that declares no members.
     */
    public class EventType {
    }
}
