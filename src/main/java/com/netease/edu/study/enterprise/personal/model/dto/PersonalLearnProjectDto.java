package com.netease.edu.study.enterprise.personal.model.dto;

import android.text.TextUtils;

import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.edu.study.enterprise.personal.model.impl.PersonalLearnProjectImpl;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.annotation.Nullable;
import com.netease.framework.model.DomainConvertor;
import com.netease.framework.model.LegalModel;

public class PersonalLearnProjectDto implements DomainConvertor<PersonalLearnProject>, LegalModel {

    /**
     * Same codes as EnrollType.ASSIGNED and EnrollType.SIGNUP.
     */
    private static final int ENROLL_TYPE_ASSIGN = 1;
    private static final int ENROLL_TYPE_SIGN_UP = 2;

    /**
     * 当前期id
     */
    private long currentTermId;

    /**
     * 项目id
     */
    private long projectId;

    /**
     * 项目名称
     */
    @NonNull
    private String projectName;

    /**
     * 项目封面
     */
    @Nullable
    private String bigPhoto;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 毕业状态 0 未获得  1 结业 2 毕业
     */
    private int graduationStatus;

    /**
     * 毕业成绩
     */
    private float score;

    /**
     * 学习进度
     */
    @Nullable
    private String progress;

    /**
     * Numeric progress, copied unchanged into the domain object alongside the textual progress
     * field.
     */
    private float userLearnProgress;

    /**
     * 上课时间
     */
    @Nullable
    private String scheduleTime;

    /**
     * 班级参课类型 1手动分班 2报名
     */
    private int enrollType;

    /**
     * Same codes as the GraduationStatus constants. Code 1 maps to UNGRADUATED in
     * convertToGraduationStatus.
     */
    private static final int GRAD_NONE = 0;

    private static final int GRAD_UNGRADUATED = 1;

    private static final int GRAD_GRADUATED = 2;

    /**
     * publishStatus and enrollTime are passed unchanged to the builder.
     */
    private int publishStatus;
    private long enrollTime;// 报名时间

    @Override
    public PersonalLearnProject toDomain() {

        // Example: enrollType 2 and graduationStatus 5 give SIGNUP and NONE, while the ids, name
        // and times are copied as they are.
        return new PersonalLearnProjectImpl.CREATOR()
                .setProjectId(projectId).setSessionId(currentTermId)
                .setProjectName(projectName).setPhotoUrl(bigPhoto).setStartTime(startTime)
                .setEndTime(endTime).setEnrollType(convertToEnrollType(enrollType))
                .setGraduationStatus(convertToGraduationStatus(graduationStatus))
                .setScore(score).setProgressString(progress)
                .setUserLearnProgress(userLearnProgress)
                .setScheduleTime(scheduleTime).setPublishStatus(publishStatus)
                .setEnrollTime(enrollTime)
                .build();

    }

    /**
     * Example: 1 gives ASSIGNED, 2 gives SIGNUP, and 0 or 3 give UNKNOWN.
     */
    private PersonalLearnProject.EnrollType convertToEnrollType(int enrollType) {
        if (ENROLL_TYPE_ASSIGN == enrollType) {
            return PersonalLearnProject.EnrollType.ASSIGNED;
        } else if (ENROLL_TYPE_SIGN_UP == enrollType) {
            return PersonalLearnProject.EnrollType.SIGNUP;
        } else {
            return PersonalLearnProject.EnrollType.UNKNOWN;
        }
    }

    /**
     * Code 0 and every unrecognised code, such as -1 or 7, both give NONE.
     */
    private PersonalLearnProject.GraduationStatus convertToGraduationStatus(int graduationStatus) {
        if (graduationStatus == GRAD_NONE) {
            return PersonalLearnProject.GraduationStatus.NONE;
        } else if (GRAD_UNGRADUATED == graduationStatus) {
            return PersonalLearnProject.GraduationStatus.UNGRADUATED;
        } else if (GRAD_GRADUATED == graduationStatus) {
            return PersonalLearnProject.GraduationStatus.GRADUATED;
        } else {
            return PersonalLearnProject.GraduationStatus.NONE;
        }
    }

    @Override
    public boolean check() {
        // Example: currentTermId 0 fails even with a valid project id. A null or empty projectName
        // also fails, because TextUtils.isEmpty treats null as empty.
        return currentTermId > 0 && projectId > 0 && !TextUtils.isEmpty(projectName);
    }
}
