/*
 * Lazily created singleton that sends a share model to the platform its type names. share switches
 * on that type. Both WeChat types go through shareToWechat. LOCAL copies the URL to the clipboard,
 * labelled with the title, and shows a toast. Any other type is reported at once as FAILED with a
 * not-supported message. shareToWechat registers the configured app id, builds a webpage message
 * with a scaled thumbnail, chooses timeline or chat by type, and reports failure itself only when
 * sendReq refuses the request.
 */
package com.netease.edu.share.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.edu.share.R;
import com.netease.edu.share.model.ShareModel;
import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.module.Result;
import com.netease.edu.share.module.ShareInstance;
import com.netease.edu.share.scope.IShareConfig;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 把分享Model发到各平台：微信好友/朋友圈经微信SDK发送网页消息，结果由WXEntryActivity经dispatchResult
 * 返回；复制链接放入剪贴板；应用未带SDK的平台直接返回失败
 */
public class SharePlatformManager {

    /**
     * 微信缩略图边长(px)，缩略图数据不能超过微信的大小限制
     */
    private static final int THUMB_SIZE = 150;

    private static SharePlatformManager instance;

    public static synchronized SharePlatformManager getInstance() {
        if (instance == null) {
            instance = new SharePlatformManager();
        }
        return instance;
    }

    public void share(Context context, ShareModel shareModel) {
        PlatformType type = shareModel.getPlatformType();
        switch (type) {
            case WECHAT:
            case WECHAT_MOMENTS:
                shareToWechat(context, shareModel);
                break;
            case LOCAL:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the title; the text that gets pasted is the URL.
                clipboard.setPrimaryClip(ClipData.newPlainText(shareModel.getTitle(), shareModel.getUrl()));
                ToastUtil.showToast(R.string.share_link_copied);
                break;
            default:
                // Unsupported platforms get their result right away, with no dialog or SDK call.
                ShareInstance.getInstance().dispatchResult(Result.FAILED.setPlatformType(type),
                        ResourcesUtils.getString(R.string.share_platform_not_supported));
                break;
        }
    }

    private void shareToWechat(Context context, ShareModel shareModel) {
        IShareConfig config = ShareInstance.getInstance().getScope().getConfig();
        // A new API object is made for each share, and the same app id is registered before
        // sending.
        IWXAPI api = WXAPIFactory.createWXAPI(context, config.getWechatAppId());
        api.registerApp(config.getWechatAppId());

        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareModel.getUrl()));
        message.title = shareModel.getTitle();
        message.description = shareModel.getDescription();
        Bitmap thumb = shareModel.getThumbnail();
        if (thumb == null) {
            // When the model has no thumbnail, the config's default image is used.
            thumb = BitmapFactory.decodeResource(context.getResources(), config.getDefaultImageRes());
        }
        // 默认图可能是无法解码成位图的XML图形，此时不带缩略图
        if (thumb != null) {
            // Always scaled to 150x150 whatever the source's proportions, so a 300x150 image comes
            // out squashed to a square.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix "webpage" followed by the millisecond clock gives each request its own
        // transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only WECHAT_MOMENTS goes to the timeline; WECHAT, the only other type that reaches here,
        // goes to a chat session.
        req.scene = shareModel.getPlatformType() == PlatformType.WECHAT_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 未装微信（或签名不符）时发送失败，不会有WXEntryActivity的回调
        if (!api.sendReq(req)) {
            ShareInstance.getInstance().dispatchResult(Result.FAILED.setPlatformType(shareModel.getPlatformType()),
                    ResourcesUtils.getString(R.string.share_wechat_unavailable));
        }
    }

    /**
     * 微信的结果经WXEntryActivity返回，不经Activity结果，这里没有要处理的
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
