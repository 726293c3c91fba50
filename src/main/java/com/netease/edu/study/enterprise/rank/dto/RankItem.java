/*
 * Holds one ranked member's row data: id, name, department, photo and two scores, credit and
 * creditHours. RankLogic shows one of the two scores depending on the rank type.
 */
package com.netease.edu.study.enterprise.rank.dto;

import com.netease.framework.model.LegalModel;

public class RankItem implements LegalModel
{
    private long memberId;

    private String name;

    private String department;

    /**
     * 学分
     */
    private int credit;

    /**
     * 学时
     */
    private int creditHours;

    /**
     * 头像
     */
    private String photo;

    public long getMemberId()
    {
        return memberId;
    }

    public String getName()
    {
        return name;
    }

    public String getDepartment()
    {
        return department;
    }

    public int getCredit()
    {
        return credit;
    }

    public int getCreditHours()
    {
        return creditHours;
    }

    public String getPhoto()
    {
        return photo;
    }

    @Override
    public boolean check()
    {
        // The name must be non-null, while department and photo may be null. Zero scores pass and
        // negative ones fail.
        return name != null && credit >= 0 && creditHours >= 0;
    }
}
