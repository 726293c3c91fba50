/*
 * Result of uploading a feedback log. check accepts any response, so callers read isSuccess before
 * relying on getFileId.
 */
package com.netease.edu.settings.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 反馈日志上传结果，成功时 fileId 为上传后的文件 id
 */
public class ThirdFileFeedbackResult implements LegalModel {

    private boolean success;
    private String fileId;

    public boolean isSuccess() {
        return success;
    }

    public String getFileId() {
        return fileId;
    }

    @Override
    public boolean check() {
        return true;
    }
}
