/*
 * Downloads an image over HTTP and decodes it into an ImageResult, reporting progress to the
 * task's listener on the main thread. A temp file in the app cache directory is prepared first.
 * Bodies with a known length of up to a third of MAX_CACHE_BYTES are also buffered in memory and
 * decoded from there, while other bodies are decoded from the file. A volatile flag set by
 * cancel() is checked before the request, between reads and after the download; a cancelled load
 * returns null and deletes its temp file. Failures delete the temp file and are rethrown wrapped
 * as ImageException.
 */
package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageCompressArgs;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.Progressable;
import com.netease.loginapi.image.TaskInput;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Remote image loader.
 *
 */
public class RemoteImageLoader implements ImageLoader {
    /**
     * Carries a progress fraction and its listener through a Message to the main-thread handler.
     */
    static class ProgressObj {
        public float progress;
        public Progressable listener;

        public ProgressObj(float progress, Progressable listener) {
            this.progress = progress;
            this.listener = listener;
        }
    }

    /**
     * Bound to the main looper, so onProgress runs on the UI thread whatever thread load runs on;
     * messages with any other obj are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                Object obj = msg.obj;
                if (obj instanceof ProgressObj) {
                    ProgressObj progressObj = (ProgressObj) obj;
                    progressObj.listener.onProgress(progressObj.progress);
                }
                return true;
            }
        });

    private void logMessage(Object obj) {
    }

    @Override
    public ImageResult load(TaskInput task) throws ImageException {
        File cacheFile = null;
        boolean readInMemory = false;
        HttpResponse response = null;
        FileOutputStream fileOps = null;
        File cacheDir = null;
        try {
            cacheDir = URSdk.getAppContext().getCacheDir();
            if (cacheDir != null) {
                // createTempFile gives each call a unique img_..._tmp name, so concurrent loads do
                // not share a file.
                cacheFile = File.createTempFile("img_", "_tmp", cacheDir);
            } else {
                logMessage("#读取本地图片缓存文件夹失败。");
            }
            // An unwritable file is dropped, which leaves in-memory buffering as the only place to
            // store the body.
            if (cacheFile != null && !cacheFile.canWrite()) {
                logMessage("#创建本地图片缓存失败，文件不可写。");
                cacheFile = null;
            }
            // Checked before the network request, so a cancel made early sends no request and
            // leaves no temp file.
            if (cancelled) {
                if (cacheFile != null) {
                    cacheFile.delete();
                }
                return null;
            }

            response = URSHttp.newSyncBuilder().buildHttpComms().executeRaw(task.url, null);
            int statusCode = response.getStatusLine().getStatusCode();
            // A 206 partial response is accepted as well as 200. Any other status is thrown as a
            // NORMAL ImageException whose message is the status code.
            if (statusCode == 200 || statusCode == 206) {
                int length = 0;
                // The length comes from Content-Length, else Accept-Length, else stays 0, meaning
                // unknown. A non-numeric value throws NumberFormatException, which the catch below
                // wraps.
                List<Header> lengths = response.getHeaders("Content-Length");
                if (lengths != null && lengths.size() > 0) {
                    length = Integer.valueOf(lengths.get(0).getValue());
                }
                if (length == 0) {
                    lengths = response.getHeaders("Accept-Length");
                    if (lengths != null && lengths.size() > 0) {
                        length = Integer.valueOf(lengths.get(0).getValue());
                    }
                }
                // Memory buffering needs a known length. For example, if MAX_CACHE_BYTES were 3
                // MB, a 1 MB body would be buffered, while a 1.5 MB or unknown-length body would
                // go through the file only.
                readInMemory = length != 0
                        && length <= RemoteImageLoader.MAX_CACHE_BYTES / 3;
                // With no file and no memory buffering there is nowhere to store the body, so the
                // load fails as SERIOUS before reading it.
                if (cacheFile == null && !readInMemory) {
                    logMessage("#图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求。");
                    throw new ImageException(ImageException.SeriousLevel.SERIOUS,
                            "图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求");
                }
                if (!readInMemory) {
                    logMessage("#图片大小超过限定值，将写入本地后再读取。file length:" + length);
                }
                byte[] temp = new byte[2048];
                InputStream inputStream = response.getContent();
                ByteArrayOutputStream ops = null;
                if (readInMemory) {
                    // length is positive here, so it presizes the buffer to the expected body.
                    ops = new ByteArrayOutputStream(length);
                }
                if (cacheFile != null) {
                    fileOps = new FileOutputStream(cacheFile);
                }
                long writeCount = 0;
                int len = 0;

                // unknown length: report the progress as -1
                if (length == 0 && task.getProgressListener() != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = new ProgressObj(-1, task.getProgressListener());
                    handler.sendMessage(msg);
                }
                // Each chunk is written to every open sink. The fraction is sent before the chunk
                // is counted, so a 4096-byte body read in 2048-byte chunks sends 0.0 and then 0.5.
                while ((len = inputStream.read(temp)) != -1
                    && !cancelled) {
                    if (task.getProgressListener() != null && length != 0) {
                        Message msg = handler.obtainMessage();
                        msg.obj = new ProgressObj((float)((double)writeCount / (double)length),
                                task.getProgressListener());
                        handler.sendMessage(msg);
                    }
                    if (ops != null) {
                        ops.write(temp, 0, len);
                    }
                    if (fileOps != null) {
                        fileOps.write(temp, 0, len);
                    }
                    writeCount += len;
                }
                if (fileOps != null) {
                    fileOps.flush();
                    fileOps.close();
                }
                if (ops != null) {
                    ops.close();
                }

                // Memory bytes take priority over the file. The returned path is the temp file's,
                // or empty when no file was made, and the file is not deleted here on success.
                if (!cancelled) {
                    ImageCompressArgs args = task.getCompressArgs();
                    Bitmap bitmap = null;
                    if (readInMemory) {
                        bitmap = BitmapUtils.decodeBytesCompressed(
                                ops.toByteArray(), args);
                    } else if (cacheFile != null) {
                        bitmap = BitmapUtils.decodeFileCompressed(
                                cacheFile.getAbsolutePath(), args);
                    }
                    return new ImageResult(cacheFile == null ? "" : cacheFile.getAbsolutePath(), bitmap);
                } else if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
            } else {
                throw new ImageException(ImageException.SeriousLevel.NORMAL, "" + statusCode);
            }
            // Reached only when cancellation was seen during or after the download.
            return null;
        } catch (Exception e) {
            // Any failure, including the status and SERIOUS exceptions thrown above, deletes the
            // temp file before wrapping.
            if (cacheFile != null) {
                cacheFile.delete();
            }
            throw ImageException.wrap(e);
        } finally {
            // Closes the response on every path, and closes the file stream again in case an
            // exception skipped the close above.
            if (response != null) {
                response.close();
            }
            if (fileOps != null) {
                try {
                    fileOps.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Volatile, so a cancel() from another thread is seen by the read loop on its next check.
     */
    volatile boolean cancelled;
    public void cancel() {
        this.cancelled = true;
    }
}
