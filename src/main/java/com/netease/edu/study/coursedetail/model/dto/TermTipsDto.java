/*
 * Holds a term tip's content, title, and target type and id; it has the same getters as ITermTips
 * but does not declare that interface.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;

public class TermTipsDto implements LegalModel {
    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Fields are declared after the getters; strings may be null, and numbers default to 0 when
     * absent.
     */
    private String content;
    private String title;
    private int targetType;
    private long targetId;

    @Override
    public boolean check() {
        return true;
    }
}
