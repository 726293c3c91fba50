package com.netease.edu.study.coursedownload.provider.handler;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.log.NTLog;

/**
 * Prepares an encrypted video. Once the base checks pass it always saves and completes; there is
 * no custom-status check.
 */
@Deprecated
public class YktEncryptedVideoHandler extends VideoProviderHandler {

    @Override
    protected boolean prepareItem(final CourseDownloadItem downloadItem, final VideoLearnInfoAccessor infoAccessor) {
        if (!super.prepareItem(downloadItem, infoAccessor)) {
            return false;
        }

        // 先取出当前任务，再解析链接（解析时会重新初始化任务）
        XTask task = (XTask) downloadItem.getTask();
        String oldUrl = resolveUrl(downloadItem, infoAccessor);

        task.mPureUrl = oldUrl;
        downloadItem.setUrl(oldUrl);

        try {
            // The key version is passed as is. If this throws, an empty ConfidentialDataDto is
            // stored, the error is logged and the item is reported as failed. A null result leaves
            // the secret unset.
            ConfidentialDataDto data = ConfidentialDataDto.fromDecryptData(infoAccessor.getVideoDecryptData(), infoAccessor.getClientEncryptKeyVersion());
            if (data != null) {
                downloadItem.setVideoSecret(data);
            }
        } catch (Exception e) {
            downloadItem.setVideoSecret(new ConfidentialDataDto());
            NTLog.error("YktEncryptedVideoHandler", e.getMessage());
            // 16: 失败状态
            downloadItem.setStatus(16);
            failItem(infoAccessor);
            return false;
        }

        downloadItem.save();
        completeItem(infoAccessor);
        return true;
    }
}
