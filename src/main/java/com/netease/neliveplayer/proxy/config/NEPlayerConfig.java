/*
 * Holds the SDK's network endpoints and feature switches. The static constants and static fields
 * are shared by the whole process. The instance fields give each config object its own switches
 * and URLs, which default to the same endpoints.
 */
package com.netease.neliveplayer.proxy.config;

/**
 * sdk配置信息
 */
public class NEPlayerConfig {

  public static final String DECRYPTION_URL = "https://key-service.example/app/vod/encrypt/getKey";

  public static final String GSLB_URL = "https://pull-lookup.example/getpullurl";

  public static final String STATISTIC_URL = "https://stats-report.example/sdkstats/report/type=4?version=1";

  public static final String UPLOAD_LOG_URL = "https://log-upload.example/sdklog/uploadsdklog";

  /**
   * Static and mutable, so a change here affects every player in the process, not one config
   * instance.
   */
  public static boolean isConnectWhiteList = true;

  public static String SERVER_ENV = "rel";

  public static String QUERY_HW_WHITELIST_URL = "https://rules-service.example/sdk/h265WhiteList/query";

  public NEPlayerConfig() {
  }

  public boolean isUploadLog = true;//是否上传日志
  public boolean isConnectGslb = true;//是否需要调gslb地址
  public boolean isCollectStatistics = true;//是否采集统计信息
  public boolean isRequestDecryptionKey = true;//是否请求解密密钥

  /**
   * A separate literal with the same value as STATISTIC_URL, so editing the constant does not
   * change this default.
   */
  public String statisticsUrl = "https://stats-report.example/sdkstats/report/type=4?version=1";

  // The system properties neliveplayer.gslbUrl and neliveplayer.uploadLogUrl replace these two, so tests
  // point the GSLB lookup and the command-result upload at a local server.
  public String gslbUrl = System.getProperty("neliveplayer.gslbUrl", "https://pull-lookup.example/getpullurl");

  /**
   * The system property is read when each instance is constructed, so setting it later does not
   * affect existing configs.
   */
  public String uploadLogUrl = System.getProperty("neliveplayer.uploadLogUrl", "https://log-upload.example/sdklog/uploadsdklog");

  public String requestDecryptionKeyUrl = "https://key-service.example/app/vod/encrypt/getKey";
}
