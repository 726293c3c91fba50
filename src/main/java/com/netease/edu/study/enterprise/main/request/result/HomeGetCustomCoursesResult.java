/*
 * Wraps the course card list for the home page's custom courses. The list is returned as stored,
 * and nothing here rejects a missing list.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class HomeGetCustomCoursesResult implements LegalModel {
    private List<EnterpriseCourseCardMobVo> enterpriseCourseCardList;

    public List<EnterpriseCourseCardMobVo> getEnterpriseCourseCardList() {
        return enterpriseCourseCardList;
    }

    @Override
    public boolean check() {
        return true;
    }
}
