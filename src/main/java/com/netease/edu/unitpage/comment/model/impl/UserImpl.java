/*
 * User built either empty or from an InteractiveUserInfoDto; only id and nickName can be changed
 * afterwards.
 */
package com.netease.edu.unitpage.comment.model.impl;

import com.netease.edu.unitpage.comment.model.User;
import com.netease.edu.unitpage.comment.model.dto.InteractiveUserInfoDto;

public class UserImpl implements User {

	private long id;

	private String nickName;

	private String imgUrl;

	private String targetUrl;

	/**
	 * -1 stays when the no-arg constructor is used or the DTO is null; a copied DTO replaces it
	 * with the DTO's own level.
	 */
	private int vipLevel = -1;

	public UserImpl() {

	}

	public UserImpl(InteractiveUserInfoDto userDto) {
		// A null DTO leaves id 0, null strings and vipLevel -1 rather than throwing.
		if (userDto != null) {
			this.id = userDto.getId();
			this.nickName = userDto.getNickName();
			this.imgUrl = userDto.getImgUrl();
			this.targetUrl = userDto.getTargetUrl();
			this.vipLevel = userDto.getVipLevel();
		}
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public long getId() {
		return this.id;
	}

	@Override
	public String getNickName() {
		return this.nickName;
	}

	@Override
	public String getImgUrl() {
		return this.imgUrl;
	}

	@Override
	public String getTargetUrl() {
		return this.targetUrl;
	}

	@Override
	public int getVipLevel() {
		return this.vipLevel;
	}
}
