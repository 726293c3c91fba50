/*
 * Holds the data of one learning-project card and exposes it through getters, with setters only
 * for the id, project name and current term id. check accepts any data. The project name, photo
 * and schedule time getters map a stored value through StringUtil.nullToEmpty.
 */
package com.netease.edu.study.enterprise.main.model;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

public class EnterpriseLearnProjectCardMobVo implements LegalModel {

    /**
     * 专题ID
     * */
    private long id;

    /**
     * 专题名称
     * */
    private String projectName;

    private String providerName;

    private String scheduleTime;

    /**
     * 最新一期的ID
     * */
    private long currentTermId;

    /**
     * 内容数
     * */
    private int contentNumber;

    /**
     * 讲师
     * */
    private String lector;

    /**
     * 图片地址
     * */
    private String bigPhoto;

    /**
     * 类型
     * */
    private int compositeType;

    @Override
    public boolean check() {
        return true;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int and widens it into the long id; setCurrentTermId does the same for the term id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getProjectName() {
        return StringUtil.nullToEmpty(projectName);
    }

    /**
     * Stores null as given; getProjectName then passes it through StringUtil.nullToEmpty.
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getCurrentTermId() {
        return currentTermId;
    }

    public void setCurrentTermId(int currentTermId) {
        this.currentTermId = currentTermId;
    }

    public String getBigPhoto() {
        return StringUtil.nullToEmpty(bigPhoto);
    }

    public String getScheduleTime() {
        return StringUtil.nullToEmpty(scheduleTime);
    }

    public int getCompositeType() {
        return compositeType;
    }

    public int getContentNumber() {
        return contentNumber;
    }

    /**
     * Returned as stored and may be null. The other string getters go through StringUtil.nullToEmpty.
     */
    public String getLector() {
        return lector;
    }
}
