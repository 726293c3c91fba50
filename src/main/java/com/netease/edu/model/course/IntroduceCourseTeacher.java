/*
 * Read-only teacher profile shown with a course: photo, name, introduction, title, teacher type
 * and provider name, each returned unchanged.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

public class IntroduceCourseTeacher implements LegalModel
{
    private String photo;

    private String name;

    private String introduction;

    private String title ;

    private int teacherType;

    private String providerName;

    public String getProviderName()
    {
        return providerName;
    }

    public int getTeacherType()
    {
        return teacherType;
    }

    public String getTitle()
    {
        return title;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public String getPhoto()
    {
        return photo;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean check()
    {
        // Accepts every instance, and no field, not even the name, is required.
        return true;
    }
}
