/*
 * Builds and drives the items of the share panel. The constructor turns one ShareData into a list
 * of per-platform ShareModels through a data source. getShareItems then wraps each model, on first
 * use, in a view model whose name and icon come from the scope config. Sharing rewrites the chosen
 * model's url, either with a platform-specific share URL or with a given text, and passes the
 * model to the platform manager when a context is present. getShortUrl sends a short-link request
 * registered through addRequest and reports either the short link or, when allowed, the full share
 * URL.
 */
package com.netease.edu.share.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.share.R;
import com.netease.edu.share.box.ShareItemBox;
import com.netease.edu.share.datasource.IDataSource;
import com.netease.edu.share.datasource.impl.DataSourceImpl;
import com.netease.edu.share.logic.IShareLogic;
import com.netease.edu.share.model.ShareModel;
import com.netease.edu.share.module.ShareData;
import com.netease.edu.share.module.ShareInstance;
import com.netease.edu.share.platform.SharePlatformManager;
import com.netease.edu.share.request.common.ShareRequestManager;
import com.netease.edu.share.scope.ICustomShareType;
import com.netease.edu.share.tools.Util;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享Logic实现
 */
public class ShareLogicImpl extends LogicBase implements IShareLogic {

    /**
     * Per-platform models are filled once in the constructor; getShareItems reads this list but
     * never changes it.
     */
    private List<ShareModel> shareModels = new ArrayList<>();
    /**
     * Cache of view models. It is filled on the first getShareItems call that finds it empty while
     * models exist, and the same list object is returned every time after that.
     */
    private List<ShareItemBox.ViewModel> shareItems = new ArrayList<>();

    private IDataSource dataSource;

    public ShareLogicImpl(Context context, Handler handler, ShareData shareData) {
        super(context, handler);
        dataSource = new DataSourceImpl();
        // The returned models are added to this class's own list, so later changes to the data
        // source's list do not affect it.
        shareModels.addAll(dataSource.getShareModels(shareData));
    }

    @Override
    public List<ShareItemBox.ViewModel> getShareItems() {
        if (shareItems.isEmpty() && !shareModels.isEmpty()) {
            for (ShareModel shareModel : shareModels) {
                shareItems.add(createViewModel(shareModel));
            }
        }
        return shareItems;
    }

    @Override
    public void share(Context context, ShareModel shareModel) {
        // A null url becomes an empty string before building, so buildShareUrl never receives
        // null. The built URL replaces the model's own url, and the model keeps that value after
        // this call.
        String webUrl = StringUtil.nullToEmpty(shareModel.getUrl());
        shareModel.setUrl(Util.buildShareUrl(shareModel.getPlatformType(), webUrl));
        doShare(context, shareModel);
    }

    @Override
    public void shareWithText(Context context, ShareModel shareModel, String text) {
        if (null != shareModel) {
            // The text goes into the url field unchanged, without passing through buildShareUrl.
            shareModel.setUrl(text);
            doShare(context, shareModel);
        }
    }

    private void doShare(Context context, ShareModel shareModel) {
        // With a null context the share is dropped with no callback or log.
        if (context != null) {
            SharePlatformManager.getInstance().share(context, shareModel);
        }
    }

    /**
     * Returns null for a null model. Otherwise it sets the item's name and icon by platform,
     * reading icon resources from the ShareInstance scope config, so that scope must be available
     * before the first getShareItems call. For CUSTOM_TYPE the name, icon and flag come from the
     * model's custom type and stay unset when there is none. Any platform outside the listed cases
     * throws IllegalStateException.
     */
    private ShareItemBox.ViewModel createViewModel(ShareModel shareModel) {
        ShareItemBox.ViewModel viewModel = null;
        if (null == shareModel) {
            return viewModel;
        }
        viewModel = new ShareItemBox.ViewModel();
        viewModel.setShareModel(shareModel);
        switch (shareModel.getPlatformType()) {
            case TENCENT_QQ:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_qq));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getQqIconRes());
                break;
            case WECHAT:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_wechat_friend));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getWechatIconRes());
                break;
            case WECHAT_MOMENTS:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_wechat_moments));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getWechatMomentsIconRes());
                break;
            case YIXIN:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_yixin_friend));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getYixinIconRes());
                break;
            case YIXIN_MOMENTS:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_yixin_moments));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getYixinMomentsIconRes());
                break;
            case WEIBO:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_weibo));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getWeiboIconRes());
                break;
            case CUSTOM_TYPE:
                ICustomShareType shareType = shareModel.getCustomType();
                if (null != shareType) {
                    viewModel.setFlag(shareModel.getFlag());
                    viewModel.setName(shareType.getName());
                    viewModel.setIcon(shareType.getIcon());
                }
                break;
            case LOCAL:
                viewModel.setName(ResourcesUtils.getString(R.string.share_platform_local));
                viewModel.setIcon(ShareInstance.getInstance().getScope().getConfig().getCopyLinkIconRes());
                break;
            default:
                throw new IllegalStateException("Not supported platform!");

        }
        return viewModel;
    }

    @Override
    public void getShortUrl(ShareModel shareModel, final OnShortUrlGetListener listener) {
        if (shareModel != null) {
            // The full share URL is built here and kept final so that the error path can return it
            // as a fallback. A null model sends no request and never calls the listener.
            final String orignalUrl = Util.buildShareUrl(shareModel.getPlatformType(), shareModel.getUrl());
            NTLog.info("ShareLogicImpl", "orignalUrl = " + orignalUrl);
            addRequest(ShareRequestManager.getInstance().requestShortUrl(orignalUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String shortUrl) {
                    NTLog.debug("ShareLogicImpl", "onResponse: " + shortUrl);
                    // The listener receives the server's short link exactly as it arrives.
                    listener.onShortUrlReceived(shortUrl);
                }
            }, new StudyErrorListenerImp("ShareLogicImpl") {

                // Runs when the request fails. When isShortUrlRequired is true the listener is
                // never called, so a caller waiting on it gets no result at all.
                @Override
                public void onError(int errorCode, String message, VolleyError error,
                                            boolean showToast) {
                    // The base handler is always passed false, whatever showToast was.
                    super.onError(errorCode, message, error, false);
                    // 短链获取失败时，未要求必须使用短链则回退为原始链接
                    if (!ShareInstance.getInstance().getScope().getConfig().isShortUrlRequired()) {
                        listener.onShortUrlReceived(orignalUrl);
                    }
                }
            }));
        }
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }
}
