/*
 * Prepares a public general video: after the base checks pass, it resolves the URL for the
 * negotiated quality and stores it on both the task and the item, then saves and reports the item.
 */
package com.netease.edu.study.coursedownload.provider.handler;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.xdownload.task.XTask;

public class GeneralPublicVideoHandler extends VideoProviderHandler {

    @Override
    protected boolean prepareItem(final CourseDownloadItem downloadItem, final VideoLearnInfoAccessor infoAccessor) {
        if (!super.prepareItem(downloadItem, infoAccessor)) {
            return false;
        }

        String oldUrl = resolveUrl(downloadItem, infoAccessor);
        XTask task = (XTask) downloadItem.getTask();

        task.mPureUrl = oldUrl;
        downloadItem.setUrl(oldUrl);

        // A custom status of 4 stops here and returns false; otherwise the selected file size is
        // stored and completion is reported.
        if (task != null && task.getCustomStatus() == 4) {
            item.setStatus(4);
            downloadItem.save();
            stopItem(infoAccessor);
            return false;
        } else {
            task.mTotalBytes = getTotalBytes(infoAccessor);
            downloadItem.save();
            completeItem(infoAccessor);
            return true;
        }
    }

}
