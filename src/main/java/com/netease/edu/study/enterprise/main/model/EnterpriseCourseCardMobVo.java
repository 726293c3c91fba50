/*
 * Holds the data of one course card, exposed through getters, and acts as a validated model. Its
 * check passes name to DataCheckUtils.checkNonNullFields, and name is the only field checked.
 * Equality and hashing rest on id alone.
 */
package com.netease.edu.study.enterprise.main.model;

import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.List;

public class EnterpriseCourseCardMobVo implements LegalModel {

    private long id;

    /**
     * 课程名称
     */
    @NonNull
    private String name;

    /**
     * 课程提供方
     */
    private String providerName;

    /**
     * 课程图片
     */
    private String bigPhoto;

    /**
     * 课程层级
     */
    private int compositeType;

    private long columnTermId;

    private String lector;

    private int contentNumber;

    private List<CourseCardTagModel> courseCardTagList;


    @Override
    public boolean check() {
        return DataCheckUtils.checkNonNullFields(String.class, name);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getColumnTermId() {
        return columnTermId;
    }

    public int getCompositeType() {
        return compositeType;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getBigPhoto() {
        return bigPhoto;
    }

    public List<CourseCardTagModel> getCourseCardTagList() {
        return courseCardTagList;
    }

    public int getContentNumber() {
        return contentNumber;
    }

    public String getLector() {
        return lector;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another card with the same id, and only when that id is above zero.
        return obj != null && obj instanceof EnterpriseCourseCardMobVo && ((EnterpriseCourseCardMobVo)obj).id == id && id > 0;
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of id, so cards equal by id share a hash; for example, id
        // 4294967297 hashes to 1.
        return (int)id;
    }

}
