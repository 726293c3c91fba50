/*
 * A read-only view of a user's school: full and short names, getBelongVid and a flag for showing
 * fees.
 */
package com.netease.edu.model.member;

/**
 * 用户所属学校
 */
public interface ISchool {

    String getName();

    String getShortName();

    int getBelongVid();

    boolean getIsShowFees();
}
