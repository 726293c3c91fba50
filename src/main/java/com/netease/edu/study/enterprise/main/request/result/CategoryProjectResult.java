/*
 * Response for a category's project listing: pagination, project cards and categories. Its
 * validity depends only on pagination being present.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.model.course.FrontCategoryMobVo;
import com.netease.edu.study.enterprise.main.request.dto.ProjectCardDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class CategoryProjectResult implements LegalModel{

    private PaginationBaseMobQuery pagination;
    private List<ProjectCardDto> enterpriseProjectCards;
    private List<FrontCategoryMobVo> categories;

    /**
     * The getter is spelled getCatagories but returns the categories field.
     */
    public List<FrontCategoryMobVo> getCatagories() {
        return categories;
    }

    public List<ProjectCardDto> getEnterpriseProjectCards() {
        return enterpriseProjectCards;
    }

    public PaginationBaseMobQuery getPagination() {
        return pagination;
    }

    @Override
    public boolean check() {
        if(pagination == null){
            return false;
        }
        return true;
    }
}
