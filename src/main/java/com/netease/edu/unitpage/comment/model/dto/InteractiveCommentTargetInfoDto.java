/*
 * Fields have only getters and no constructor in this class sets them, so they stay null unless
 * filled from outside.
 */
package com.netease.edu.unitpage.comment.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 评论所属资源（课程、单元等）的信息
 */
public class InteractiveCommentTargetInfoDto implements LegalModel {

	private String name;

	private String photoUrl;

	private String providerName;

	private String targetUrl;

	private String qrCode;

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getQrCode() {
		return qrCode;
	}

	/**
	 * Accepts any content, including all-null fields.
	 */
	@Override
	public boolean check() {
		return true;
	}

}
