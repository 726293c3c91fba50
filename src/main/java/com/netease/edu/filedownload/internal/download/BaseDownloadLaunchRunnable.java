/*
 * Runs one download task on the calling thread and reports each status change and each written
 * byte count to a status callback. run moves the task from queued to running to finished, makes up
 * to three attempts and picks the final status: paused (6) when mobile data is disallowed and in
 * use, completed (7) on success, the pause status when stopped, and retry (5) between failed
 * attempts. pause may be called from another thread; it ends a queued task at once, and for a
 * running task it sets a flag that fetch checks before each write. Single files resume with a
 * Range request, and m3u8 parts are fetched on a thread pool.
 */
package com.netease.edu.filedownload.internal.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.netease.edu.filedownload.internal.FileDownloadInstance;
import com.netease.edu.filedownload.internal.util.FileDownloadExecutors;
import com.netease.edu.filedownload.internal.util.LogUtils;
import com.netease.edu.filedownload.model.internal.FileDownloadModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 下载一个任务：单个文件用 Range 从已有的部分续传；m3u8 任务先下载播放列表，改写为指向本地分片
 * （path 下的 0.ts、1.ts…）后存为 fileName，再以 threadCount 个线程下载各分片。网络错误重试两次，
 * 不允许移动网络而当前是移动网络时以暂停（6）结束。
 */
public class BaseDownloadLaunchRunnable implements Runnable {

    /**
     * Counts retries after the first attempt, so there are at most three attempts.
     */
    private static final int MAX_RETRY = 2;

    private final FileDownloadModel model;
    private final BaseDownloadStatusCallback callback;
    /**
     * Clamped to at least 1 by the constructor; used only to size the part thread pool.
     */
    private final int threadCount;
    private final boolean forceRedownload;
    private final boolean group;
    /**
     * 0 排队中，1 运行中，2 已结束
     */
    private int state;
    /**
     * 暂停请求带来的结束状态，运行中的下载在写下一块前发现
     */
    private volatile Byte pausedStatus;

    private BaseDownloadLaunchRunnable(Builder builder) {
        model = builder.model;
        callback = builder.callback;
        // A zero or negative count, including the Builder's default of 0, becomes 1.
        threadCount = Math.max(builder.threadCount, 1);
        forceRedownload = builder.forceRedownload;
        group = builder.group;
    }

    /**
     * 进入等待（1）
     */
    public void prepare() {
        // Does not touch state, so a later run still starts normally.
        callback.onStatusChanged(model, (byte) 1);
    }

    /**
     * 以 status 结束：尚未运行的立即结束，运行中的在下一块数据前停止，已结束的不变
     */
    public void pause(byte status) {
        // The lock covers only state and the flag; the callback is called after the lock is
        // released.
        synchronized (this) {
            // Already finished: the first final status stands and nothing more is sent.
            if (state == 2) {
                return;
            }
            // Set even while running, so fetch stops before its next write and run reports this
            // status as final.
            pausedStatus = status;
            // Running: run will send the final status itself, so nothing is sent here.
            if (state == 1) {
                return;
            }
            // Queued: marking the task finished makes a later run return at once, so this is the
            // only final status sent.
            state = 2;
        }
        callback.onStatusChanged(model, status);
    }

