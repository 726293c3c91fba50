/*
 * Carries the options for opening a browser page from outside: its address, title texts, an
 * optional extras Bundle, display flags, a request code and a WebView height. Callers fill it
 * through setters, and it travels between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order, because a Parcel holds values in
 * sequence with no field names. Share links are not stored as fields; they are looked up in the
 * extras Bundle each time they are asked for.
 */
package com.netease.edu.study.browser.module.launch;

import android.os.Bundle;
import android.view.ViewGroup;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 外部拉取启动页面的数据
 */
public class LaunchData implements Parcelable
{
    // 页面地址
    private String  url            = "";
    // 页面标题
    private String  title          = "";
    // 页面副标题
    private String  subtitle       = "";
    // 附加数据
    private Bundle   extras         = null;

    // 是否沉浸式
    private boolean  fullScreen     = false;
    // 是否需要登录
    private boolean  needLogin      = false;
    // 分享逻辑是否使用老的逻辑
    @Deprecated
    private boolean  legacyShare    = false;
    // 是否使用右上分享（不参与序列化）
    private boolean  showShare      = false;
    // 是否隐藏默认导航，页面内自己定制导航的可以隐藏默认导航
    private boolean  hideNav        = false;
    // 是否显示返回箭头
    private boolean  allowBack      = false;
    // 是否可刷新
    private boolean  refreshable    = false;
    // 是否显示title
    private boolean  showTitle      = true;
    // 是否横屏展现
    private boolean  landscape      = false;

    // 请求值
    private int      requestCode    = -1;
    // WebView高度
    private int      webViewHeight  = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Leaves every field at its declared default: empty strings, no extras, showTitle true, the
     * other flags false, requestCode -1 and a full-height WebView.
     */
    public LaunchData()
    {
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl( String url )
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle( String subtitle )
    {
        this.subtitle = subtitle;
    }

    public boolean isFullScreen()
    {
        return fullScreen;
    }

    public void setFullScreen( boolean fullScreen )
    {
        this.fullScreen = fullScreen;
    }

    /**
     * Reports only whether a Bundle is present, not which keys it holds, so the share getters can
     * still return null when this is true.
     */
    public boolean hasExtras()
    {
        return extras != null;
    }

    /**
     * Yields an empty string when there is no Bundle, but null when the Bundle exists and lacks
     * the key, because Bundle.getString returns null for a missing key. Callers should test for
     * both.
     */
    public String getShareImageUrl()
    {
        String shareImage = "";
        if( extras != null )
        {
            shareImage = extras.getString( "key_share_image_url" );
        }
        return shareImage;
    }

    /**
     * Same lookup as getShareImageUrl, but under the share link key, with the same
     * empty-versus-null outcomes.
     */
    public String getShareUrl()
    {
        String shareUrl = "";
        if( extras != null )
        {
            shareUrl = extras.getString( "key_share_url" );
        }
        return shareUrl;
    }

    public boolean isNeedLogin()
    {
        return needLogin;
    }

    public void setNeedLogin( boolean needLogin )
    {
        this.needLogin = needLogin;
    }

    @Deprecated
    public boolean isLegacyShare() {
        return legacyShare;
    }

    @Deprecated
    public void setLegacyShare( boolean legacyShare ) {
        this.legacyShare = legacyShare;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare( boolean showShare ) {
        this.showShare = showShare;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isHideNav() {
        return hideNav;
    }

    public void setHideNav( boolean hideNav ) {
        this.hideNav = hideNav;
    }

    public boolean isAllowBack()
    {
        return allowBack;
    }

    public void setAllowBack( boolean allowBack )
    {
        this.allowBack = allowBack;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshable( boolean refreshable ) {
        this.refreshable = refreshable;
    }

    public boolean isLandscape()
    {
        return landscape;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode( int requestCode ) {
        this.requestCode = requestCode;
    }

    public int getWebViewHeight() {
        return webViewHeight;
    }

    public void setWebViewHeight( int webViewHeight ) {
        this.webViewHeight = webViewHeight;
    }

    /**
     * Zero declares that no file descriptors are packed into the Parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The write order is the Parcel layout: three strings, the Bundle, eight flag bytes, then
        // two ints. showShare is not written, so it always comes back false after a round trip.
        dest.writeString( url );
        dest.writeString( title );
        dest.writeString( subtitle );
        dest.writeBundle( extras );

        // Each boolean is written as one byte, 1 for true and 0 for false, which matches the != 0
        // test used when reading.
        dest.writeByte( fullScreen ? ( byte )1 : ( byte )0 );
        dest.writeByte( needLogin ? ( byte )1 : ( byte )0 );
        dest.writeByte( legacyShare ? ( byte )1 : ( byte )0 );
        dest.writeByte( hideNav ? ( byte )1 : ( byte )0 );
        dest.writeByte( allowBack ? ( byte )1 : ( byte )0 );
        dest.writeByte( refreshable ? ( byte )1 : ( byte )0 );
        dest.writeByte( showTitle ? ( byte )1 : ( byte )0 );
        dest.writeByte( landscape ? ( byte )1 : ( byte )0 );

        dest.writeInt( requestCode );
        dest.writeInt( webViewHeight );
    }

    /**
     * The Parcelable contract requires this field; the framework uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<LaunchData> CREATOR = new Creator<LaunchData>()
    {
        @Override
        public LaunchData createFromParcel( Parcel parcel )
        {
            return new LaunchData( parcel );
        }

        @Override
        public LaunchData[] newArray( int size )
        {
            return new LaunchData[size];
        }
    };

    /**
     * Reads fields back in the order writeToParcel wrote them. Adding or moving a field in only
     * one of the two methods shifts every later read. A null string or Bundle that was written
     * comes back as null, not as the declared default.
     */
    protected LaunchData( Parcel in )
    {
        url = in.readString();
        title = in.readString();
        subtitle = in.readString();
        extras = in.readBundle();

        fullScreen = in.readByte() != 0;
        needLogin = in.readByte() != 0;
        legacyShare = in.readByte() != 0;
        hideNav = in.readByte() != 0;
        allowBack = in.readByte() != 0;
        refreshable = in.readByte() != 0;
        showTitle = in.readByte() != 0;
        landscape = in.readByte() != 0;

        requestCode = in.readInt();
        webViewHeight = in.readInt();
    }
}
