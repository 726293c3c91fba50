/*
 * Carries either a project detail or a course detail from one response, plus a composite type
 * code. The result is valid when at least one of the two details is present. Getters replace a
 * missing part with a new empty object, so callers need no null checks. The nested detail type
 * pairs the current term with the project info. It can turn them into a term index list with at
 * most one entry.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.TermIndexMobVoImpl;
import com.netease.edu.study.coursedetail.model.dto.AssembledSessionInfoDto;
import com.netease.edu.study.database.model.CourseMobVoImpl;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含项目详情或课程详情的数据
 */
public class AssembledSessionGetInfoResult implements LegalModel {

    /**
     * Composite type value that, together with a present project detail, marks the response as an
     * assembled session.
     */
    private static final int COMPOSITETYPE_COURSE_PRODUCT = 15;// 课程综合型

    private AssembledSessionDetailDto projectDetail;
    private CourseMobVoImpl           courseDetail;
    /**
     * Raw composite type from the response. It stays 0 when the response does not supply it.
     */
    private int                       compositeType;

    @Override
    public boolean check() {
        // One detail is enough, so a course-only response still passes.
        return projectDetail != null || courseDetail != null;
    }

    public int getCompositeType() {
        return compositeType;
    }

    public AssembledSessionDetailDto getProjectDetail() {
        // Falls back to a new empty detail that is not stored. That fallback's own check fails,
        // because both of its parts are null.
        return projectDetail != null ? projectDetail : new AssembledSessionDetailDto();
    }

    public CourseMobVoImpl getCourseDetail() {
        return courseDetail != null ? courseDetail : CourseMobVoImpl.create();
    }

    public boolean isAssembledSession() {
        // True only for type 15 with a project detail present. For example, type 15 with only a
        // course detail gives false.
        return compositeType == COMPOSITETYPE_COURSE_PRODUCT && projectDetail != null;
    }

    /**
     * Project side of the response. It is valid only when both the current term and the project
     * info are present.
     */
    public static class AssembledSessionDetailDto implements LegalModel {
        private TermMobVoImpl            currentTermInfo;
        private AssembledSessionInfoDto  projectInfo;

        @Override
        public boolean check() {
            return currentTermInfo != null && projectInfo != null;
        }

        /**
         * Builds a list holding one index entry when both parts exist, and an empty list
         * otherwise.
         */
        public List<TermIndexMobVoImpl> getAllTermMobVos() {
            List<TermIndexMobVoImpl> allTermMobVos = new ArrayList<>();
            TermIndexMobVoImpl termMobVoImpl = new TermIndexMobVoImpl();
            if (currentTermInfo != null && projectInfo != null) {
                termMobVoImpl.setId(currentTermInfo.getId());
                termMobVoImpl.setName(currentTermInfo.getName());
                termMobVoImpl.setEnroll(currentTermInfo.getIsEnroll());
                // The single entry always takes position 0.
                termMobVoImpl.setPosition(0);
                termMobVoImpl.setTermType(currentTermInfo.getTermType());
                termMobVoImpl.setPrice(currentTermInfo.getPrice());
                termMobVoImpl.setPublishStatus(currentTermInfo.getPublishStatus());
                termMobVoImpl.setCourseId(currentTermInfo.getCourseId());
                // Name, photo and introduction come from the project info. Id, price, status, type
                // and schedule data come from the current term.
                termMobVoImpl.setCourseName(projectInfo.getName());
                termMobVoImpl.setObligatoryType(currentTermInfo.getObligatoryType());
                termMobVoImpl.setCoursePhoto(projectInfo.getBigPhoto());
                termMobVoImpl.setCourseIntroduction(projectInfo.getShortIntroduction());
                termMobVoImpl.setCompositeType(currentTermInfo.getCompositeTypeInt());
                termMobVoImpl.setTermOnDemandMobVo(currentTermInfo.getTermOnDemandMobVo());
                termMobVoImpl.setTermScheduleMobVo(currentTermInfo.getTermScheduleMobVo());
                allTermMobVos.add(termMobVoImpl);
            }
            return allTermMobVos;
        }

        public TermMobVoImpl getCurrentTermInfo() {
            // A missing term is replaced by a newly created one on each call. That object is not
            // kept.
            return currentTermInfo != null ? currentTermInfo : TermMobVoImpl.create();
        }

        public AssembledSessionInfoDto getProjectInfo() {
            // A missing project info is replaced by a new empty object on each call.
            return projectInfo != null ? projectInfo : new AssembledSessionInfoDto();
        }
    }
}
