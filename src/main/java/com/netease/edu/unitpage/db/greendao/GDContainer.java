/*
 * Row object for the GDCONTAINER table, with one field per column. Every field is a boxed type, so
 * null stands for SQL NULL: GDContainerDao binds nothing for a null field and reads NULL back as
 * null.
 */
package com.netease.edu.unitpage.db.greendao;

public class GDContainer
{

    /**
     * Maps to CONTAINER_ID, the INTEGER PRIMARY KEY. It may be null before an insert, in which
     * case SQLite assigns the row id and updateKeyAfterInsert stores it here.
     */
    private Long containerId;
    private String name;
    private Integer unitCount;
    private String targetUrl;
    private String provider;
    private String bigPhoto;
    private Integer compositeType;
    private String gdExtra;

    public GDContainer()
    {
    }

    /**
     * Parameters follow column order 0 to 7, which is the order GDContainerDao.readEntity passes
     * them in. Reordering them would silently swap same-typed values such as the string columns.
     */
    public GDContainer(Long containerId, String name, Integer unitCount, String targetUrl, String provider, String bigPhoto, Integer compositeType, String gdExtra)
    {
        this.containerId = containerId;
        this.name = name;
        this.unitCount = unitCount;
        this.targetUrl = targetUrl;
        this.provider = provider;
        this.bigPhoto = bigPhoto;
        this.compositeType = compositeType;
        this.gdExtra = gdExtra;
    }

    public Long getContainerId()
    {
        return containerId;
    }

    public void setContainerId(Long containerId)
    {
        this.containerId = containerId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getUnitCount()
    {
        return unitCount;
    }

    public void setUnitCount(Integer unitCount)
    {
        this.unitCount = unitCount;
    }

    public String getTargetUrl()
    {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public String getBigPhoto()
    {
        return bigPhoto;
    }

    public void setBigPhoto(String bigPhoto)
    {
        this.bigPhoto = bigPhoto;
    }

    public Integer getCompositeType()
    {
        return compositeType;
    }

    public void setCompositeType(Integer compositeType)
    {
        this.compositeType = compositeType;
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
