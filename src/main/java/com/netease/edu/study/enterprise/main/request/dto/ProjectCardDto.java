/*
 * Describes one project card, with its id, name, photo, schedule, current term, content count and
 * lecturer, all read through getters. check() is its validity rule.
 */
package com.netease.edu.study.enterprise.main.request.dto;

import com.netease.framework.model.LegalModel;

public class ProjectCardDto implements LegalModel {
    private long projectId; //项目id
    private String projectName; //项目名称
    private String bigPhoto; //项目大图
    private String scheduleTime; //项目排期
    private long currentTermId;
    private int contentNumber; //项目包含内容数
    private String lector; //主讲老师

    /**
     * getId and getName return projectId and projectName under shorter names.
     */
    public long getId() {
        return projectId;
    }

    public String getName() {
        return projectName;
    }

    public String getBigPhoto() {
        return bigPhoto;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public long getCurrentTermId() {
        return currentTermId;
    }

    public int getContentNumber() {
        return contentNumber;
    }

    public String getLector() {
        return lector;
    }

    @Override
    public boolean check() {
        return projectId >= 0 && currentTermId >= 0;
    }
}
