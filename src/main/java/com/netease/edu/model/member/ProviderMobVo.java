/*
 * Carries an enterprise site's identity, branding and login-way settings, and can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move the
 * ten fields in one fixed order. CREATOR is the entry point Android uses to rebuild instances from
 * that stream. check accepts the object only when providerId is positive. The three isLoginWay
 * methods compare the single loginWay value against fixed codes, so at most one of them is true.
 */
package com.netease.edu.model.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.framework.model.LegalModel;

/**
 * 企业站点（机构）信息
 */
public class ProviderMobVo implements Parcelable, LegalModel {

    /** 登录方式：1 企业账号，2 企业 OA 账号，3 企业账号绑定的手机号 */
    private static final int LOGIN_WAY_ENTERPRISE_ACCOUNT = 1;
    private static final int LOGIN_WAY_ENTERPRISE_OA_ACCOUNT = 2;
    private static final int LOGIN_WAY_ENTERPRISE_ACCOUNT_PHONE = 3;

    private long providerId;

    private long siteId;

    private String enterpriseName;

    private String enterpriseSiteName;

    /** 企业站点域名 */
    private String enterpriseSiteDomain;

    private String homeLogo;

    private String homeTitle;

    private String mobLoginBgUrl;

    /**
     * Compared against the LOGIN_WAY constants; any value other than 1, 2 or 3 makes all three
     * isLoginWay methods return false.
     */
    private int loginWay;

    /** 站点支持的全部登录方式 */
    private String loginWaySets;

    public long getProviderId() {
        return providerId;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterpriseSiteName() {
        return enterpriseSiteName;
    }

    public String getEnterpriseSiteDomain() {
        return enterpriseSiteDomain;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getMobLoginBgUrl() {
        return mobLoginBgUrl;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public String getLoginWaySets() {
        return loginWaySets;
    }

    public boolean isLoginWayByEnterpriseAccountDefault() {
        return loginWay == LOGIN_WAY_ENTERPRISE_ACCOUNT;
    }

    public boolean isLoginWayEnterpriseOaAccount() {
        return loginWay == LOGIN_WAY_ENTERPRISE_OA_ACCOUNT;
    }

    public boolean isLoginWayByEnterpriseAccountPhone() {
        return loginWay == LOGIN_WAY_ENTERPRISE_ACCOUNT_PHONE;
    }

    @Override
    public boolean check() {
        return providerId > 0;
    }

    public ProviderMobVo() {
    }

    /**
     * Reads two longs, six strings, an int and a string. Adding, removing or reordering a field
     * here without the same change in writeToParcel misaligns every later read.
     */
    protected ProviderMobVo(Parcel in) {
        providerId = in.readLong();
        siteId = in.readLong();
        enterpriseName = in.readString();
        enterpriseSiteName = in.readString();
        enterpriseSiteDomain = in.readString();
        homeLogo = in.readString();
        homeTitle = in.readString();
        mobLoginBgUrl = in.readString();
        loginWay = in.readInt();
        loginWaySets = in.readString();
    }

    /**
     * 写入顺序须与 Parcel 构造函数的读取顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(providerId);
        dest.writeLong(siteId);
        dest.writeString(enterpriseName);
        dest.writeString(enterpriseSiteName);
        dest.writeString(enterpriseSiteDomain);
        dest.writeString(homeLogo);
        dest.writeString(homeTitle);
        dest.writeString(mobLoginBgUrl);
        dest.writeInt(loginWay);
        dest.writeString(loginWaySets);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    /**
     * Android requires this public static field on Parcelable types. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ProviderMobVo> CREATOR = new Parcelable.Creator<ProviderMobVo>() {

        @Override
        public ProviderMobVo createFromParcel(Parcel in) {
            return new ProviderMobVo(in);
        }

        @Override
        public ProviderMobVo[] newArray(int size) {
            return new ProviderMobVo[size];
        }
    };
}
