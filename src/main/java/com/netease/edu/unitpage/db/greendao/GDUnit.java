/*
 * Row object for GDUNIT with the key unitId, plus containerId and gdExtra. All fields are boxed,
 * so null stands for SQL NULL. containerId is a plain INTEGER column, and no constraint links it
 * to GDCONTAINER.
 */
package com.netease.edu.unitpage.db.greendao;

public class GDUnit
{

    private Long unitId;
    private Long containerId;
    private String gdExtra;

    public GDUnit()
    {
    }

    /**
     * Parameter order matches column order 0 to 2, which GDUnitDao.readEntity relies on.
     */
    public GDUnit(Long unitId, Long containerId, String gdExtra)
    {
        this.unitId = unitId;
        this.containerId = containerId;
        this.gdExtra = gdExtra;
    }

    public Long getUnitId()
    {
        return unitId;
    }

    public void setUnitId(Long unitId)
    {
        this.unitId = unitId;
    }

    public Long getContainerId()
    {
        return containerId;
    }

    public void setContainerId(Long containerId)
    {
        this.containerId = containerId;
    }

    public String getGdExtra()
    {
        return gdExtra;
    }

    public void setGdExtra(String gdExtra)
    {
        this.gdExtra = gdExtra;
    }

}
