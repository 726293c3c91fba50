/*
 * Read-only user info carried inside comment DTOs; UserImpl's DTO constructor copies every field
 * except classify, widening the int id to long.
 */
package com.netease.edu.unitpage.comment.model.dto;

import com.netease.framework.model.LegalModel;

public class InteractiveUserInfoDto implements LegalModel {
	private int id;

	private String targetUrl;

	private String nickName;

	private String imgUrl;

	private int classify;

	private int vipLevel;

	public int getId() {
		return id;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getClassify() {
		return classify;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * Always true: no field is validated.
	 */
	@Override
	public boolean check() {
		return true;
	}

}
