package com.netease.edu.study.coursedownload.provider;

import com.netease.edu.model.course.CourseDownloadItem;

/**
 * @deprecated should no longer be used <br/>
 */
@Deprecated
public class YocPdfProvider extends CourseDownloadItemProvider {

    @Override
    public void start(CourseDownloadItem item, ProviderListener listener) {
        super.start(item, listener);

    }
}
