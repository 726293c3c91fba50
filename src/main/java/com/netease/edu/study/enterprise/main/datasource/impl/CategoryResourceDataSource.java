/*
 * Loads one page of a category's courses or projects through MainRequestManager and turns the
 * response into a category tree plus a flat list of resource view models. Both load methods follow
 * the same path: the success listener builds root CategoryModel objects recursively with
 * buildCategoryModel, tagged 1 for courses or 2 for projects. It then maps each card to a
 * CourseItemViewModel or ProjectItemViewModel and hands both lists, with the response pagination,
 * to OnDataCallback. Failures go first to StudyErrorListenerImp's own handling, then to the
 * callback's onError. The class keeps no state between calls.
 */
package com.netease.edu.study.enterprise.main.datasource.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.FrontCategoryMobVo;
import com.netease.edu.study.enterprise.main.model.CategoryModel;
import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.main.request.MainRequestManager;
import com.netease.edu.study.enterprise.main.request.dto.ProjectCardDto;
import com.netease.edu.study.enterprise.main.request.result.CategoryCourseResult;
import com.netease.edu.study.enterprise.main.request.result.CategoryProjectResult;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

public class CategoryResourceDataSource {

    /**
     * categoryId, pageIndex and onFlag go to the request manager unchanged, and the method returns
     * whatever int requestCategoryCourses returns. The callback may be null, in which case the
     * parsed data is dropped.
     */
    public int loadCategoryCourses(long categoryId, int pageIndex, int onFlag, final OnDataCallback callback) {
        return MainRequestManager.getInstance().requestCategoryCourses(categoryId, pageIndex, onFlag,
                new Response.Listener<CategoryCourseResult>() {
                    @Override
                    public void onResponse(CategoryCourseResult result) {

                        // Both lists start empty, so the callback always receives non-null lists
                        // even when the response has no categories or cards.
                        List<CategoryModel> categories = new ArrayList<CategoryModel>();
                        List<AbstractResourceItemViewModel> courses = new ArrayList<AbstractResourceItemViewModel>();

                        List<FrontCategoryMobVo> categoryMobVos = result.getCategories();
                        if (categoryMobVos != null && !categoryMobVos.isEmpty()) {
                            for (FrontCategoryMobVo categoryMobVo : categoryMobVos) {
                                // 1: course category
                                CategoryModel model = buildCategoryModel(categoryMobVo, true, 1);
                                // buildCategoryModel returns null only for a null entry, so null
                                // entries in the response are skipped rather than added.
                                if (model != null) {
                                    categories.add(model);
                                }
                            }
                        }

                        List<EnterpriseCourseCardMobVo>  enterpriseCourseCardMobVos = result.getEnterpriseCourseCardMobVos();
                        if (enterpriseCourseCardMobVos != null && !enterpriseCourseCardMobVos.isEmpty()) {
                            for (EnterpriseCourseCardMobVo card : enterpriseCourseCardMobVos) {
                                // Each course card becomes one view model in response order,
                                // keeping the card's composite type and tag list.
                                CourseItemViewModel course = new CourseItemViewModel(
                                        card.getId(),
                                        card.getName(),
                                        card.getColumnTermId(),
                                        card.getBigPhoto(),
                                        card.getCompositeType(),
                                        card.getCourseCardTagList(),
                                        card.getContentNumber(),
                                        card.getLector());
                                courses.add(course);
                            }
                        }

                        // Pagination is passed through from the response unchanged, next to the
                        // two built lists.
                        if (callback != null) {
                            callback.onDataLoaded(categories, courses, result.getPagination());
                        }
                    }
                }, new StudyErrorListenerImp("CategoryResourceDataSource") {
                    @Override
                    public void onError(int requestType, String message, VolleyError error, boolean showErrorUIFeedback) {
                        // The base error handling runs first, then the callback gets the raw
                        // VolleyError; no categories or items are delivered on failure.
                        super.onError(requestType, message, error, showErrorUIFeedback);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * Same flow as loadCategoryCourses but for projects: there is no onFlag, categories are tagged
     * 2, and cards become ProjectItemViewModel built with their current term id.
     */
    public int loadCategoryProjects(long categoryId, int pageIndex, final OnDataCallback callback) {
        return MainRequestManager.getInstance().requestCategoryProjects(categoryId, pageIndex,
                new Response.Listener<CategoryProjectResult>() {
                    @Override
                    public void onResponse(CategoryProjectResult result) {
                        List<CategoryModel> categories = new ArrayList<CategoryModel>();
                        List<AbstractResourceItemViewModel> projects = new ArrayList<AbstractResourceItemViewModel>();

                        List<FrontCategoryMobVo> categoryMobVos = result.getCatagories();
                        if (categoryMobVos != null && !categoryMobVos.isEmpty()) {
                            for (FrontCategoryMobVo categoryMobVo : categoryMobVos) {
                                // 2: project category
                                CategoryModel model = buildCategoryModel(categoryMobVo, true, 2);
                                if (model != null) {
                                    categories.add(model);
                                }
                            }
                        }

                        List<ProjectCardDto> projectCards = result.getEnterpriseProjectCards();
                        if (projectCards != null && !projectCards.isEmpty()) {
                            for (ProjectCardDto card : projectCards) {
                                // Project cards have no tag list or composite type, so the project
                                // view model takes only id, name, term, photo, content count and
                                // lector.
                                ProjectItemViewModel project = new ProjectItemViewModel(card.getId(),
                                        card.getName(),
                                        card.getCurrentTermId(),
                                        card.getBigPhoto(),
                                        card.getContentNumber(),
                                        card.getLector());
                                projects.add(project);
                            }
                        }

                        // As with courses, a null callback means the built lists are discarded.
                        if (callback != null) {
                            callback.onDataLoaded(categories, projects, result.getPagination());
                        }
                    }
                }, new StudyErrorListenerImp("CategoryResourceDataSource") {
                    @Override
                    public void onError(int requestType, String message, VolleyError error, boolean showErrorUIFeedback) {
                        super.onError(requestType, message, error, showErrorUIFeedback);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }


    /**
     * Recursively copies a category and all its descendants. Only the top-level call passes isRoot
     * true; every child is built with isRoot false and inherits the parent's type. Example: a root
     * with two children, one of which has its own child, yields four models, the three below the
     * root marked non-root, all with the same type.
     */
    private CategoryModel buildCategoryModel(FrontCategoryMobVo categoryMobVo, boolean isRoot, int type) {
        if (categoryMobVo == null) {
            return null;
        }

        CategoryModel model = new CategoryModel(categoryMobVo.getId(), categoryMobVo.getName(), isRoot, type);
        List<FrontCategoryMobVo> childrenVos = categoryMobVo.getChildren();
        List<CategoryModel> children = new ArrayList<CategoryModel>();
        if (childrenVos != null && !childrenVos.isEmpty()) {
            for (FrontCategoryMobVo childVo : childrenVos) {
                CategoryModel childModel = buildCategoryModel(childVo, false, type);
                if (childModel != null) {
                    children.add(childModel);
                }
            }
        }
        // Leaf categories get an empty children list rather than null.
        model.setChildren(children);
        return model;
    }

    /**
     * Gets one call per finished request: onDataLoaded with the category tree, resource items and
     * pagination, or onError with the Volley error.
     */
    public interface OnDataCallback {
        void onDataLoaded(List<CategoryModel> categories, List<AbstractResourceItemViewModel> resources, PaginationBaseMobQuery paging);

        void onError(VolleyError error);
    }
}
