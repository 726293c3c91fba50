/*
 * Turns a custom column value object into a view model. The constructor copies the column key,
 * name and course list, then builds pagination for the first page at eight items per page, using
 * the total course count. hasMoreCourses relies on that pagination object. The project checks
 * depend only on whether the key contains PROJECT.
 */
package com.netease.edu.study.enterprise.main.model.homepage;

import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.main.request.dto.CustomColumnMobVo;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class CustomColumnModel {

    private String customColumnsKey;
    private String name; // 模块名称
    private List<EnterpriseCourseCardMobVo> courseCardList;
    private PaginationBaseMobQuery pagination;

    public CustomColumnModel(CustomColumnMobVo vo) {

        this.customColumnsKey = vo.getCustomColumnsKey();
        this.name = vo.getName();
        this.courseCardList = vo.getEnterpriseCourseCardMobVos();

        this.pagination = new PaginationBaseMobQuery();
        pagination.setTotleCount(vo.getTotalCourseNumber());
        // This rounds up by adding 7 before dividing by 8: 17 courses give (17 + 7) / 8 = 3 pages,
        // 16 give 2, and 0 give 0.
        pagination.setTotlePageCount((vo.getTotalCourseNumber() + 8 - 1) / 8); // 总页数, 向上取整
        pagination.setPageSize(8);
        pagination.setPageIndex(1);
    }

    public String getName() {
        return name;
    }

    public List<EnterpriseCourseCardMobVo> getCourseCardList() {
        return courseCardList;
    }


    public PaginationBaseMobQuery getPagination() {
        return pagination;
    }

    public String getCustomColumnsKey() {
        return customColumnsKey;
    }

    /**
     * 是否有更多课程可以加载
     */
    public boolean hasMoreCourses() {
        return courseCardList != null && !courseCardList.isEmpty() && pagination != null && pagination.canLoadMore();
    }

    public boolean isShortColumn() {
        // Only project columns can be short; one counts as short when there is no pagination or it
        // reports at most 5 courses in total.
        return this.isProjectColumn() && (pagination == null || pagination.getTotleCount() <= 5L);
    }

    public boolean isProjectColumn() {
        return isProjectKey(this.customColumnsKey);
    }

    /**
     * Null or empty keys return false; otherwise this is a case-sensitive substring test, so
     * "MY_PROJECT_1" matches but "my_project" does not.
     */
    public static boolean isProjectKey(String customColumnsKey) {
        return customColumnsKey != null && !customColumnsKey.isEmpty()
                && customColumnsKey.contains("PROJECT");
    }
}
