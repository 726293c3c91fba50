/*
 * Holds a post id; check always accepts it, even an id of 0.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.framework.model.LegalModel;

public class SendPostResult implements LegalModel{

	private long postId;
	
	@Override
	public boolean check() {
		return true;
	}
	
	public long getPostId() {
		return postId;
	}

	
}
