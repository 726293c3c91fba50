/*
 * Holds five primitive filter values (three ints and two longs) with getters and setters. It can
 * duplicate itself or write all five as strings into a caller's parameter map. Every field starts
 * at 0 until set, and nothing checks their ranges.
 */
package com.netease.edu.study.enterprise.personal.request.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class FilterOfCoursesAndProjects implements Cloneable{

    private int        enrollType;
    private int        learnStatus;
    private long       startTime;
    private long       endTime;
    private int        sortType;

    /**
     * The three annotation types below have SOURCE retention, so the compiler drops them and they
     * impose no check at runtime. Only getEnrollType and getSortType carry one.
     */
    @EnrollType
    public int getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(int enrollType) {
        this.enrollType = enrollType;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(int learnStatus) {
        this.learnStatus = learnStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @SortType
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    //筛选类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnrollType{}

    //学习状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface LearnStatus{}

    //排序类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType{}


    /**
     * Copies field by field through the setters. Every field is primitive, so the copy shares no
     * state with this filter.
     */
    public FilterOfCoursesAndProjects copy() {
        FilterOfCoursesAndProjects copyFilter = new FilterOfCoursesAndProjects();
        copyFilter.setEnrollType(enrollType);
        copyFilter.setLearnStatus(learnStatus);
        copyFilter.setStartTime(startTime);
        copyFilter.setEndTime(endTime);
        copyFilter.setSortType(sortType);
        return copyFilter;
    }

    /**
     * Writes into and returns the map passed in rather than a new one, overwriting any existing
     * entries with the same five keys. For example, an unset startTime is sent as "0".
     */
    public Map<String, String> fillParams(Map<String, String> params) {
        params.put("enrollType", Integer.toString(enrollType));
        params.put("learnStatus", Integer.toString(learnStatus));
        params.put("startTime", Long.toString(startTime));
        params.put("endTime", Long.toString(endTime));
        params.put("sortType", Integer.toString(sortType));
        return params;
    }
}
