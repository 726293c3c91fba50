/*
 * Read-only view of the detail data a unit page shows, such as provider, title, photo, social
 * state and video status; as a LegalModel it also carries check.
 */
package com.netease.edu.unitpage.model;

import com.netease.framework.model.LegalModel;

public interface UnitPageInfo extends LegalModel {

    public long getProviderId();

    public String getProviderName();

    public String getTitle();

    public String getPhotoUrl();

    public String getLearningMapEntry();

    public boolean isCollected();

    public long getLikeCount();

    public boolean isLiked();

    String getQrCode();

    int getVideoStatus();

    long getWatchCount();
}
