/*
 * Supplies the share module with the enterprise app's sharing configuration through a scope that
 * creates one private config at construction and returns that same instance from getConfig. The
 * config offers only WeChat and WeChat Moments as targets, with their icons and a default image
 * taken from app resources. The WeChat app id is fetched from the account service on each call.
 * The other platforms get 0 icon ids and null app ids or keys.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.scope.IShareConfig;
import com.netease.edu.share.scope.IShareScope;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;

public class EnterpriseShareScopeImpl implements IShareScope {

    private class EnterpriseShareConfigImpl implements IShareConfig {

        @Override
        public int getQqIconRes() {
            // 0 is Android's value for no resource. QQ is also left out of getPlatformTypes.
            return 0;
        }

        @Override
        public int getWechatIconRes() {
            return R.drawable.ic_share_weixin;
        }

        @Override
        public int getWechatMomentsIconRes() {
            return R.drawable.ic_share_weixin_circle;
        }

        @Override
        public int getWeiboIconRes() {
            return 0;
        }

        @Override
        public int getYixinIconRes() {
            return 0;
        }

        @Override
        public int getYixinMomentsIconRes() {
            return 0;
        }

        @Override
        public int getDefaultImageRes() {
            return R.drawable.default_img;
        }

        @Override
        public int getAppIconRes() {
            return 0;
        }

        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public String getQqAppId() {
            return null;
        }

        @Override
        public String getWechatAppId() {
            // Read from the account service on every call rather than cached, so it follows
            // whatever the service returns at share time.
            return ServiceFactory.getInstance().getAccountService().getWeChatAppId();
        }

        @Override
        public int getCopyLinkIconRes() {
            return 0;
        }

        @Override
        public String getWeiboAppKey() {
            return null;
        }

        @Override
        public String getWeiboRedirectUrl() {
            return null;
        }

        @Override
        public String getYixinAppId() {
            return null;
        }

        @Override
        public String getDefaultShareUrl() {
            return null;
        }

        @Override
        public PlatformType[] getPlatformTypes() {
            // A new array is built on each call, so a caller that changes its copy does not affect
            // what later calls return.
            return new PlatformType[]{
                    PlatformType.WECHAT,
                    PlatformType.WECHAT_MOMENTS
            };
        }

        @Override
        public boolean isShareImageEnabled() {
            // Image and link sharing are both allowed, while short URLs are not requested and
            // debug mode stays off.
            return true;
        }

        @Override
        public boolean isShareLinkEnabled() {
            return true;
        }

        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public boolean isShortUrlRequired() {
            return false;
        }
    }

    private IShareConfig mConfig;

    private static final String TAG = "EnterpriseShareScopeImpl";

    public EnterpriseShareScopeImpl() {
        mConfig = new EnterpriseShareConfigImpl();
    }

    @Override
    public IShareConfig getConfig() {
        return mConfig;
    }
}
