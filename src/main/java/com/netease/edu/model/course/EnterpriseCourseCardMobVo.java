/*
 * Describes one course card in a list: course id, name, term id, composite type, provider name,
 * picture and tags. Validity depends only on the name, and equality only on the id.
 */
package com.netease.edu.model.course;

import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.List;

/**
 * 课程卡片的信息
 **/
public class EnterpriseCourseCardMobVo implements LegalModel
{

    private long id;

    @NonNull
    private String name;// 课程名

    private long columnTermId;

    private int compositeType; // 课程的类型

    private String providerName;// 提供商的名称

    private String bigPhoto;// 大图

    private List<CourseCardTag> courseCardTagList;

    @Override
    public boolean check()
    {
        // Hands the whole validity test to DataCheckUtils.checkNonNullFields with the name alone;
        // no other field, including the tag list, takes part.
        return DataCheckUtils.checkNonNullFields(String.class, name);
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public long getColumnTermId()
    {
        return columnTermId;
    }

    public int getCompositeType()
    {
        return compositeType;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public String getBigPhoto()
    {
        return bigPhoto;
    }


    public List<CourseCardTag> getCourseCardTagList()
    {
        return courseCardTagList;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equal only when both ids match and are positive, so a card with id 0 or below is never
        // equal to anything.
        return o != null && o instanceof EnterpriseCourseCardMobVo
                && ((EnterpriseCourseCardMobVo) o).id == id && id > 0;
    }

    @Override
    public int hashCode()
    {
        // Keeps only the low 32 bits of the id: 7 and 4294967303 both hash to 7, which is allowed
        // because equal cards share an id.
        return (int) id;
    }

}
