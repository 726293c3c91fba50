/*
 * Holds a member's profile as plain fields: login identity, names, avatar URLs, contact data,
 * grade, school and creation time. Only id, login id, login type, nickname and the two avatar URLs
 * can be changed after construction; the rest are read-only here. check accepts the object only
 * when id is positive.
 */
package com.netease.edu.model.member;

import com.netease.framework.model.LegalModel;

/**
 * 用户（学员）信息
 */
public class MemberMobVo implements LegalModel {

    private long id;

    private String loginId;

    private int loginType;

    private String email;

    private String nickName;

    private String largeFaceUrl;

    private String smallFaceUrl;

    private String realName;

    private String phoneNumber;

    /**
     * A boxed Integer, so grade can be null, and callers that unbox it must handle that case.
     */
    private Integer grade;

    private SchoolInfo schoolInfo;

    private String staffName;

    private String idNumber;

    /** 注册时间 */
    private long gmtCreate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLargeFaceUrl() {
        return largeFaceUrl;
    }

    public void setLargeFaceUrl(String largeFaceUrl) {
        this.largeFaceUrl = largeFaceUrl;
    }

    public String getSmallFaceUrl() {
        return smallFaceUrl;
    }

    public void setSmallFaceUrl(String smallFaceUrl) {
        this.smallFaceUrl = smallFaceUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getGrade() {
        return grade;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    /**
     * For example, a member with id 12345 passes, while a member left at the default id of 0
     * fails.
     */
    @Override
    public boolean check() {
        return id > 0;
    }
}
