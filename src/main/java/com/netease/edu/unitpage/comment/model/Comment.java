package com.netease.edu.unitpage.comment.model;

import java.util.List;

/**
 * A comment node whose child comments are Comments too. Like users, counts and the liked and
 * liked-by-owner flags can be changed after the comment is built.
 */
public interface Comment {

    public long getId();

    public int getType();

    public User getCommentor();

    public User getReplyUser();

    public List<User> getLikeUsers();

    public List<Comment> getChildComments();

    public String getContent();

    public long getPublishTime();

    public long getCountReply();

    public long getCountLike();
    
    public boolean isLikedByOwner();
    
    public boolean isLiked();

    public void setCountReply(long countReply);

    public void setCountLike(long countLike);
    
    public void setChildComments(List<Comment> childComments);
    
    public void addLikeUser(User likeUser);
    
    public void removeLikeUser(User likeUser);
    
    public void setLikedByOwner(boolean isLikedByOwner);
    
    public void setLiked(boolean isLiked);
}
