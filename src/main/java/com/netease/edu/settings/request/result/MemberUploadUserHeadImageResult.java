/*
 * Fields of a head image upload response. check accepts every response, so the caller must read
 * resultcode itself to tell success from failure before using the URLs or garbage ids.
 */
package com.netease.edu.settings.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 头像上传结果：resultcode 999 为成功；photoGarbageIds 为 "userdef1url:旧地址,userdef2url:旧地址" 形式
 */
public class MemberUploadUserHeadImageResult implements LegalModel {

    private int resultcode;
    private String photoGarbageIds;
    private String userDef1Url;
    private String userDef2Url;

    public int getResultcode() {
        return resultcode;
    }

    public String getPhotoGarbageIds() {
        return photoGarbageIds;
    }

    public String getUserDef1Url() {
        return userDef1Url;
    }

    public String getUserDef2Url() {
        return userDef2Url;
    }

    @Override
    public boolean check() {
        return true;
    }
}
