/*
 * Prepares an unencrypted video that needs no CDN authentication: it resolves the URL, stores it
 * on the task and the item, then saves and reports success without checking the task's custom
 * status.
 */
package com.netease.edu.study.coursedownload.provider.handler;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.xdownload.task.XTask;

@Deprecated
public class YktPublicVideoHandler extends VideoProviderHandler {

    @Override
    protected boolean prepareItem(final CourseDownloadItem downloadItem, final VideoLearnInfoAccessor infoAccessor) {
        if (!super.prepareItem(downloadItem, infoAccessor)) {
            return false;
        }

        // 先取出当前任务，再解析链接（解析时会重新初始化任务）
        XTask task = (XTask) downloadItem.getTask();
        // Quality negotiation and any updateFileType call happen inside this call.
        String oldUrl = resolveUrl(downloadItem, infoAccessor);

        task.mPureUrl = oldUrl;
        downloadItem.setUrl(oldUrl);

        downloadItem.save();
        completeItem(infoAccessor);
        return true;
    }

}
