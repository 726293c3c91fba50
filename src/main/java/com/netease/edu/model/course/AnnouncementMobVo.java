/*
 * Course announcement whose text getters never return null and whose check accepts it only when
 * the id is positive.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

/**
 * 课程公告
 */
public class AnnouncementMobVo implements LegalModel {

    private long id;

    private String title;

    private String content;

    private long publishTime;

    public long getId() {
        return id;
    }

    /**
     * A null title or content reads as an empty string, so callers need no null checks.
     */
    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    public String getContent() {
        return StringUtil.nullToEmpty(content);
    }

    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public boolean check() {
        // An id that is missing or zero from the server fails validation.
        return id > 0;
    }
}
