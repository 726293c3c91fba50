/*
 * Carries one attachment record read-only, with one getter per field and no setters. The numeric
 * fields start at -1 and name at null, so a getter returning -1 or null means the value was never
 * filled in. url, nosKey and nosBucket likewise stay null until they are filled in.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.util.NoProguard;

/**
 * describe:
 * 测验结果的附件
 */
public class AttachmentDto implements NoProguard {

    // id
    private long id = -1;
    // 名称
    private String name = null;
    // 位置
    private int position = -1;
    // 上传时间
    private long gmtCreate = -1;
    // 附件类型
    private int type = -1;
    // 附件URL
    private String url;
    // nos资源key
    private String nosKey;
    // 对应nos bucket
    private String nosBucket;
    // 草稿状态
    private int draftStatus = -1;

    public long getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return position;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getNosKey() {
        return nosKey;
    }

    public String getNosBucket() {
        return nosBucket;
    }

    public int getDraftStatus() {
        return draftStatus;
    }
}
