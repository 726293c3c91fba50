/*
 * Each getter builds a new PlatFormKeysItem from constants on every call, so items are never
 * shared between logins.
 */
package com.netease.edu.study.account.platformkey;

/**
 * 第三方登录（微博、QQ、微信）使用的开放平台应用参数。应用 id 与密钥为占位值，发布时换成在各平台
 * 申请到的值
 */
public class PlatFormKeysManager {

    /**
     * Used both as client_id inside the authorize URL and as the item's app id, so the two always
     * match.
     */
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * Appended to the authorize URL and also stored as the item's redirect URL, so both stay
     * equal.
     */
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * 授权页回调地址中 error_code 的取值
     */
    public static class WebErrorCode {
        /**
         * 用户取消了授权，重新打开授权页
         */
        public static final String RELOAD_AUTH = "21330";
    }

    public static PlatFormKeysItem getWeiboKeys() {
        // The Weibo token URL carries no query; the exchange's fields are posted as form
        // parameters by AccountRequestManager.getWeiboAccessToken.
        return new PlatFormKeysItem(WEIBO_APP_KEY, "YOUR_WEIBO_APP_SECRET", "authorization_code",
                "https://api.weibo.com/oauth2/authorize?display=mobile&response_type=code&client_id="
                        + WEIBO_APP_KEY + "&redirect_uri=" + WEIBO_REDIRECT_URL,
                WEIBO_REDIRECT_URL, "https://api.weibo.com/oauth2/access_token");
    }

    public static PlatFormKeysItem getQQKeys() {
        // QQ's authorize URL leaves one %s for the redirect. Its token URL has two, code first and
        // redirect second, so String.format arguments must follow that order.
        return new PlatFormKeysItem(QQ_APP_ID, "YOUR_QQ_APP_KEY", "authorization_code",
                "https://graph.qq.com/oauth2.0/authorize?display=mobile&response_type=code&client_id="
                        + QQ_APP_ID + "&redirect_uri=%s",
                "https://qq.redirect.example/callback",
                "https://graph.qq.com/oauth2.0/token?grant_type=authorization_code&client_id=" + QQ_APP_ID
                        + "&client_secret=YOUR_QQ_APP_KEY&code=%s&redirect_uri=%s");
    }

    public static PlatFormKeysItem getWeixinKeys() {
        // Only the app id is set; every other getter returns null for WeChat.
        return new PlatFormKeysItem("YOUR_WECHAT_APP_ID", null, null, null, null, null);
    }
}
