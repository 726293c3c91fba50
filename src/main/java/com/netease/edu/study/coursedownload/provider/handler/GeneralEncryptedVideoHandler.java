package com.netease.edu.study.coursedownload.provider.handler;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.xdownload.task.XTask;
import com.netease.framework.log.NTLog;

/**
 * Prepares a general encrypted video. It picks the URL and stores the decryption secret, then
 * either stops or completes the item.
 */
public class GeneralEncryptedVideoHandler extends VideoProviderHandler {

    @Override
    protected boolean prepareItem(final CourseDownloadItem downloadItem, final VideoLearnInfoAccessor infoAccessor) {
        if (!super.prepareItem(downloadItem, infoAccessor)) {
            return false;
        }

        String oldUrl = resolveUrl(downloadItem, infoAccessor);
        XTask task = (XTask) downloadItem.getTask();

        task.mPureUrl = oldUrl;
        downloadItem.setUrl(oldUrl);

        try {
            // The key version is passed as a decimal string, so version 3 becomes "3". If this
            // throws, an empty ConfidentialDataDto is stored, the error is logged and the item is
            // reported as failed. A null parse result leaves the secret unset.
            Object secret = OnDemandClient.decrypt(infoAccessor.getVideoDecryptData(), infoAccessor.getClientEncryptKeyVersion() + "");
            ConfidentialDataDto data = ConfidentialDataDto.fromString(serialize(secret));
            if (data != null) {
                downloadItem.setVideoSecret(data);
            }
        } catch (Exception e) {
            downloadItem.setVideoSecret(new ConfidentialDataDto());
            NTLog.error("GeneralEncryptedVideoHandler", e.getMessage());
            // 16: 失败状态
            downloadItem.setStatus(16);
            failItem(infoAccessor);
            return false;
        }

        // Custom status 4 is copied to the item and saved. It is reported as progress, not
        // success, and the method returns false.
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
