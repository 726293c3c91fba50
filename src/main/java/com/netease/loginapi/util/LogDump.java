/*
 * Buffers SDK log lines, stores them encrypted in a local file and posts the file's contents to a
 * log endpoint. Callers use log(), which filters by level, formats a pipe-separated line and
 * offers it to pendingLines. A single SyncLogWriter thread drains that queue: it encrypts and
 * appends each line to currentLogFile, and uploads the file once it reaches maxLogSize or when a
 * flush signal arrives. A main-looper Handler timer queues a flush every flushIntervalMs, and each
 * upload restarts that timer. Uploads run on LogUploader's own thread, and failed content goes to
 * a separate size-capped error log, which is sent again after a later successful upload or when
 * the current file is too small to send.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.CapacityUnit;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.library.vo.LogRecoverRequest;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 同步日志记录器
 */
@Logout(code = 0)
public class LogDump implements Runnable {

    /**
     * The process-wide instance, created by the first getInstance call.
     */
    private static LogDump instance;
    /**
     * Read once, at class load, from NEConfig.logEnabled; it gates setLocalConfig and the
     * properties-file override in loadConfig.
     */
    private static boolean propertiesEnabled = NEConfig.logEnabled;
    /**
     * Message id for the flush timer, derived from the class name, so stopTimer can cancel pending
     * timer messages by that id.
     */
    private static final int timerMessageId = LogDump.class.getCanonicalName().hashCode();
    /**
     * Queue sentinels built from the class name and its hash, wrapped in CRLF. They travel through
     * the same queue as log lines, so a stop, flush or config change is handled only after every
     * line queued before it.
     */
    private static final String stopSignal = "\r\n" + LogDump.class.getName() + LogDump.class.getName().hashCode() + "\r\n";
    private static final String flushSignal = "\r\n" + LogDump.class.getName() + LogDump.class.getName().hashCode() + "_flush_\r\n";
    private static final String applyConfigSignal = "\r\n" + LogDump.class.getName() + LogDump.class.getName().hashCode() + "_applyconfig_\r\n";
    private String sdkId, sdkKey;
    private BlockingQueue<String> pendingLines = new LinkedBlockingQueue<String>();
    /**
     * 日志记录等级
     */
    private int logLevel = 2;
    /**
     * 单个日志文件的最大大小
     */
    private int maxLogSize = (int) CapacityUnit.KB.toByte(5.0F);
    /**
     * Size cap for the error log in appendWithLimit, kept at twice maxLogSize; applyConfig and
     * setLocalConfig recompute it whenever they change maxLogSize.
     */
    private int truncateSize = (int) (maxLogSize * 2.0f);
    /**
     * 相邻两次日志处理间隔
     */
    private int flushIntervalMs = (int) TimeUnit.MINUTES.toMillis(10);
    private LogUploader uploader = new LogUploader();
    /**
     * True from start() until run() exits; clearing it lets the next enqueue spawn a fresh worker
     * thread.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private Context context;
    private LogFile errorLog;
    private boolean httpsEnabled = true;
    /**
     * Runs on the main thread, but the timer message only queues a flush signal, so the upload
     * itself still happens on the worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == timerMessageId) {
                Trace.logInfo(LogDump.class, "timer drive flush");
                flush();
            }
            return true;
        }
    });
    /* 当前正在记录的日志文件 */
    private File currentLogFile;
    private TestCondition testCondition;

    /**
     * Keeps the application context rather than the caller's. A null context stays null and later
     * makes enqueue and createLogFile return early.
     */
    private LogDump(Context context) {
        this.context = context == null ? context : context.getApplicationContext();
        loadConfig();
    }

    /**
     * Only the first call's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public static synchronized LogDump getInstance(Context context) {
        if (instance == null) {
            instance = new LogDump(context);
        }
        return instance;
    }

    /**
     * Restarts the timer first, so a size-triggered upload also pushes back the next timed flush.
     * A file that is missing or shorter than 10 bytes is not sent, and only the error log is
     * tried. Otherwise the whole file is read into memory and handed to LogUploader
     * asynchronously; the returned File has the same path as the deleted one.
     */
    private File uploadFile(File f) throws IOException {
        restartTimer(); // reset
        if (f == null || !f.exists() || f.length() < 10) {
            Trace.logInfo(getClass(), "文件不存在或长度过小，放弃发送日志");
            uploadErrorLog();
            return null;
        }
        String content = FileIo.read(new FileInputStream(f), "utf-8");
        if (content != null) {
            // A successful upload goes on to send the error log. A reported failure appends the
            // content, plus an encrypted failure note, to the error log, capped at truncateSize.
            uploader.upload(content, new OnLogUploadListener() {
                @Override
                public void onSuccess() {
                    uploadErrorLog();
                }

                @Override
                public void onFailure(String content, Exception e) {
                    if (!TextUtils.isEmpty(content)) {
                        appendWithLimit(getErrorLog(), content, truncateSize);
                    }
                }
            });
        }
        Trace.logInfo(getClass(), "日志即将被发送，长度为:%s\n", currentLogFile.length());
        String path = f.getAbsolutePath();
        // Deleting before the upload finishes loses nothing that is being sent, because the
        // content is already held as a String.
        f.delete();
        return new File(path);
    }

