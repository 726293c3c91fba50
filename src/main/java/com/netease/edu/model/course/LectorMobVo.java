/*
 * Lecturer name and photo URL whose getters turn null into empty strings. check accepts every
 * instance, so no field is required.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

/**
 * 讲师
 */
public class LectorMobVo implements LegalModel {

    private String staffName;

    private String photoUrl;

    public String getStaffName() {
        return StringUtil.nullToEmpty(staffName);
    }

    public String getPhotoUrl() {
        return StringUtil.nullToEmpty(photoUrl);
    }

    @Override
    public boolean check() {
        return true;
    }
}
