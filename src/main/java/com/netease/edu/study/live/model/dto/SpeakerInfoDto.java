/*
 * Speaker data with real name, nickname and affiliation; Room has matching speakerName,
 * speakerNickName and speakerSchool properties.
 */
package com.netease.edu.study.live.model.dto;

/**
 * 主讲人：真实姓名、昵称、所属单位
 */
public class SpeakerInfoDto {

    private String presenterRealName;
    private String presenterNickName;
    private String presenterBelong;

    public String getPresenterRealName() {
        return presenterRealName;
    }

    public String getPresenterNickName() {
        return presenterNickName;
    }

    public String getPresenterBelong() {
        return presenterBelong;
    }
}
