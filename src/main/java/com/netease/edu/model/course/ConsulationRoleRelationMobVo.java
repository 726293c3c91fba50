/*
 * Has no fields, and check always returns true, so every instance passes validation.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 课程服务团队成员
 */
public class ConsulationRoleRelationMobVo implements LegalModel {

    @Override
    public boolean check() {
        return true;
    }
}
