/*
 * Mutable Comment built through setters, including setters that are not on the interface such as
 * setId and setContent. Like users are kept as a list whose newest entry sits at index 0.
 * addLikeUser and removeLikeUser change that list but never countLike or liked, so callers keep
 * the count and flags in step with setCountLike and setLiked.
 */
package com.netease.edu.unitpage.comment.model.impl;

import com.netease.edu.unitpage.comment.model.Comment;
import com.netease.edu.unitpage.comment.model.User;

import java.util.ArrayList;
import java.util.List;

public class CommentImpl implements Comment {

    private long   id;
    private int    type;
    private User   commentor;
    private User   replyUser;
    /**
     * Null until setLikeUsers or addLikeUser; getLikeUsers returns this same list, so changes made
     * through it show here.
     */
    private List<User>    likeUsers;
    private List<Comment> childComments;
    private String content;
    private long   publishTime;
    private long   countReply;
    private long   countLike;
    private boolean likedByOwner;
    private boolean liked;

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCommentor(User commentor) {
        this.commentor = commentor;
    }

    public void setReplyUser(User reply) {
        this.replyUser = reply;
    }

    public void setLikeUsers(List<User> likeList) {
        this.likeUsers = likeList;
    }

    @Override
    public void setChildComments(List<Comment> childList) {
        this.childComments = childList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public void setCountReply(long countReply) {
        this.countReply = countReply;
    }

    @Override
    public void setCountLike(long countLike) {
        this.countLike = countLike;
    }

    @Override
    public void setLikedByOwner(boolean likedByOwner) {
        this.likedByOwner = likedByOwner;
    }

    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public User getCommentor() {
        return commentor;
    }

    @Override
    public User getReplyUser() {
        return replyUser;
    }

    @Override
    public List<User> getLikeUsers() {
        return likeUsers;
    }

    @Override
    public void addLikeUser(final User likeer) {
        // A null user is ignored, so the list is neither created nor changed.
        if (likeer == null) {
            return;
        }

        if (likeUsers == null) {
            likeUsers = new ArrayList<User>();
        }
        // 把当前点赞添加到头部
        likeUsers.add(0, likeer);
    }

    @Override
    public void removeLikeUser(final User likeUser) {
        if (likeUser == null || likeUsers == null) {
            return;
        }

        User likeToDel = likeUser;
        // Matches by id rather than by object, so a separately built User with the same id still
        // removes the stored entry; e.g. with ids [7, 5], removing a new User with id 5 drops the
        // second element. Only the first match is removed.
        for (User likeItem : likeUsers) {
            if (likeItem.getId() == likeUser.getId()) {
                likeToDel = likeItem;
                break;
            }
        }

        // With no id match, likeToDel is still the argument, and List.remove uses equals, so
        // nothing is removed unless the list holds an equal object.
        likeUsers.remove(likeToDel);
    }

    @Override
    public List<Comment> getChildComments() {
        return childComments;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public long getCountReply() {
        return countReply;
    }

    @Override
    public long getCountLike() {
        return countLike;
    }

    @Override
    public boolean isLikedByOwner() {
        return likedByOwner;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

}
