package com.netease.edu.unitpage.comment.model;

/**
 * 用户
 * <p>
 * 表示一个互动行为发生者，可以是评论的发表者，也可以是评论的点赞者。
 * 
 */
public interface User {

	/**
	 * 获取用户id
	 * 
	 * @return 用户id
	 */
	public long getId();

	/**
	 * 获取用户名
	 * 
	 * @return nick name object
	 */
	public String getNickName();

	/**
	 * 获取头像url
	 * 
	 * @return image url
	 */
	public String getImgUrl();

	/**
	 * 获取用户个人中心url
	 * 
	 */
	public String getTargetUrl();

	/**
	 * 获取用户会员等级
	 */
	public int getVipLevel();
}
