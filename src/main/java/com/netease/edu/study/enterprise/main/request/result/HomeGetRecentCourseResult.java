/*
 * Holds the home page's recently studied courses together with the latest learning project. Both
 * are returned as stored.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.study.enterprise.main.request.dto.RecentCourseDto;
import com.netease.edu.study.enterprise.personal.model.dto.PersonalLearnProjectDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class HomeGetRecentCourseResult implements LegalModel {

    private List<RecentCourseDto> recentCourses;
    private PersonalLearnProjectDto recentProject;

    public List<RecentCourseDto> getRecentCourses() {
        return recentCourses;
    }

    public PersonalLearnProjectDto getRecentProject() {
        return recentProject;
    }

    @Override
    public boolean check() {
        return true;
    }
}
