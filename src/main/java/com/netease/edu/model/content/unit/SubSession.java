/*
 * Directory node that wraps a whole session, exposing its enrollment and graduation state,
 * description, term type, online flag and schedule text.
 */
package com.netease.edu.model.content.unit;

import com.netease.edu.model.content.session.Session;

/**
 * 学习项目中的子课程
 */
public interface SubSession extends Unit {

    Session getSession();

    boolean isGraduate();

    int getGraduateStatus();

    boolean isEnroll();

    String getDescription();

    int getTermType();

    int getOnlineFlag();

    String getUnitScheduleTypeDes();
}
