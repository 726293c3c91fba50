/*
 * Deprecated video provider: start runs the base start, then gives the item's XTask an empty video
 * key if it had none; no request or completion follows.
 */
package com.netease.edu.study.coursedownload.provider;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.xdownload.task.XTask;

/**
 * @deprecated 后续不应该再使用
 */
@Deprecated
public class YktVideoProvider extends CourseDownloadItemProvider {
    @Override
    public void start(CourseDownloadItem item, ProviderListener listener) {
        super.start(item, listener);
        XTask task = (XTask) item.getTask();
        if (task.mVideoKey == null) {
            task.mVideoKey = "";
        }
    }
}
