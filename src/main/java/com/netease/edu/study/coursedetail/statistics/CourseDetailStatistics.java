/*
 * Keeps one shared recorder for course-detail analytics. start() stores the page type and a map
 * holding the course and term ids. Each record call then routes the event through the base class
 * to one of two ids, picked by page type. The base class gets its id table from StatisticsConst.
 */
package com.netease.edu.study.coursedetail.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailStatistics extends AbstractStatistics {

    /**
     * Created eagerly and only once. The private constructor keeps every caller on this instance,
     * so params and pageType carry over between pages until start runs again.
     */
    private static CourseDetailStatistics instance = new CourseDetailStatistics();
    private CourseDetailStatistics (){}

    public static CourseDetailStatistics getInstance() {
        return instance;
    }



    private Map<String, String> params;
    private int pageType = 0;
    private boolean started = false;

    /**
     * Each call builds a new map instead of editing the old one, so only the latest course and
     * term ids are sent.
     */
    public void start(int pageType, long courseId, long termId) {
        this.pageType = pageType;
        params = new HashMap<String, String>();
        params.put("courseId", "" + courseId);
        params.put("termId", "" + termId);
        started = true;
    }

    /**
     * Does nothing before the first start, while params is still null.
     */
    public void updateCourseId(long courseId) {
        if (params != null) {
            params.put("courseId", "" + courseId);
        }
    }

    public void record(int eventId, int alternateEventId, String action)
    {
        recordWithParams(eventId, alternateEventId, action, params);
    }

    /**
     * Sends the same action and parameter map whichever of the two ids recordByPageType picks.
     */
    public void recordWithParams(int eventId, int alternateEventId, String action, Map<String, String> params)
    {
        recordByPageType(eventId, alternateEventId, action, action, params, params);
    }

    /**
     * The first two arguments are event ids handed to recordStatisticsWithParam. Nothing is
     * recorded until start() has run.
     */
    public void recordByPageType(int courseEventId, int alternateEventId, String courseAction,
                                 String alternateAction, Map<String, String> courseParam, Map<String,String> alternateParam) {
        if (started) {
            // page type 0 reports the first event, any other page type the alternate one
            if (pageType == 0) {
                recordStatisticsWithParam(courseEventId, courseAction, courseParam);
            } else {
                recordStatisticsWithParam(alternateEventId, alternateAction, alternateParam);
            }
        }
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        return StatisticsConst.buildStatItems();
    }
}
