/*
 * Holds the nickname and intro for a profile update. toMap builds a new map that always has both
 * keys, each value passed through StringUtil.nullToEmpty, so a field left unset is still sent as a
 * key.
 */
package com.netease.edu.settings.request.params;

import com.netease.edu.study.request.param.IRequestParams;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息参数：昵称与简介
 */
public class MemberUpdateInfoParams implements IRequestParams {

    private String nickName;
    private String intro;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("nickName", StringUtil.nullToEmpty(nickName));
        map.put("intro", StringUtil.nullToEmpty(intro));
        return map;
    }
}
