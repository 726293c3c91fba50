/*
 * Mutable product record holding target id, title, cover, owner, summary, link and QR code, plus a
 * comment page: the comment list, the latest comment and the total count. The Product interface
 * declares nothing, so these accessors are reachable only through the ProductImpl type.
 * resetComments clears the three comment fields together while leaving the rest as set.
 */
package com.netease.edu.unitpage.comment.model.impl;

import com.netease.edu.unitpage.comment.model.Comment;
import com.netease.edu.unitpage.comment.model.Product;
import com.netease.edu.unitpage.comment.model.User;

import java.util.ArrayList;
import java.util.List;

public class ProductImpl implements Product {

    /**
     * Set and read through setTargetId and getTargetId.
     */
    private long   id; // product id

    private String title; // title of this product

    private String coverUrl;
    
    private User   owner; // owner of this product

    private List<Comment> comments;

    private Comment latestComment;

    private long commentCount;

    private String     summary;
    
    private String     linkUrl;

    private String     qrCode;

    public void setTargetId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Creates the list on first use and appends after what is already there, so repeated calls
     * build up pages in call order; the argument must be non-null, since ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void addComments(List<Comment> comments) {
        if (this.comments == null) {
            this.comments = new ArrayList<Comment>();
        }

        this.comments.addAll(comments);
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setLatestComment(Comment latestComment) {
        this.latestComment = latestComment;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * After this, getComments and getLatestComment return null and getCommentCount returns 0 until
     * they are set again.
     */
    public void resetComments() {
        this.comments = null;
        this.latestComment = null;
        this.commentCount = 0;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public long getTargetId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public User getOwner() {
        return owner;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Comment getLatestComment() {
        return latestComment;
    }

    public long getCommentCount() {
        return commentCount;
    }
}
