/*
 * Singleton, reached through Holder.INSTANCE, that collects device and SDK details into the shared
 * info JSON and uploads logs and command results. getLogHeader fills info and returns a text
 * header. info then becomes the form fields of every upload, through getParams. Uploads run on the
 * "NELogManager" handler thread through PostDataUploader. context and config must be set before
 * uploadLogs, uploadCommand or getPrefs are called.
 */
package com.netease.neliveplayer.proxy.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.file.ZipUtil;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.thread.ThreadManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogManager {

  public Context context;

  public LogConfig config;

  public boolean initialized;
  public boolean uploadDisabled;
  public boolean uploadEnabled;
  public NELivePlayer.OnDataUploadListener uploadListener;
  public boolean uploading;

  private DateFormat timeFormat =
      new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.CHINA);

  /**
   * Uses only dashes in the time, because its output becomes part of the zip file name.
   */
  private DateFormat fileNameFormat =
      new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);

  /**
   * Shared by header building and both upload paths. Each key put here becomes one form field in
   * the next upload.
   */
  public JSONObject info = new JSONObject();

  private LogManager() {
  }

  public static final class Holder {
    public static final LogManager INSTANCE = new LogManager();
  }

  /**
   * 获取日志头信息
   */
  public final String getLogHeader() {
    // Each header line is "key = value" ending in "\n", and a final "\r\n" closes the block. Only
    // some of these values are also stored in info.
    StringBuilder sb = new StringBuilder();
    try {
      info.put("url", "no_pull_url");
      info.put("type", 1);
      int instanceType = 0;
      info.put("platform", instanceType);
      sb.append("create_time = " + timeFormat.format(new Date()) + "\n");
      long createTime = System.currentTimeMillis();
      info.put("create_time", createTime);
      sb.append("vendor = " + Build.MANUFACTURER + "\n");
      String mode = Build.MANUFACTURER;
      info.put("manufacturer", mode);
      sb.append("model = " + Build.MODEL + "\n");
      sb.append("cpuABI = " + Build.CPU_ABI + "\n");
      sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");
      String deviceId = DeviceInfo.Holder.INSTANCE.getDeviceId();
      sb.append("device_id = " + deviceId + "\n");
      info.put("device_id", deviceId);
      String network = DeviceInfo.Holder.INSTANCE.getNetworkType();
      sb.append("network = " + network + "\n");
      info.put("network", network);
      String isp = DeviceInfo.Holder.INSTANCE.getIsp();
      sb.append("isp = " + isp + "\n");
      // The carrier always appears in the text header. It is left out of info when it is null or
      // the literal string "null".
      if (isp != null && !"null".equals(isp)) {
        info.put("isp", isp);
      }
      sb.append("sdk_version = v2.4.3-and\n");
      info.put("sdk_version", "v2.4.3-and");
      info.put("third_user_id",
          (config != null && config.thirdUserId != null) ? config.thirdUserId : "unknown");
      sb.append("\r\n");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sb.toString();
  }

  public final void uploadLogs() {
    if (config.uploadDisabled == true) return;
    // An upload happens only when the persisted flag key_upload_log is true.
    boolean enabled = getPrefs().getBoolean("key_upload_log", false);
    if (enabled) {
      try {
        // The flag is cleared before any other work, so one request triggers at most one upload.
        // This holds even if the directory turns out empty or a later step fails.
        setUploadEnabled(false);
        try {
          // The last play URL comes from preferences, with "no_pull_url" as the fallback.
          info.put("url", getLastPlayUrl() == null ? "no_pull_url" : getLastPlayUrl());
          info.put("third_user_id",
              (config != null && config.thirdUserId != null) ? config.thirdUserId : "unknown");
        } catch (Exception e2) {
          e2.printStackTrace();
        }
        if (config != null) {
          // The form fields are taken as a snapshot now, so changes to info during the delay are
          // not sent.
          final Map<String, String> params = getParams();
          final List<String> files = new ArrayList<String>();
          // Collects every entry in the log directory except paths containing "player_log_mapped".
          for (File f : (new File(config.logDir)).listFiles()) {
            if (!f.getAbsolutePath().contains("player_log_mapped")) {
              files.add(f.getAbsolutePath());
            }
          }
          if (files.size() == 0) {
            return;
          }
          // The delay is given in seconds. For example, uploadDelaySeconds 30 posts the task to
          // run after 30000 ms.
          ThreadManager.getInstance()
              .getHandler("NELogManager")
              .postDelayed(new Runnable() {
                @Override public final void run() {
                  Map<String, String> zipFiles = new HashMap<String, String>();
                  // The zip is built on the handler thread when the task runs, and sent as the
                  // "sdkLog" file part.
                  zipFiles.put("sdkLog", zipLogs(files));
                  PostDataUploader uploader = new PostDataUploader(config.uploadUrl, params, zipFiles, null);
                  uploader.upload();
                  Log.i("NELogManager", "upload log done");
                }
              }, config.uploadDelaySeconds * 1000);
        }
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * Unlike uploadLogs, this ignores the preference flag and posts at once. The form fields are
   * read from info when the task runs, and cmd is sent as the JSON part.
   */
  public final void uploadCommand(final JSONArray cmd) {
    ThreadManager.getInstance().getHandler("NELogManager").post(new Runnable() {
      @Override public final void run() {
        PostDataUploader uploader = new PostDataUploader(config.uploadUrl,
            LogManager.this.getParams(), null, cmd);
        uploader.upload();
        Log.i("NELogManager", "upload cmd done");
      }
    });
  }

  /**
   * Converts each info value with toString. For example, type 1 becomes "1" and a Long create_time
   * becomes its decimal digits.
   */
  private Map<String, String> getParams() {
    final Map<String, String> params = new HashMap<String, String>();
    Iterator<String> it = info.keys();
    while (it.hasNext()) {
      String key = it.next();
      String value = info.opt(key).toString();
      params.put(key, value);
    }
    return params;
  }

  final String zipLogs(List<String> files) {
    // The name is "player-" plus a timestamp. The log directory path is joined to it with no
    // separator added.
    String fileName = "player-" + fileNameFormat.format(new Date());
    StringBuilder builder = new StringBuilder();
    StorageType type = StorageType.TYPE_LOG;
    String path = ExternalStorage.getInstance().getDirectoryByType(type);
    String output = new StringBuilder(path).append(fileName).toString();
    new File(output);
    if (TextUtils.isEmpty(output)) {
      output = null;
    } else {
      File parent = new File(output).getParentFile();
      if (null != parent && !parent.exists()) {
        // Creates missing parent directories so that ZipUtil can write the archive.
        parent.mkdirs();
      }
    }
    String str = builder.append(output).append(".zip").toString();
    try {
      ZipUtil.zip(files, str);
    } catch (Exception e) {
      // A zip failure is only logged. The path is still returned, so the uploader may be handed a
      // file that does not exist.
      LogFacade.error("NELogManager", "zip or upload error");
    }
    return str;
  }

  public final void setUploadEnabled(boolean enabled) {
    SharedPreferences prefs = getPrefs();
    SharedPreferences.Editor edit = prefs.edit();
    edit.putBoolean("key_upload_log", enabled);
    // apply() saves the preference in the background and does not report success or failure.
    edit.apply();
  }

  private String getLastPlayUrl() {
    return getPrefs().getString("key_last_play_url", null);
  }

  public final SharedPreferences getPrefs() {
    // A private preferences file shared by the upload flag and the last play URL.
    return context.getSharedPreferences("NEPlayer_Config", Context.MODE_PRIVATE);
  }
}
