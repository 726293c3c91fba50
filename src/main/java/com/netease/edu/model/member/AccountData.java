/*
 * Defines the stored login account: user ids and names, face image URLs, session tokens, last
 * login time, the linked enterprise site and password-change state, plus conversion to
 * MemberMobVo. Some properties work in one direction only: the login id can only be read, the
 * login type can only be set, and the password-change flag is cleared through
 * setNoNeedModifyPassword rather than through a boolean setter.
 */
package com.netease.edu.model.member;

import com.netease.framework.model.ISavable;

/**
 * 登录账号
 */
public interface AccountData extends ISavable {

    long getUidLong();

    void setUidLong(long uid);

    String getUserName();

    void setUserName(String userName);

    String getLoginId();

    void setLoginType(int loginType);

    String getEmail();

    void setEmail(String email);

    String getNickName();

    void setNickName(String nickName);

    String getRealName();

    void setRealName(String realName);

    String getStaffName();

    void setStaffName(String staffName);

    String getIdNumber();

    String getLargeFaceUrl();

    void setLargeFaceUrl(String largeFaceUrl);

    String getSmallFaceUrl();

    void setSmallFaceUrl(String smallFaceUrl);

    String getMobToken();

    void setMobToken(String mobToken);

    String getpToken();

    void setpToken(String pToken);

    long getLastLoginTime();

    void setLastLogin(long lastLogin);

    ProviderMobVo getProviderMobVo();

    void setProviderMobVo(ProviderMobVo providerMobVo);

    String getSiteImageURL();

    void setSiteImageURL(String siteImageURL);

    boolean isNeedModifyPassword();

    void setNoNeedModifyPassword();

    /** 当前登录方式是否允许修改密码 */
    boolean isSupportModifyPasswordByLoginWay();

    MemberMobVo toMemberMobVo();
}
