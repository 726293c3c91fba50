/*
 * Turns one piece of share data into the per-platform models shown in the share panel.
 */
package com.netease.edu.share.datasource;

import com.netease.edu.share.model.ShareModel;
import com.netease.edu.share.module.ShareData;

import java.util.List;

/**
 * 分享数据源：把分享数据转成各平台的分享Model
 */
public interface IDataSource {

    List<ShareModel> getShareModels(ShareData shareData);
}
