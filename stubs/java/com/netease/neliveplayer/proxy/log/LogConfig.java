/* Stands in for a missing part of the video SDK: where the SDK log goes and how it is uploaded. */
package com.netease.neliveplayer.proxy.log;

public class LogConfig {
    public String thirdUserId;
    public String logDir;
    public String uploadUrl;
    public boolean uploadDisabled;
    public int fileLogLevel;
    public int consoleLogLevel;
    public long maxFileSize;
    public int maxFileCount;
    public int maxUploadCount;
    public int uploadDelaySeconds;
}
