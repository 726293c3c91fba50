/*
 * Response for a category's course listing: pagination, course cards and categories. Its validity
 * depends only on pagination being present.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.model.course.FrontCategoryMobVo;
import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class CategoryCourseResult implements LegalModel{
    private PaginationBaseMobQuery pagination;
    private List<EnterpriseCourseCardMobVo> enterpriseCourseCardMobVos;
    private List<FrontCategoryMobVo> catagories;

    public List<EnterpriseCourseCardMobVo> getEnterpriseCourseCardMobVos() {
        return enterpriseCourseCardMobVos;
    }

    public PaginationBaseMobQuery getPagination() {
        return pagination;
    }

    /**
     * Returns the field spelled catagories.
     */
    public List<FrontCategoryMobVo> getCategories() {
        return catagories;
    }

    @Override
    public boolean check() {
        if(pagination == null) {
            return  false;
        }
        return true;
    }
}
