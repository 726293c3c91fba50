/*
 * Serializable carrier for a recommendation's scene, algorithm info, request id and search
 * keyword, with string key constants alongside.
 */
package com.netease.edu.study.enterprise.main.statistics;

import com.netease.framework.model.LegalModel;

import java.io.Serializable;

public class UserActionParam implements LegalModel, Serializable {

  /**
   * The key strings differ from the field names. For example, the scene is held in scene but keyed
   * "recommendScene", and no field matches "articleId".
   */
  public static final String KEY_RECOMMEND_SCENE = "recommendScene";

  public static final String KEY_RECOMMEND_ALGINFO = "recommendAlgInfo";

  public static final String KEY_RECOMMEND_REQUESTID = "recommendRequestId";

  public static final String KEY_RECOMMEND_TEXT = "text";

  public static final String KEY_RECOMMEND_ARTICLEID = "articleId";

  /**
   * 当前推荐场景，比如为你推荐:st_mob_index_feed
   */
  private String scene;

  private String keyWord;

  /**
   * 服务器算法信息
   */
  private String algInfo;

  /**
   * 推荐id
   */
  private String recommendId;

  public String getScene() {
    return scene;
  }

  public void setScene(String scene) {
    this.scene = scene;
  }

  public String getAlgInfo() {
    return algInfo;
  }

  public void setAlgInfo(String algInfo) {
    this.algInfo = algInfo;
  }

  public String getKeyWord() {
    return keyWord;
  }

  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  public String getRecommendId() {
    return recommendId;
  }

  public void setRecommendId(String recommendId) {
    this.recommendId = recommendId;
  }

  /**
   * Always returns true, so any instance passes the LegalModel check.
   */
  @Override
  public boolean check() {
    return true;
  }

}
