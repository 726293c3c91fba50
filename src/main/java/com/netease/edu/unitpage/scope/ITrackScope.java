package com.netease.edu.unitpage.scope;

import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;

import java.io.Serializable;
import java.util.List;

/**
 * Reporting hooks obtained from IUnitPageScope.getTrackScope, covering learn records, item clicks
 * and exposure, playback and course state. The extra value is passed through alongside the course
 * identity.
 */
public interface ITrackScope {

    /**
     * 提交观看记录
     * @param submitList
     */
    void submitLearnRecords(List<LearnRecordSubmitDto> submitList);

    /**
     * 跟踪点击事件
     *
     * @param itemViewModel
     */
    void trackItemClick(ItemViewModel itemViewModel);

    /**
     * 跟踪曝光事件
     *
     * @param itemViewModel
     */
    void trackItemExposure(ItemViewModel itemViewModel);

    /**
     * 跟踪课程的播放
     *
     * @param courseId
     * @param courseType
     * @param extra
     * @param unitId
     */

    void trackCoursePlay(long courseId, UnitPageLaunchData.CourseType courseType, Serializable extra, long unitId);

    /**
     * 跟踪课程的状态信息，包括课程完成、课程取消完成等
     *
     * @param status true表示完成此课程，false表示未完成
     */
    void trackCourseState(boolean status, long courseId, UnitPageLaunchData.CourseType courseType, Serializable extra);
}
