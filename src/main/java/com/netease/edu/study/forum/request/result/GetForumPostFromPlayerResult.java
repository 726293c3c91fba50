/*
 * Holds a board id, type, post count and name; only the id has accessors, and check always accepts
 * the result.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.framework.model.LegalModel;

@Deprecated
public class GetForumPostFromPlayerResult implements LegalModel{
    private long forumId ;
    private int forumType;
    private int postCount;
    private String forumName;
    public long getForumId() {
        return forumId;
    }
    public void setForumId(long forumId) {
        this.forumId = forumId;
    }
    
    @Override
	public boolean check() {
		return true;
	}

}
