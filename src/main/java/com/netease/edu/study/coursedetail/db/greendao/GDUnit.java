/*
 * Row object for GDUNIT: a catalog unit keyed by id, linked to a parent unit and a session, with a
 * name, a type, and JSON text for its data and its children. Every field is boxed, so a NULL
 * column reads back as null instead of zero.
 */
package com.netease.edu.study.coursedetail.db.greendao;

/**
 * Entity mapped to table "GDUNIT": one catalog unit of an assembled session, stored as JSON.
 */
public class GDUnit {

    /**
     * Primary key; null before insert, after which GDUnitDao sets it from the row id.
     */
    private Long id;
    private Long unitId;
    private Long parentUnitId;
    private Long sessionId;
    private Integer type;
    private String name;
    /**
     * Stored as raw JSON text; this class does no parsing of it.
     */
    private String jsonForData;
    private String jsonForChildren;

    /**
     * Leaves every field null.
     */
    public GDUnit() {
    }

    /**
     * Argument order matches the column order 0 to 7 that GDUnitDao.readEntity passes in.
     */
    public GDUnit(Long id, Long unitId, Long parentUnitId, Long sessionId, Integer type, String name, String jsonForData, String jsonForChildren) {
        this.id = id;
        this.unitId = unitId;
        this.parentUnitId = parentUnitId;
        this.sessionId = sessionId;
        this.type = type;
        this.name = name;
        this.jsonForData = jsonForData;
        this.jsonForChildren = jsonForChildren;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getParentUnitId() {
        return parentUnitId;
    }

    public void setParentUnitId(Long parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJsonForData() {
        return jsonForData;
    }

    public void setJsonForData(String jsonForData) {
        this.jsonForData = jsonForData;
    }

    public String getJsonForChildren() {
        return jsonForChildren;
    }

    public void setJsonForChildren(String jsonForChildren) {
        this.jsonForChildren = jsonForChildren;
    }
}
