/*
 * One shelf folder, identified by a numeric id and a name.
 */
package com.netease.edu.unitpage.model;

public interface UnitShelfFolder {

    public long getId();

    public String getName();
}
