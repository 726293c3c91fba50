/*
 * Holds a paper section's name and description, referenced by PaperNodeDto nodes of the section
 * type; check() accepts any values.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.framework.model.LegalModel;

public class PartQuestionDto implements LegalModel {
    private long parentId;
    private String name;                /// 分组名
    private String description;         /// 分组描述

    public PartQuestionDto() {
    }

    @Override
    public boolean check() {
        return true;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
