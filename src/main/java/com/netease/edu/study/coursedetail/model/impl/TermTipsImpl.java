/*
 * Holds one term tip by copying its title, content, target id and target type out of a TermTipsDto
 * in the constructor, then returns them through the ITermTips getters. Later changes to the dto do
 * not reach this object.
 */
package com.netease.edu.study.coursedetail.model.impl;

import com.netease.edu.study.coursedetail.model.ITermTips;
import com.netease.edu.study.coursedetail.model.dto.TermTipsDto;

public class TermTipsImpl implements ITermTips {

    private String title;
    private String content;
    private long   targetId;
    private int    targetType;

    public TermTipsImpl(TermTipsDto dto) {
        title = dto.getTitle();
        content = dto.getContent();
        targetId = dto.getTargetId();
        targetType = dto.getTargetType();
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }
}
