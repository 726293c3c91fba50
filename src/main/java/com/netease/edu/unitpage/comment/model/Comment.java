package com.netease.edu.unitpage.comment.model;

import java.util.List;

/**
 * A comment node whose child comments are Comments too. Like users, counts and the liked and top
 * flags can be changed after the comment is built.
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

    public long getCountLike();

    public long getCountReply();
    
    public boolean isLiked();
    
    public boolean isTop();

    public void setCountLike(long countLike);

    public void setCountReply(long countReply);
    
    public void setChildComments(List<Comment> childComments);
    
    public void addLikeUser(User likeUser);
    
    public void removeLikeUser(User likeUser);
    
    public void setLiked(boolean isLiked);
    
    public void setTop(boolean isTop);
}
