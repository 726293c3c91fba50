/* Stands in for a missing part of the video SDK: appends log lines to <filePath>/<fileName> once started and
 * while storage may be written, starting the file over when it passes maxSize. */
package com.netease.neliveplayer.proxy.log.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogWriterImpl extends LogWriter {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private File file;
    private Callback callback;

    @Override
    public synchronized void start(Callback callback) {
        this.callback = callback;
        this.file = new File(filePath, fileName);
    }

    @Override
    public void write(String tag, String msg) {
        append("I", tag, msg);
    }

    @Override
    public void writeDebug(String tag, String msg) {
        append("D", tag, msg);
    }

    private synchronized void append(String level, String tag, String msg) {
        if (file == null || permissionChecker == null || !permissionChecker.hasPermission()) {
            return;
        }
        if (file.length() > maxSize) {
            file.delete();
        }
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            callback.onOpen(file.getName());
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(timeFormat.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogWriter", "write log failed: " + e.getMessage());
        }
    }
}
