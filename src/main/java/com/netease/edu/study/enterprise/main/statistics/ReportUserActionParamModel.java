/*
 * Holds one user-behaviour record: the product id and type code, the action code, timing values,
 * the scene, and the server's request id and algorithm info. Instances are filled through setters
 * and handed to ReportUserActionParam. ReportUserActionParam serializes them with LegalModelParser
 * into its actionList parameter.
 */
package com.netease.edu.study.enterprise.main.statistics;

import com.netease.framework.model.LegalModel;

/**
 * 反馈用户行为数据
 */
public class ReportUserActionParamModel implements LegalModel {
	/**
	 * These are the codes stored in productType.
	 */
	public static final int PRODUCT_TYPE_UNIT = 1; // 学习单元
	public static final int PRODUCT_TYPE_COURSE = 2; // 课程
	public static final int PRODUCT_TYPE_GROUP = 3; // 小组
	public static final int PRODUCT_TYPE_TOPIC = 4; // 话题

	/**
	 * The action codes stored in actionType are not contiguous, so compare against these constants
	 * rather than against ranges.
	 */
	public static final int ACTION_TYPE_CLICK = 1001; // 点击
	public static final int ACTION_TYPE_EXPOSURE = 1003; // 曝光
	public static final int ACTION_TYPE_LEAVE = 1011; // 离开
	public static final int ACTION_TYPE_STORE = 1012; // 收藏
	public static final int ACTION_TYPE_CANCEL_STORE = 1101; // 取消收藏
	public static final int ACTION_TYPE_SHARE = 1013; // 分享
	public static final int ACTION_TYPE_ENROLL_FREE = 1014; // 免费报名
	public static final int ACTION_TYPE_ENROLL_FEE = 1015; // 付费报名
	//场景
	public static String SCENE_RECOMMEND = "st_mob_index_feed";//为你推荐
	public static String SCENE_RELATED = "st_mob_more";//相关推荐
	public static String SCENE_SEARCH = "st_mob_search";//搜索
	public static String SCENE_LEARNING_MAP = "st_mob_map";//学习地图

	/**
	 * 个性化坑位的位点固定为“st_mob_position”
	 */
	public static String SCENE_PERSONAL_RECOMMEND = "st_mob_position";

	/**
	 * 非个性化坑位的场景代码
	 */
	public static String SCENE_NOT_PERSONAL_RECOMMEND = "st_mob_position";
	/**
	 * The personalized and non-personalized scene constants above hold the same string, so a
	 * receiver cannot tell them apart by recommendScene alone.
	 */
	public static String SCENE_NOT_KNOWN = "SCENE_UNKNOWN";

	/**
	 * Primitive fields stay 0 and strings stay null when their setter is never called.
	 */
	private long productId;
	private int productType;
	private int appType;
	private int actionType;
	private String feature;
	private long costTime;
	private String recommendRequestId; // 服务器下发的本次请求id
	private String recommendAlgInfo; // 服务器算法信息
	private String recommendScene; // 当前推荐场景，比如为你推荐:st_mob_index_feed
	/**
	 * This field is read and written through getSearchText and setSearchText, not through
	 * accessors named after it.
	 */
	private String text;
	/**
	 * Only a setter exists here; there is no getter.
	 */
	private long occurTime;
	
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public int getActionType() {
		return actionType;
	}
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public long getCostTime() {
		return costTime;
	}
	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public String getRecommendRequestId() {
		return recommendRequestId;
	}

	public void setRecommendRequestId(String recommendRequestId) {
		this.recommendRequestId = recommendRequestId;
	}

	public String getRecommendAlgInfo() {
		return recommendAlgInfo;
	}

	public void setRecommendAlgInfo(String recommendAlgInfo) {
		this.recommendAlgInfo = recommendAlgInfo;
	}

	public String getRecommendScene() {
		return recommendScene;
	}

	public void setRecommendScene(String recommendScene) {
		this.recommendScene = recommendScene;
	}
	public String getSearchText() {
		return text;
	}
	public void setSearchText(String text) {
		this.text = text;
	}
	public void setOccurTime(long occurTime) {
		this.occurTime = occurTime;
	}
	/**
	 * Always returns true, so every instance passes the LegalModel check whatever its fields hold.
	 */
	@Override
	public boolean check() {
		return true;
	}

}
