/*
 * Builds one ShareModelImpl for each platform type in the injected config, in the config's order,
 * all wrapping the same ShareData.
 */
package com.netease.edu.share.datasource.impl;

import com.netease.edu.share.datasource.IDataSource;
import com.netease.edu.share.model.ShareModel;
import com.netease.edu.share.model.impl.ShareModelImpl;
import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.module.ShareData;
import com.netease.edu.share.module.ShareInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 按配置开放的平台逐个生成分享Model
 */
public class DataSourceImpl implements IDataSource {

    @Override
    public List<ShareModel> getShareModels(ShareData shareData) {
        List<ShareModel> models = new ArrayList<>();
        // Reads the scope on each call, so the share scope must already be set. A type listed
        // twice in the config yields two models.
        for (PlatformType type : ShareInstance.getInstance().getScope().getConfig().getPlatformTypes()) {
            models.add(new ShareModelImpl(type, shareData));
        }
        return models;
    }
}
