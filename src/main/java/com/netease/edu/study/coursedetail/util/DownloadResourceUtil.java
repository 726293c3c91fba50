/*
 * Derives download settings for lesson units: the flag is the stored video rate preference for
 * non-PDF lessons and 0 for PDFs or null, and the download key joins the lesson id with that flag.
 */
package com.netease.edu.study.coursedetail.util;

import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.framework.util.StudyPrefHelper;

/**
 * 下载资源工具类
 */
public class DownloadResourceUtil {

    /**
     * 计算lesson对象下载的flag, pdf对象返回0
     */
    public static int getDownloadFlag(LessonUnitMobVo lessonMobVO) {
        if (lessonMobVO != null) {
            if (!lessonMobVO.isPdf()) {
                return StudyPrefHelper.getVideoRate();
            }

        }
        return 0;
    }

    public static int getLessonDownloadFlag(LessonUnitMobVo lessonMobVO) {
        return getDownloadFlag(lessonMobVO);
    }

    /**
     * 生成资源的下载key: "general_" + id + "_" + flag, 对象为空时返回空串
     */
    public static String buildDownloadKey(LessonUnitMobVo lessonMobVO) {
        if (lessonMobVO == null) {
            return "";
        }
        // E.g. a video lesson with id 12 and video rate 2 gives general_12_2, and a PDF with id 12
        // gives general_12_0.
        String key = "general_" + lessonMobVO.getId();
        key += "_";
        key += getDownloadFlag(lessonMobVO);
        return key;

    }
}
