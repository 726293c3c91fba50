/*
 * Persists each event as a JSON record and can also push it to a real-time sender. log appends the
 * record to current.log, and once the file reaches maxFileSize it calls flush. flush renames the
 * file to a timestamped pending file and hands every pending file to the configured Request.
 * onUploadResult deletes a file once its upload succeeds. All mutable state, including the
 * in-flight set, is guarded by the instance lock.
 */
package com.netease.framework.statistics;

import com.netease.framework.log.NTLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 统计日志：每个事件写成一条 JSON（以逗号结尾）追加到日志目录的 current.log，
 * 文件达到上限或 flush 时转存为待传文件并交给 Request 上传，成功后删除；
 * 设置了 RealTimeStatisticRequest 时事件同时实时发送
 */
public class LogStatistics {

    private static final String CURRENT_FILE = "current.log";

    private static LogStatistics instance;

    private final Config config;
    /**
     * Rollover threshold in bytes: 100 * 1024 = 102400, so the append that brings current.log to
     * at least 102400 bytes triggers a flush.
     */
    private long maxFileSize = 100 * 1024;
    private RealTimeStatisticRequest realTimeStatisticRequest;
    /**
     * Absolute paths handed to Request.upload and not yet reported back; this stops repeated
     * flushes from uploading the same file twice.
     */
    private final Set<String> uploading = new HashSet<String>();

    private LogStatistics(Config config) {
        this.config = config;
        // Creates the log directory up front so FileWriter does not fail on a missing directory.
        // logDir must be set before init, since new File(null) throws NullPointerException.
        new File(config.logDir).mkdirs();
    }

    public static void init(Config config) {
        // Each call replaces the singleton; events logged before the first init are dropped by
        // callers that check getInstance() for null.
        instance = new LogStatistics(config);
    }

    /**
     * init 之前为 null
     */
    public static LogStatistics getInstance() {
        return instance;
    }

    public synchronized void setAccountInfo(String loginId, String userId, String providerId) {
        // Mutates the shared Config, so every record built afterwards carries the new account
        // fields; earlier records keep the old ones.
        config.loginId = loginId;
        config.userId = userId;
        config.providerId = providerId;
    }

    public synchronized void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public synchronized void setRealTimeStatisticRequest(RealTimeStatisticRequest request) {
        realTimeStatisticRequest = request;
    }

    public synchronized void log(String eventId, Map<String, String> attributes) {
        String content = buildContent(eventId, attributes);
        if (realTimeStatisticRequest != null) {
            // The real-time send happens before the file write and regardless of whether the write
            // succeeds.
            realTimeStatisticRequest.send(eventId, content);
        }
        File current = new File(config.logDir, CURRENT_FILE);
        try {
            FileWriter writer = new FileWriter(current, true);
            try {
                // Each record ends with a comma, so the file is a comma-separated run of JSON
                // objects rather than one valid JSON document.
                writer.write(content + ",");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            NTLog.error("LogStatistics", "write failed: " + e.getMessage());
            // On a write failure the size check is skipped, so no flush happens for this event.
            return;
        }
        // Checked after appending, so the file can exceed the threshold by at most one record
        // before it rolls over.
        if (current.length() >= maxFileSize) {
            flush();
        }
    }

    /**
     * 把当前日志转存为待传文件，并上传所有未在上传中的待传文件
     */
    public synchronized void flush() {
        File current = new File(config.logDir, CURRENT_FILE);
        if (current.length() > 0) {
            // The pending file is named after the current millisecond, e.g. "<millis>.log". An
            // empty current.log is not renamed, which avoids uploading empty files.
            current.renameTo(new File(config.logDir, System.currentTimeMillis() + ".log"));
        }
        File[] files = new File(config.logDir).listFiles();
        // Without a Request, pending files stay on disk and are picked up by a later flush once
        // one is configured.
        if (files == null || config.request == null) {
            return;
        }
        for (File file : files) {
            // current.log is excluded because the rename above may have left it in place. Set.add
            // returns false for a path already in flight, so that file is skipped.
            if (!file.getName().equals(CURRENT_FILE) && uploading.add(file.getAbsolutePath())) {
                config.request.upload(file, new Request.Callback() {
                    @Override
                    public void onResult(String path, boolean success, int code) {
                        // The path reported back must equal the file's absolute path; otherwise
                        // the in-flight entry is never cleared and the file is never offered
                        // again.
                        onUploadResult(path, success);
                    }
                });
            }
        }
    }

    private synchronized void onUploadResult(String path, boolean success) {
        uploading.remove(path);
        // A failed upload leaves the file on disk and removes it from the in-flight set, so the
        // next flush retries it.
        if (success) {
            new File(path).delete();
        }
    }

    private String buildContent(String eventId, Map<String, String> attributes) {
        // JSONObject.put with a null value removes the key, so unset account fields are simply
        // absent from the record.
        JSONObject json = new JSONObject();
        try {
            json.put("product", config.product);
            json.put("eventId", eventId);
            json.put("time", System.currentTimeMillis());
            json.put("loginId", config.loginId);
            json.put("userId", config.userId);
            json.put("providerId", config.providerId);
            json.put("siteDomain", config.siteDomain);
            if (attributes != null) {
                json.put("attributes", new JSONObject(attributes));
            }
        } catch (JSONException e) {
            // A JSONException leaves the fields added so far, so a partial record is still
            // written.
            NTLog.error("LogStatistics", e.getMessage());
        }
        return json.toString();
    }

    public interface Request {

        /**
         * 上传一个待传文件，结束后回调 callback
         */
        int upload(File file, Callback callback);

        interface Callback {
            void onResult(String path, boolean success, int code);
        }
    }

    public interface RealTimeStatisticRequest {
        int send(String eventId, String content);
    }

    /**
     * Fluent builder: each setter returns this so calls can be chained before passing the Config
     * to init.
     */
    public static class Config {
        private String product;
        private String logDir;
        private Request request;
        private String loginId;
        private String userId;
        private String siteDomain;
        private String providerId;

        public Config setProduct(String product) {
            this.product = product;
            return this;
        }

        public Config setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Config setRequest(Request request) {
            this.request = request;
            return this;
        }

        public Config setLoginId(String loginId) {
            this.loginId = loginId;
            return this;
        }

        public Config setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Config setSiteDomain(String siteDomain) {
            this.siteDomain = siteDomain;
            return this;
        }

        public Config setProviderId(String providerId) {
            this.providerId = providerId;
            return this;
        }
    }
}
