/*
 * Shares content when the page asks. The message fields are copied into a new ShareInfo; the URL,
 * the Weibo text and the course id come from the optional data object. The raw JSON is attached,
 * and the result goes to the share helper with the web view's original URL.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.core.share.IHybridShareHelper;
import com.netease.edu.study.browser.core.share.ShareInfo;
import com.netease.framework.util.DataTypeCastUtils;
import com.netease.framework.util.NoProguard;

public class JsShareWebEmit extends AbstractJsPlugin<JsShareWebEmit.Params>
{
    private IHybridShareHelper shareHelper;

    public JsShareWebEmit(IHybridShareHelper shareHelper)
    {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onMessage(Params message)
    {
        if (context == null || context.getWebView() == null) {
            return;
        }

        ShareInfo info = new ShareInfo();
        info.setType(message.type);
        info.setTitle(message.title);
        info.setDescription(message.description);
        info.setPic(message.pic);
        // Without data, the URL, the Weibo text and the course id keep whatever ShareInfo holds by
        // default; termId is parsed but not copied anywhere in this class.
        if (message.data != null) {
            info.setUrl(message.data.url);
            info.setWeiboDesc(message.data.weiboDesc);
            info.setCourseId(DataTypeCastUtils.toLong(message.data.courseId));
        }
        // The raw JSON is attached after the copy, so the helper can read keys that Params does
        // not map.
        info.setOriginJson(this.message.originJson);

        shareHelper.share(getAndroidContext(), context.getWebView().getOriginalUrl(), info);
    }

    @Override
    public String getPluginName() {
        return "share";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard
    {
        class Data implements NoProguard
        {
            String url;

            String weiboDesc;

            String courseId;

            long termId;
        }

        int type = 0;

        String title;

        String description;

        String pic;

        Data data;
    }
}
