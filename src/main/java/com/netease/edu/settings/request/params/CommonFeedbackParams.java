/*
 * Collects the feedback form fields through setters and turns them into request parameters.
 * Setters may be called in any order, and the last value set wins.
 */
package com.netease.edu.settings.request.params;

import com.netease.edu.study.request.param.IRequestParams;
import com.netease.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈参数；fileId 为已上传日志的文件 id，没有日志时为空
 */
public class CommonFeedbackParams implements IRequestParams {

    private String username;
    private String title;
    private String content;
    private String fileId;
    private String fileName;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Map<String, String> toMap() {
        // A new map on each call, so a setter called afterward does not change a map that was
        // already returned.
        Map<String, String> map = new HashMap<>();
        // All five keys are always put, each value passed through StringUtil.nullToEmpty, so a
        // field that was never set still appears as a key.
        map.put("username", StringUtil.nullToEmpty(username));
        map.put("title", StringUtil.nullToEmpty(title));
        map.put("content", StringUtil.nullToEmpty(content));
        map.put("fileId", StringUtil.nullToEmpty(fileId));
        map.put("fileName", StringUtil.nullToEmpty(fileName));
        return map;
    }
}
