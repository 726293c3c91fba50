/*
 * Mutable holder for a unit page's detail data, filled field by field through its setters and read
 * back through the UnitPageInfo getters. Each getter returns its field as stored, with no defaults
 * or null handling, and check always reports the model as valid.
 */
package com.netease.edu.unitpage.model.impl;

import com.netease.edu.unitpage.model.UnitPageInfo;

/**
 * 单元资源体
 */
public class UnitPageInfoImpl implements UnitPageInfo {
  /**
   * Two codes for mVideoSecurityStatus, which setVideoSecurityStatus stores and getVideoStatus
   * returns: 0 means the watermark is off and 1 means it is on. The class does not check that a
   * stored status is one of them.
   */
  public static final int TYPE_VIDEO_WATERMARK_OFF = 0;

  public static final int TYPE_VIDEO_WATERMARK_ON = 1;

  private String mTitle;

  private String mPhotoUrl;

  private String mProviderName;

  private boolean mIsCollected;

  private String mQrCode;

  /**
   * Set by setWatchCount and returned by getWatchCount, with no check that the count is
   * non-negative.
   */
  private long mWatchCount;

  private String learningMapEntry;

  private long mLikeCount;

  private boolean mIsLiked;

  private int mVideoSecurityStatus;

  private long mProviderId;

  @Override
  public boolean isCollected() {
    return mIsCollected;
  }

  @Override
  public long getWatchCount() {
    return mWatchCount;
  }

  public String getLearningMapEntry() {
    return learningMapEntry;
  }

  public long getLikeCount() {
    return mLikeCount;
  }

  @Override
  public boolean isLiked() {
    return mIsLiked;
  }

  public void setCollected(boolean isCollected) {
    mIsCollected = isCollected;
  }

  public void setWatchCount(long count) {
    mWatchCount = count;
  }

  /**
   * Accepts every instance whatever its fields hold, so a null title or photo url still passes.
   */
  @Override
  public boolean check() {
    return true;
  }

  public void setLearningMapEntry(String learningMapEntry) {
    this.learningMapEntry = learningMapEntry;
  }

  public void setLikeCount(long count) {
    mLikeCount = count;
  }

  public void setLiked(boolean isLiked) {
    mIsLiked = isLiked;
  }

  public void setVideoSecurityStatus(int status) {
    mVideoSecurityStatus = status;
  }

  @Override
  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  @Override
  public String getPhotoUrl() {
    return mPhotoUrl;
  }

  public void setPhotoUrl(String photoUrl) {
    mPhotoUrl = photoUrl;
  }

  @Override
  public String getProviderName() {
    return mProviderName;
  }

  public void setProviderName(String providerName) {
    mProviderName = providerName;
  }

  @Override
  public String getQrCode() {
    return mQrCode;
  }

  public void setQrCode(String qrCode) {
    mQrCode = qrCode;
  }

  @Override
  public long getProviderId() {
    return mProviderId;
  }

  @Override
  public int getVideoStatus() {
    return mVideoSecurityStatus;
  }

  public void setProviderId(long providerId) {
    mProviderId = providerId;
  }
}
