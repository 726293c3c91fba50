/*
 * Configures and starts the shared log writer inherited through LogBase, then writes messages
 * through it. init must run before log or logIfEnabled, because both use the writer that init
 * assigns. The writer asks the permission checker built here before touching storage. That checker
 * stores its result in the ExternalStorage singleton.
 */
package com.netease.neliveplayer.proxy.log;

import android.util.Log;

import com.netease.neliveplayer.proxy.log.core.LogWriter;
import com.netease.neliveplayer.proxy.log.core.LogWriterImpl;
import com.netease.neliveplayer.proxy.log.core.base.LogBase;
import com.netease.neliveplayer.proxy.log.core.util.FileNameUtil;
import com.netease.neliveplayer.util.storage.ExternalStorage;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.sys.SysConfig;

public final class LogFacade extends LogBase {

  public static void init(final String path, int maxFiles, int maxDays, long maxSize) {
    // Once permission has been granted, the result is remembered and not checked again. The first
    // successful check also initializes storage, so initStorage runs once per grant.
    LogWriter.PermissionChecker permissionChecker = new LogWriter.PermissionChecker() {
      @Override public final boolean hasPermission() {
        ExternalStorage storage = ExternalStorage.getInstance();
        boolean granted;
        if (storage.permissionGranted) {
          granted = true;
        } else {
          storage.permissionGranted = storage.checkPermission();
          if (storage.permissionGranted) {
            Log.i("ExternalStorage", "get permission to access storage");
            storage.initStorage();
          }
          granted = storage.permissionGranted;
        }
        return granted;
      }
    };
    // The buffer is half the file size limit. For example, maxSize 10485760 gives a 5242880-byte
    // buffer. A maxSize of 0 or below gives a buffer of 0 or below, so both defaults (8MB and 4MB)
    // apply.
    long bufferSize = maxSize / 2;

    writer = new LogWriterImpl();
    errorWriter = null;
    LogWriter logWriter = writer;
    logWriter.filePath = path;
    logWriter.fileName = FileNameUtil.getFileName(path);
    logWriter.maxFiles = maxFiles;
    logWriter.maxDays = maxDays;
    logWriter.permissionChecker = permissionChecker;
    logWriter.maxSize = maxSize;
    logWriter.bufferSize = bufferSize;
    logWriter.compress = false;
    // 默认 8MB
    if (logWriter.maxSize <= 0) {
      logWriter.maxSize = 8388608L;
    }
    // 默认 4MB
    if (logWriter.bufferSize <= 0) {
      logWriter.bufferSize = 4194304L;
    }
    // For a log file, the callback asks ExternalStorage for the log directory when the file opens
    // and discards the result.
    logWriter.start(new LogWriter.Callback() {
      @Override public final void onOpen(String filename) {
        if (FileNameUtil.isLogFile(filename)) {
          ExternalStorage.getInstance().getDirectoryByType(StorageType.TYPE_LOG);
        }
      }
    });
  }

  /**
   * Debug-only output, routed to writeDebug. Nothing is written unless SysConfig reports debug
   * mode.
   */
  public static final void logIfEnabled(final String tag, final String msg) {
    if (SysConfig.isDebug()) {
      writer.writeDebug(formatTag(tag), msg);
    }
  }

  /**
   * Writes unconditionally, whatever the debug setting.
   */
  public static final void log(final String tag, final String msg) {
    writer.write(formatTag(tag), msg);
  }
}
