/*
 * Holds one comment as received for the interactive comment endpoints, with author and replied-to
 * user info, like counts and a like list of user DTOs. childList nests the same type, so a reply
 * tree is a tree of these objects. Values are only read here, through getters.
 */
package com.netease.edu.unitpage.comment.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

public class InteractiveCommentDto implements LegalModel {

	private long id;

	private long publishTime;

	private String content;

	private long countReply;

	private long countLike;

	private InteractiveUserInfoDto commentorInfo;

	private InteractiveUserInfoDto replyUserInfo;

	private List<InteractiveCommentDto> childList;

	private List<InteractiveUserInfoDto> likeList;

	public long getId() {
		return id;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public String getContent() {
		return content;
	}

	public long getCountReply() {
		return countReply;
	}

	public long getCountLike() {
		return countLike;
	}

	public InteractiveUserInfoDto getCommentorInfo() {
		return commentorInfo;
	}

	public InteractiveUserInfoDto getReplyUserInfo() {
		return replyUserInfo;
	}

	public List<InteractiveCommentDto> getChildList() {
		return childList;
	}

	public List<InteractiveUserInfoDto> getLikeList() {
		return likeList;
	}

	/**
	 * Always true, so any instance passes the LegalModel check whatever its fields hold.
	 */
	@Override
	public boolean check() {
		return true;
	}

}
