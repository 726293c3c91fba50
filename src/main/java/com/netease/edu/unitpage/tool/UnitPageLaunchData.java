/*
 * Holds what a course unit page is launched with: course type, version, course, term and unit ids,
 * image and web URLs, launch origin, and flags for behaviour and for which page modules appear.
 * Values are set through the Builder; only the three ids also have setters on the object itself,
 * so they can be filled in after building. check() tells whether the data is enough to open the
 * page.
 */
package com.netease.edu.unitpage.tool;

import java.io.Serializable;

/**
 * 课程单元页的启动数据：课程类型与 id、起始单元，以及页面上显示哪些模块
 */
public class UnitPageLaunchData extends BaseUnitPageLaunchData {

    public enum CourseType {
        YKT, YOC, TERM
    }

    public enum LaunchFrom {
        RECOMMEND, DOWNLOADMANAGER, COURSEDETAIL
    }

    private CourseType type;
    private int version;
    private long courseId;
    private long termId;
    private String imageUrl;
    private LaunchFrom launchFrom;
    private boolean canHorizontalScroll;
    private boolean continueLearn;
    private boolean hasContents;
    private boolean hasRecommend;
    private boolean hasIntro;
    private boolean hasFromSource;

    public CourseType getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    /**
     * Returns imageUrl despite the extra m in the getter name.
     */
    public String getmImageUrl() {
        return imageUrl;
    }

    public LaunchFrom getLaunchFrom() {
        return launchFrom;
    }

    public boolean isCanHorizontalScroll() {
        return canHorizontalScroll;
    }

    public boolean isContinueLearn() {
        return continueLearn;
    }

    public boolean hasContents() {
        return hasContents;
    }

    public boolean hasRecommend() {
        return hasRecommend;
    }

    public boolean hasIntro() {
        return hasIntro;
    }

    public boolean hasFromSource() {
        return hasFromSource;
    }

    /**
     * 需要课程类型，以及课程、学期或单元 id 之一（只有单元 id 时先向服务端查询课程 id）
     */
    public boolean check() {
        // For example, type YOC with only unitId 42 passes, while a null type, or all three ids at
        // 0, fails.
        return type != null && (courseId != 0 || termId != 0 || unitId != 0);
    }

    @Override
    public UnitPageLaunchData clone() {
        // Narrows the base clone's return type so callers need no cast.
        return (UnitPageLaunchData) super.clone();
    }

    public static class Builder {
        /**
         * Each Builder wraps one instance and build() hands back that same instance, so reusing a
         * Builder after build() changes data already handed out.
         */
        private UnitPageLaunchData data = new UnitPageLaunchData();

        public Builder setType(CourseType type) {
            data.type = type;
            return this;
        }

        public Builder setVersion(int version) {
            data.version = version;
            return this;
        }

        public Builder setCourseId(long courseId) {
            data.courseId = courseId;
            return this;
        }

        public Builder setTermId(long termId) {
            data.termId = termId;
            return this;
        }

        public Builder setUnitId(long unitId) {
            data.unitId = unitId;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            data.webUrl = webUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            data.imageUrl = imageUrl;
            return this;
        }

        public Builder setLaunchFrom(LaunchFrom launchFrom) {
            data.launchFrom = launchFrom;
            return this;
        }

        public Builder setCanHorizontalScroll(boolean canHorizontalScroll) {
            data.canHorizontalScroll = canHorizontalScroll;
            return this;
        }

        public Builder setContinueLearn(boolean continueLearn) {
            data.continueLearn = continueLearn;
            return this;
        }

        /**
         * 依次为：目录、相关推荐、简介、来源（课程/专栏/书籍）模块
         */
        public Builder setModules(boolean contents, boolean recommend, boolean intro, boolean fromSource) {
            data.hasContents = contents;
            data.hasRecommend = recommend;
            data.hasIntro = intro;
            data.hasFromSource = fromSource;
            return this;
        }

        public Builder setUserActionParam(Serializable param) {
            data.userActionParam = param;
            return this;
        }

        /**
         * Returns without validation; fields never set keep their defaults, so call check() to
         * catch a missing type or ids.
         */
        public UnitPageLaunchData build() {
            return data;
        }
    }
}
