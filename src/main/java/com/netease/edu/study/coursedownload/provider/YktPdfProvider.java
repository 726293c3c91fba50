/*
 * Deprecated provider whose start only runs the base start; it sends no request and reports no
 * later result.
 */
package com.netease.edu.study.coursedownload.provider;

import com.netease.edu.model.course.CourseDownloadItem;

/**
 * @deprecated 后续不应该再使用
 */
@Deprecated
public class YktPdfProvider extends CourseDownloadItemProvider {

    @Override
    public void start(CourseDownloadItem item, ProviderListener listener) {
        super.start(item, listener);
    }
}
