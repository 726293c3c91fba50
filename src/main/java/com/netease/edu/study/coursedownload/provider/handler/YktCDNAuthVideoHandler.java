/*
 * Handles a CDN-authenticated video by running only the shared checks: it neither resolves a URL
 * nor saves the item or reports success.
 */
package com.netease.edu.study.coursedownload.provider.handler;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.VideoLearnInfoAccessor;

public class YktCDNAuthVideoHandler extends VideoProviderHandler {

    @Override
    protected boolean prepareItem(final CourseDownloadItem downloadItem, final VideoLearnInfoAccessor infoAccessor) {
        return super.prepareItem(downloadItem, infoAccessor);
    }

}
