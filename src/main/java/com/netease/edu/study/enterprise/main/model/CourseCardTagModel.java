/*
 * Carries one tag shown on a course card: a label, a type code and a state code, with check
 * accepting any data.
 */
package com.netease.edu.study.enterprise.main.model;

import com.netease.framework.model.LegalModel;

public class CourseCardTagModel implements LegalModel {

    public static final int TAG_TYPE_OFFLINE = 2;

    private static final int TAG_TYPE_ONDEMAND = 0;

    private static final int TAG_TYPE_SCHEDULE = 1;

    private String tagLabel;

    private int tagType;

    private int tagState;
    
    public String getTag() {
        return tagLabel;
    }
    
    public int getTagType() {
        return tagType;
    }

    /**
     * True only when tagState is 1, the value of TAG_TYPE_SCHEDULE.
     */
    public boolean isGrey() {
        return tagState == TAG_TYPE_SCHEDULE;
    }
    
    @Override
    public boolean check() {
        return true;
    }

}