    @Override
    public void run() {
        synchronized (this) {
            // Any state other than queued means the task already started or was ended by pause, so
            // a second run call cannot report twice.
            if (state != 0) {
                return;
            }
            state = 1;
        }
        callback.onStatusChanged(model, (byte) 2);
        // -1 remains only when every attempt throws and no pause was requested; it is then sent as
        // the final status.
        byte status = -1;
        for (int retry = 0; retry <= MAX_RETRY; retry++) {
            try {
                // Checked on every attempt, so switching to mobile data between retries ends the
                // task as paused (6) rather than retrying.
                if (!FileDownloadInstance.getInstance().isAllowMobileNetwork() && isMobileNetwork()) {
                    status = 6;
                } else if (group ? downloadGroup() : downloadSingle()) {
                    status = 7;
                } else {
                    // A false result comes from fetch stopping on a pause request, so the
                    // requested status becomes final.
                    status = pausedStatus;
                }
                break;
            } catch (IOException e) {
                LogUtils.error("%s, task[%d] failed: %s", "BaseDownloadLaunchRunnable", model.getId(), e);
                // A pause during a failed attempt takes precedence over the error: there is no
                // retry, and the requested status is final.
                if (pausedStatus != null) {
                    status = pausedStatus;
                    break;
                }
                // The retry status is sent only after the first and second failures; after the
                // third, the loop ends with status -1.
                if (retry < MAX_RETRY) {
                    callback.onStatusChanged(model, (byte) 5);
                }
            }
        }
        // Marked finished before the final callback, so a pause arriving now returns early instead
        // of sending a second final status.
        synchronized (this) {
            state = 2;
        }
        callback.onStatusChanged(model, status);
    }

    /**
     * 返回false表示被暂停
     */
    private boolean downloadSingle() throws IOException {
        // Here fileName is used as the full output path.
        File file = new File(model.getFileName());
        if (forceRedownload) {
            file.delete();
        }
        // Skips the request when the file already matches a known total, for example total 1000
        // with 1000 bytes on disk; a total of 0 (unknown) always fetches.
        if (model.getTotal() > 0 && file.length() == model.getTotal()) {
            model.setSoFar(model.getTotal());
            return true;
        }
        return fetch(model.getUrl(), file, true);
    }

