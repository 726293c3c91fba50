/*
 * Gives the file download library a logger that forwards its debug and warn messages to NTLog, and
 * supplies no custom file parser creator.
 */
package com.netease.edu.study.enterprise.app.module.dependency;

import com.netease.edu.filedownload.CustomComponentProvider;
import com.netease.edu.filedownload.LogService;
import com.netease.edu.filedownload.fileparser.FileParserCreator;
import com.netease.framework.log.NTLog;

public class EnterpriseFileDownloadProvider implements CustomComponentProvider{

    /**
     * Created once for each provider and returned by every getLogService call; the tag is passed
     * through unchanged.
     */
    private LogService logService = new LogService() {
        @Override
        public void debug(String TAG, String msg) {
            NTLog.debug(TAG, msg);
        }

        @Override
        public void warn(String TAG, String msg) {
            NTLog.warn(TAG, msg);
        }
    };

    @Override
    public LogService getLogService() {
        return logService;
    }

    @Override
    public FileParserCreator getFileParserCreator() {
        // Returns null, so the download library is given no custom parser creator.
        return null;
    }

}
