/*
 * Declares the share logic contract. Implementations provide the share items for display, send a
 * share model to a platform with its URL or with a given text, and resolve a short link
 * asynchronously through a listener.
 */
package com.netease.edu.share.logic;

import android.content.Context;

import com.netease.edu.share.box.ShareItemBox;
import com.netease.edu.share.model.ShareModel;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * 分享Logic层接口
 */
public interface IShareLogic extends ILogic {
    List<ShareItemBox.ViewModel> getShareItems();
    void share(Context context, ShareModel shareModel);
    void shareWithText(Context context, ShareModel shareModel, String text);
    void getShortUrl(ShareModel shareModel, OnShortUrlGetListener listener);

    interface OnShortUrlGetListener {
        void onShortUrlReceived(String shortUrl);
    }
}