    private String tagOf(Class<?> clzz) {
        return clzz.getSimpleName();
    }

    /**
     * Caches the id and key from NEConfig once they are non-null. Returns "#id|hexciphertext", or
     * null when either value is empty or encryption throws, which makes the caller drop the line.
     */
    private String encryptLine(String line) {
        String appId, appKey;
        if (null == sdkId) {
            appId = NEConfig.getId();
            sdkId = appId;
        } else {
            appId = sdkId;
        }
        if (null == sdkKey) {
            appKey = NEConfig.getKey();
            sdkKey = appKey;
        } else {
            appKey = sdkKey;
        }
        String newLine = null;
        try {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                Trace.logInfo(LogDump.class, "Sdk not init");
            } else {
                newLine = "#" + appId + "|" + AesCipher.encrypt(line, appKey);
            }
        } catch (Exception ex) {
            //ignore
        }
        return newLine;
    }

    /**
     * Builds time|eventTag|tag|username|message plus a newline; a missing username leaves that
     * field empty, and a null message prints as "null" through %s.
     */
    private String formatLine(String eventTag, String tag, String line) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String username = NEConfig.getUsername();
        return String.format("%s|%s|%s|%s|%s\n", time, eventTag, tag, TextUtils.isEmpty(username) ? "" : username, line);
    }

    /**
     * Prefixes a newline so each encrypted record starts on its own line in the file; both callers
     * pass encrypt=true.
     */
    private String wrapLine(String line, boolean encrypt) {
        if (encrypt) {
            line = encryptLine(line);
            if (line == null) {
                return null;
            }
        }
        return "\n" + line;
    }

    /* 写入错误日志，超出大小时从开头裁掉旧行 */
    private void appendWithLimit(LogFile logFile, String line, int maxSize) {
        long fs = line.getBytes().length;
        long originSize = logFile.length();
        if (originSize + fs < maxSize) {
            logFile.write("" + line, true);
            return;
        }
        logFile.lock();
        try {
            File file = logFile.getFile();
            long size = originSize + fs;
            String[] lines = FileIo.read(new FileInputStream(file), "utf-8").split("\n");
            int cursor = 0;
            while (cursor < lines.length && size >= maxSize) {
                String l = lines[cursor];
                // Blank lines, such as the empty first entry left by a leading newline, are
                // skipped without lowering the size estimate.
                if (l.equals("")) {
                    cursor++;
                    continue;
                }
                size -= l.getBytes().length;
                cursor++;
                Trace.logInfo(getClass(), "Reduce Log %s:" + l);
            }
            String text = StringUtils.join("\n", lines, cursor, lines.length - 1) + line;
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            try {
                out.write(text);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Trace.logThrowable(getClass(), e);
        } finally {
            logFile.unlock();
        }
    }

    /**
     * Returns false, dropping the line, when there is no context or no network. Otherwise it
     * starts the worker if needed and creates the current log file before queueing, because the
     * worker appends straight to currentLogFile.
     */
    private boolean enqueue(String line) {
        Trace.logInfo(getClass(), line);
        if (context == null) {
            Trace.logInfo(getClass(), "Context not set");
            return false;
        }
        if (!DeviceInfoUtils.isNetworkAvailable(context)) {
            Trace.logInfo(getClass(), "无网络，日志不记录");
            return false;
        }
        if (!isRunning()) {
            start();
        }
        // Level 0 turns logging off, yet callers still get true and the line is not queued.
        if (logLevel == 0) {
            return true;
        }
        if (null == currentLogFile) {
            currentLogFile = createLogFile();
            if (null == currentLogFile) {
                Trace.logInfo(getClass(), "无法创建日志文件");
                return false;
            }
        }
        if (line != null) {
            try {
                return pendingLines.offer(line);
            } catch (Exception e) {
                Trace.logThrowable(getClass(), e);
            }
        }
        return false;
    }

    /**
     * 读取本地配置信息
     */
    private void loadConfig() {
        // The cached server config is applied first. When propertiesEnabled, the local properties
        // file then overrides level, size and interval; level defaults to 4, while size and
        // interval default to the current values in kb and seconds.
        SdkConfig config = (SdkConfig) Files.UrsStorage.readJsonCache(context, "local_config", SdkConfig.class);
        if (config != null) {
            Trace.logInfo(getClass(), "Config Read:%s", config);
            applyConfig(config);
        }
        if (propertiesEnabled) {
            try {
                PropertiesReader reader = new PropertiesReader(Files.UrsStorage.getConfigFile());
                logLevel = reader.getInt("log.level", 4);
                setLocalConfig(reader.getInt("log.maxsize", maxLogSize / 1024), reader.getInt("log.interval", (int) TimeUnit.MILLISECONDS.toSeconds(flushIntervalMs)));
                Trace.logInfo(getClass(), "Read from properties, set max size %skb, interval %ss", maxLogSize / 1024, TimeUnit.MILLISECONDS.toSeconds(flushIntervalMs));
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
     * Replaces any pending timer message, so at most one timed flush is scheduled.
     */
    private void restartTimer() {
        stopTimer();
        handler.sendEmptyMessageDelayed(timerMessageId, flushIntervalMs);
    }

    private void stopTimer() {
        handler.removeMessages(timerMessageId);
    }

    /**
     * Always points to the same _log.txt in the log dir; if creation fails, the error is only
     * traced and the File is still returned.
     */
    private File createLogFile() {
        if (context == null) {
            return null;
        }
        File file = new File(Files.UrsStorage.getLogDir(context), "_log.txt");
        try {
            Files.createFileIfAbsent(file);
        } catch (IOException e) {
            Trace.logThrowable(getClass(), e);
        }
        return file;
    }

    /**
     * Sends the error log only if it holds at least 10 bytes, and clears it only after success. On
     * a reported failure the content goes back through log() at level 2, so it re-enters the main
     * log as a new encrypted line.
     */
    private void uploadErrorLog() {
        final LogFile logFile = getErrorLog();
        if (logFile.length() < 10) {
            Trace.logInfo(getClass(), "错误日志无内容，放弃发送");
        } else {
            String content = logFile.read();
            Trace.logInfo(getClass(), "准备发送错误日志，长度为:%s", content == null ? "0" : content.length());
            uploader.upload(content, new OnLogUploadListener() {
                @Override
                public void onSuccess() {
                    logFile.clear();
                    Trace.logInfo(LogDump.class, "错误日志发送成功");
                }

                @Override
                public void onFailure(String content, Exception e) {
                    log(Integer.valueOf(2), LogDump.class.getSimpleName(), content);
                }
            });
        }
    }

    /**
     * Makes sure _fu_log_file.txt exists on every call but builds the LogFile wrapper only once;
     * returns null if the file cannot be created.
     */
    private LogFile getErrorLog() {
        File file = new File(Files.UrsStorage.getLogDir(context), "_fu_log_file.txt");
        try {
            Files.createFileIfAbsent(file);
            return errorLog == null ? (errorLog = new LogFile(file)) : errorLog;
        } catch (IOException e) {
            //ignore
        }
        return null;
    }

    /**
     * Integer levels above the configured logLevel return -1, while non-Integer levels skip that
     * filter. A Throwable is reduced to its two-line brief trace. Returns 1 when the line is
     * queued and 0 when it is dropped or anything throws. Example: with logLevel 2, log(4, ...)
     * gives -1, log(2, ...) is queued with event tag "2", and a null level uses "10".
     */
    public int log(Object logLevel, String tag, Object l) {
        try {
            if (logLevel instanceof Integer && ((Integer) logLevel) > this.logLevel) {
                return -1;
            }
            String line = (l instanceof Throwable) ? Trace.briefStackTrace((Throwable) l) : (l == null ? null : l.toString());
            String eventTag = logLevel == null ? "10" : logLevel.toString();
            return enqueue(formatLine(eventTag, tag, line)) ? 1 : 0;
        } catch (Throwable e) {
            // do nothing
        }
        return 0;
    }

    /**
     * 启动日志记录。首次记录日志时会自动调用
     */
    public synchronized void start() {
        // Synchronized with a re-check of the flag, so concurrent first calls start only one
        // worker; the flush timer is armed together with it.
        if (!running.get()) {
            new Thread(this, "SyncLogWriter").start();
            running.set(true);
            restartTimer();
            Trace.logInfo(getClass(), "LogDump Start: LogLevel=>%s, MaxSize: %skb, TimerInterval=>%ss", logLevel, maxLogSize / 1024, TimeUnit.MILLISECONDS.toSeconds(flushIntervalMs));
        }
    }

    /**
     * 本地测试设置值
     *
     * @param sizeInKb 日志合并上传的文件大小限制，单位kb
     * @param timerInterval 定时合并上传的时间间隔，单位s
     */
    public void setLocalConfig(int sizeInKb, int timerInterval) {
        // Does nothing unless propertiesEnabled. Example: sizeInKb 8 and timerInterval 600 give
        // maxLogSize 8192, truncateSize 16384 and flushIntervalMs 600000; an already pending timer
        // keeps its old delay until restartTimer.
        if (propertiesEnabled) {
            maxLogSize = sizeInKb * 1024;
            truncateSize = maxLogSize * 2;
            flushIntervalMs = (int) TimeUnit.SECONDS.toMillis(timerInterval);
        }
    }

    /**
     * 应用接口配置
     */
    public void applyConfig(SdkConfig config) {
        // A log level of zero or below uploads the current file at once. Otherwise
        // applyConfigSignal is queued, so the worker re-checks the file against the new maxLogSize
        // after the lines queued before it are written.
        if (config == null) {
            return;
        }
        // truncateSize is recomputed from the new maxLogSize.
        maxLogSize = (int) CapacityUnit.KB.toByte(config.getLogSize());
        truncateSize = maxLogSize * 2;
        logLevel = config.logLevel;
        httpsEnabled = config.httpsEnabled;
        restartTimer();
        Trace.logInfo(getClass(), "Apply Log Config, size:%s, loglevel %s", config.logSize, config.logLevel);
        if (logLevel <= 0) {
            Trace.logInfo(getClass(), "日志被关闭");
            try {
                uploadFile(currentLogFile);
            } catch (IOException e) {
                //ignore
            }
        } else {
            enqueue(applyConfigSignal);
        }
    }

    public void log(Class<?> tag, Object line) {
        log(Integer.valueOf(2), tagOf(tag), line);
    }

    public void log(String tag, Object line) {
        log(Integer.valueOf(2), tag, line);
    }

    /**
     * 删除日志文件
     */
    public synchronized void deleteLogs() {
        // Deletes every file in the log dir, the error log included; any exception, such as a null
        // listing, is swallowed.
        try {
            for (File file : Files.UrsStorage.getLogDir(context).listFiles()) {
                file.delete();
            }
            Trace.logInfo(getClass(), "Logs deleted");
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 强制刷新
     */
    public void flush() {
        // Only queues the flush signal, so the upload waits behind lines already queued; if the
        // worker is stopped, nothing is queued and the timer is not re-armed.
        if (!isRunning()) {
            Trace.logInfo(getClass(), "LogDump is not running");
        } else {
            pendingLines.offer(flushSignal);
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void run() {
        try {
            String line;
            // take() blocks and never returns null, so the loop ends only on stopSignal or
            // interruption.
            while ((line = pendingLines.take()) != null) {//阻塞
                try {
                    if (stopSignal.equals(line)) {
                        Trace.logInfo(getClass(), "LogDump stopped");
                        break;
                    }
                    if (flushSignal.equals(line)) {
                        Trace.logInfo(getClass(), "FLUSH Log");
                        uploadFile(currentLogFile);
                        continue;
                    }
                    // The config signal skips the append but still falls through to the size check
                    // below.
                    if (!applyConfigSignal.equals(line)) {
                        String wrapped = wrapLine(line, true);
                        if (wrapped == null) {//加密失败
                            Trace.logInfo(getClass(), "Encrypt Failed:%s", line);
                            continue;
                        }
                        Files.appendText(currentLogFile, wrapped);
                    }
                    // Checked after each append, so the file is uploaded as soon as it reaches
                    // maxLogSize.
                    if (currentLogFile.length() >= maxLogSize) {
                        uploadFile(currentLogFile);
                        Trace.logInfo(getClass(), "触发上传");
                    }
                } catch (Exception e) {
                    // Failures are traced per line and the loop continues, so one bad line does
                    // not stop the worker.
                    Trace.logThrowable(getClass(), e);
                }
            }
        } catch (InterruptedException e) {
            Trace.logThrowable(getClass(), e);
        } finally {
            // Cleared on every exit path, so a later enqueue starts the worker again.
            running.set(false);
        }
    }

    interface OnLogUploadListener {

        /**
         * Both callbacks run on the uploader thread; onFailure gets the content that should be
         * kept.
         */
        void onSuccess();

        void onFailure(String content, Exception e);

    }

    /**
     * 测试条件
     */
    public static class TestCondition {

        /**
         * connError fails the upload with code 2003 before any request is made; bizError fails
         * with a business error after the request succeeds.
         */
        public boolean connError;
        public boolean bizError;

    }

    public static interface LogContentHandler {
    }

    static class UploadInfo {

        /**
         * Pairs the queued content with its callback; the listener may be null.
         */
        public String content;
        public OnLogUploadListener listener;

        public UploadInfo(String content, OnLogUploadListener listener) {
            this.content = content;
            this.listener = listener;
        }

    }

    /**
     * 日志上传任务
     */
    class LogUploader implements Runnable {

        /**
         * Ensures at most one uploader thread drains the pending list at a time.
         */
        private AtomicBoolean running = new AtomicBoolean(false);
        /**
         * Copy-on-write, so upload() can add entries while the uploader thread removes from the
         * head.
         */
        private CopyOnWriteArrayList<UploadInfo> pending = new CopyOnWriteArrayList<UploadInfo>();

        private LogUploader() {
        }

        /* 是否使用https连接 */
        private boolean useHttps() {
            // A non-short-circuit AND: https is used only when the config flag and
            // NEConfig.isSupported() are both true.
            return httpsEnabled & NEConfig.isSupported();
        }

        /**
         * Queues the content and starts a thread only if none is running.
         */
        public void upload(String content, OnLogUploadListener listener) {
            pending.add(new UploadInfo(content, listener));
            if (running.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }

        @Override
        public synchronized void run() {
            while (pending.size() > 0) {
                UploadInfo info = pending.remove(0);
                String content = info.content;
                try {
                    // Removes all newlines but strips only the first '#', so when the content
                    // holds several records, the later "#id|" markers stay in the sent text.
                    String line = content.replace("\n", "");
                    String scheme = useHttps() ? "https" : "http";
                    if (line.startsWith("#")) {
                        line = line.replaceFirst("#", "");
                    }
                    String url = scheme + "://logs.example/customers/access";
                    LogRecoverRequest requestBean = new LogRecoverRequest(context, line.trim());
                    JsonEntity entity = new JsonEntity(requestBean);
                    entity.setHeaderProvider(new HeaderProvider());
                    if (testCondition != null && testCondition.connError) {
                        throw URSException.runtimeException(2003, "");
                    }
                    //执行请求
                    HttpComms httpCall = URSHttp.newSyncBuilder().readAs(URSJsonResponse.class);
                    URSJsonResponse response = (URSJsonResponse) httpCall.execute(HttpMethod.POST, url, entity);
                    if (testCondition != null && testCondition.bizError) {
                        throw URSException.businessException(400, "Biz Test Error");
                    }
                    Trace.logInfo(LogDump.class, "日志发送成功:%s", response.getResultCode());
                    if (info.listener != null) {
                        info.listener.onSuccess();
                    }
                } catch (Exception e) {
                    String m = null;
                    if (e instanceof URSException) {
                        URSException e1 = (URSException) e;
                        // Only these URSException categories produce a failure note. One maps to
                        // "RPCE:" plus the error code; the other maps codes 2003, 2004 and 2016 to
                        // connection messages. Any other case leaves m null, so onFailure is not
                        // called and the content is not kept.
                        if (e1.getCategory() == 1610612736) {
                            m = "RPCE:" + e1.getErrorCode();
                        } else if (e1.getCategory() == 536870912) {
                            switch (e1.getErrorCode()) {
                                case 2003:
                                    m = "CONN TIMEOUT";
                                    break;
                                case 2004:
                                    m = "CONN REFUSED";
                                    break;
                                case 2016:
                                    m = "STATUS INVALID:" + e1.getMessage();
                                    break;
                            }
                        }
                        if (m != null) {
                            Trace.logInfo(LogDump.class, "UploadFail:" + m);
                            // The note is formatted and encrypted like a normal log line and
                            // appended to the original content, so the failure is stored along
                            // with it.
                            m = formatLine("2", LogDump.class.getSimpleName(), m);
                            if (null != info.listener) {
                                String wrapped = wrapLine(m, true);
                                info.listener.onFailure(content + (wrapped == null ? "" : wrapped), e);
                            }
                        } else {
                            Trace.logInfo(LogDump.class, "HttpCodeException While Uploading: %s", e.toString());
                        }
                    } else {
                        Trace.logInfo(getClass(), "Upload Failed:%s", Trace.getStackTrace(e));
                    }
                }
            }
            // Clearing the flag and then re-checking pending closes the gap in which upload()
            // added an entry after the loop ended but still saw running as true.
            running.set(false);
            if (pending.size() > 0 && running.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }

    }

}