    private boolean downloadGroup() throws IOException {
        // Part files go in the directory that contains fileName, next to the rewritten playlist.
        File dir = new File(model.getFileName()).getAbsoluteFile().getParentFile();
        URL playlistUrl = new URL(model.getUrl());
        final List<String[]> parts = new ArrayList<>();
        StringBuilder playlist = new StringBuilder();
        HttpURLConnection connection = (HttpURLConnection) playlistUrl.openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // Each non-blank line not starting with # is a part URI. It is resolved against the
            // playlist URL and replaced by a local name, so the third such entry becomes 2.ts.
            // Tags and blank lines are copied unchanged.
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    String partUrl = new URL(playlistUrl, line.trim()).toString();
                    line = parts.size() + ".ts";
                    parts.add(new String[]{partUrl, line});
                }
                playlist.append(line).append('\n');
            }
        } finally {
            connection.disconnect();
        }
        // The starting count is the bytes already on disk across all parts, so progress resumes
        // from there; with forceRedownload the files are deleted first and the count starts at 0.
        long soFar = 0;
        for (String[] part : parts) {
            File partFile = new File(dir, part[1]);
            if (forceRedownload) {
                partFile.delete();
            }
            soFar += partFile.length();
        }
        model.setSoFar(soFar);
        // The rewritten playlist overwrites fileName on every attempt, before any part is fetched.
        FileOutputStream out = new FileOutputStream(model.getFileName());
        try {
            out.write(playlist.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return fetchParts(dir, parts);
    }

    private boolean fetchParts(final File dir, final List<String[]> parts) throws IOException {
        // Throws ClassCastException unless the Builder was given a GroupDownloadStatusCallback.
        final GroupDownloadStatusCallback groupCallback = (GroupDownloadStatusCallback) callback;
        // Reset on every attempt, so completions from a failed attempt do not inflate the
        // estimate.
        groupCallback.onPartsStarted();
        // A new pool of threadCount threads is created for each attempt.
        ExecutorService executor = FileDownloadExecutors.newDefaultThreadPool(threadCount, "Part-ThreadPool");
        List<Future<Boolean>> results = new ArrayList<>();
        for (final String[] part : parts) {
            results.add(executor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws IOException {
                    boolean completed = fetch(part[0], new File(dir, part[1]), false);
                    if (completed) {
                        // Only finished parts are counted, and parts.size() tells the callback how
                        // many parts there are in total.
                        groupCallback.onPartCompleted(parts.size());
                    }
                    return completed;
                }
            }));
        }
        try {
            boolean completed = true;
            // Waits for the parts in submission order; a false (paused) result makes the outcome
            // false, but the loop still waits for the rest.
            for (Future<Boolean> result : results) {
                completed &= result.get();
            }
            return completed;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // A part's IOException is rethrown as is so run retries it like a single-file failure;
            // other causes are wrapped in an IOException.
            throw cause instanceof IOException ? (IOException) cause : new IOException(cause);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            // Interrupts parts still running after a failure or early exit; fetch checks the
            // interrupt on part threads before each write.
            executor.shutdownNow();
        }
    }

    /**
     * 把 url 下载到 file，file 已有部分时续传（服务端返回 416 表示已完整）；单个文件的任务在连接后
     * 记下已下载与总大小并进入已连接（3）。返回false表示被暂停
     */
    private boolean fetch(String url, File file, boolean single) throws IOException {
        // The existing length is the resume offset; for example, 4096 bytes on disk sends Range:
        // bytes=4096-.
        long soFar = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (soFar > 0) {
                connection.setRequestProperty("Range", "bytes=" + soFar + "-");
            }
            int code = connection.getResponseCode();
            // 416 with a partial file is taken as already complete, and no body is read.
            if (code == 416 && soFar > 0) {
                if (single) {
                    model.setSoFar(soFar);
                }
                return true;
            }
            if (code != 200 && code != 206) {
                throw new IOException("HTTP " + code);
            }
            // 200 means the server ignored the range and is sending the whole body, so writing
            // restarts at 0.
            if (code == 200) {
                soFar = 0;
            }
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                // With 200 this empties the file before rewriting; with 206, soFar equals the file
                // length, so the length is unchanged.
                out.setLength(soFar);
                out.seek(soFar);
                if (single) {
                    // For 206 the content length is the remaining bytes, so total is offset plus
                    // length; for example, 4096 on disk plus 6000 remaining gives 10096. An
                    // unknown length (-1) gives total 0.
                    long length = connection.getContentLength();
                    model.setSoFar(soFar);
                    model.setTotal(length < 0 ? 0 : soFar + length);
                    // Status 3 is sent only for single files; m3u8 parts go from started straight
                    // to progress.
                    callback.onStatusChanged(model, (byte) 3);
                }
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked after each read and before its write, so a stopped download drops
                    // that buffer and the file holds only written bytes, which keeps the next
                    // resume offset correct.
                    if (pausedStatus != null || (!single && Thread.currentThread().isInterrupted())) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    // Counts bytes as they are written; part threads call this concurrently on the
                    // shared model.
                    callback.onProgress(model, n);
                }
                return true;
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isMobileNetwork() {
        Context context = FileDownloadInstance.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the check returns false, so the download is attempted.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * model and callback are required; threadCount defaults to 0, which the runnable raises to 1,
     * and forceRedownload and group default to false.
     */
    public static class Builder {

        private final FileDownloadModel model;
        private final BaseDownloadStatusCallback callback;
        private int threadCount;
        private boolean forceRedownload;
        private boolean group;

        public Builder(FileDownloadModel model, BaseDownloadStatusCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        /**
         * 进度间隔由状态回调按其构造时的值节流，这里不再使用
         */
        public Builder setProgressInterval(int progressInterval) {
            return this;
        }

        /**
         * m3u8 任务同时下载的分片数
         */
        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        /**
         * 先删除已下载的部分
         */
        public Builder setForceRedownload(boolean forceRedownload) {
            this.forceRedownload = forceRedownload;
            return this;
        }

        /**
         * m3u8 任务，回调须为 GroupDownloadStatusCallback
         */
        public Builder setGroup(boolean group) {
            this.group = group;
            return this;
        }

        /**
         * 额外信息只随任务配置传递，下载不使用
         */
        public Builder setExtras(Bundle extras) {
            return this;
        }

        public BaseDownloadLaunchRunnable build() {
            return new BaseDownloadLaunchRunnable(this);
        }
    }
}
