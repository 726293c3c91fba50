/*
 * Downloads files over HTTP into a given directory and reports progress, completion, errors and
 * partially saved files to listeners. download claims the URL's path with a fresh token under the
 * map lock. A new thread then streams the response to disk, checking that its token still owns the
 * path. cancelDownload drops the claim, and the thread notices at its next check; the claim is
 * also released on error and after completion. Listener callbacks run on the download thread, not
 * on the caller's.
 */
package com.netease.edu.module.question.download;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.framework.log.NTLog;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide downloader. Each download runs on its own thread and reports to every registered
 * listener. downloadingUrls maps the URL path of each transfer in progress to its token.
 */
public class Downloader {

    private static Downloader instance;

    /**
     * This map is keyed by the Uri path, so two URLs that differ only in host or query count as
     * the same download. Each path maps to the token of its current download; the map is guarded
     * by its own lock.
     */
    private final HashMap<String, Object> downloadingUrls = new HashMap<String, Object>();

    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop iterates
     * over it, and registers each listener at most once.
     */
    private Set<OnDownloaderListener> listeners = new CopyOnWriteArraySet<OnDownloaderListener>();

    private Downloader(){
    }

    public static Downloader getInstance(){
        if(instance == null){
            instance = new Downloader();
        }
        return instance;
    }

    public void addListener(OnDownloaderListener listener){
        listeners.add(listener);
    }

    public void removeListener(OnDownloaderListener listener){
        listeners.remove(listener);
    }

    public void download(final String url, final String fileName, final String dir){
        if(TextUtils.isEmpty(url)) return;

        final String path = urlToPath(url);

        // A URL whose parsed path is null or empty is dropped without any callback.
        if(TextUtils.isEmpty(path)) return;

        // A new token for each request lets the thread tell its own claim apart from a later
        // request for the same path made after a cancel.
        final Object token = new Object();
        synchronized (downloadingUrls) {
            // A repeat request while the path is claimed is only logged: no callback is sent and
            // the running download continues.
            if(downloadingUrls.containsKey(path)){
                NTLog.log("Downloader", fileName + "正在下载");
                return;
            }
            downloadingUrls.put(path, token);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                FileOutputStream out = null;
                long length;
                URL realUrl;
                HttpURLConnection conn;
                ReadableByteChannel inChannel = null;
                FileChannel outChannel = null;
                try {
                    NTLog.log("Downloader", url);
                    realUrl = new URL(url);
                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(realUrl);
                    // Connecting is limited to five seconds, and a timeout surfaces as an
                    // IOException that ends in onError.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The path was marked when the download was requested. A cancel
                        // before the response stops the download here.
                        if (!isCurrent(path, token)) {
                            conn.disconnect();
                            return;
                        }

                        // The value is -1 when the server sends no length, and the progress and
                        // final length below handle that case.
                        length = conn.getContentLength();

                        File fileDir = new File(dir);
                        if (!fileDir.exists()) {
                            // If the directory still does not exist afterwards, the
                            // FileOutputStream below throws FileNotFoundException, an IOException,
                            // and onError follows.
                            fileDir.mkdirs();
                        }

                        in = conn.getInputStream();

                        String filePath = dir + File.separator + fileName;

                        File file = new File(filePath);
                        out = new FileOutputStream(file);

                        inChannel = Channels.newChannel(in);
                        outChannel = out.getChannel();
                        // Each read fills at most 16 KiB of the same buffer, which is flipped for
                        // writing and cleared for the next read.
                        ByteBuffer buffer = ByteBuffer.allocate(1024 * 16);
                        int num;
                        long total = 0, percent;
                        while((num = inChannel.read(buffer)) > 0){
                            total += num;
                            // Gives the integer percentage of bytes read so far. For example, a
                            // length of 200000 and a first chunk of 16384 bytes give 100 * 16384 /
                            // 200000 = 8; with an unknown length it stays 0.
                            percent = length > 0 ? (100 * total / length) : 0;

                            // Progress for a chunk is reported before that chunk is written, with
                            // the URL as the first argument.
                            notifyProgress(url, (int) percent, total);

                            //userCanceled
                            if(!isCurrent(path, token) && percent < 100){
                                // After a plain cancel the partial file is reported; when a newer
                                // download of the path has started, that one owns the file.
                                if (!isMarked(path)) {
                                    notifyFileSaved(url, filePath);
                                }
                                // Returning here sends no completion or error and leaves the
                                // path's claim as the cancel or the newer request set it.
                                return;
                            }

                            buffer.flip();
                            outChannel.write(buffer);
                            buffer.clear();
                        }

                        // When the length was unknown, the number of bytes read is reported
                        // instead; for example, 50000 bytes read with a length of -1 reports
                        // 50000.
                        notifyCompleted(url, filePath, length > 0 ? length : total);
                    } else {
                        NTLog.log("Downloader", "network error" + conn.getResponseCode());
                        conn.disconnect();
                        // Any status other than 200, such as 206 or 404, ends as onError, which
                        // also releases the claim.
                        notifyError(url);
                    }
                } catch (MalformedURLException e) {
                    notifyError(url);
                    NTLog.log("Downloader", e.getMessage());
                } catch (ProtocolException e) {
                    notifyError(url);
                    NTLog.log("Downloader", e.getMessage());
                } catch (IOException e) {
                    notifyError(url);
                    NTLog.log("Downloader", e.getMessage());
                } finally {
                    // Channels are closed before their streams; a failure while closing is only
                    // logged, and nothing is notified.
                    try {
                        if(inChannel != null) inChannel.close();
                        if(outChannel != null) outChannel.close();
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        NTLog.log("Downloader", e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * Only drops the claim. A cancel before the response arrives produces no callback. A cancel
     * during reading below 100 percent produces onFileSaved with the partial file, unless a newer
     * request has claimed the path.
     */
    public void cancelDownload(String url){
        if(TextUtils.isEmpty(url)) return;
        String path = urlToPath(url);
        unmark(path);
    }

    private void unmark(String path){
        synchronized (downloadingUrls) {
            downloadingUrls.remove(path);
        }
    }

    private boolean isMarked(String path){
        synchronized (downloadingUrls) {
            return downloadingUrls.containsKey(path);
        }
    }

    /**
     * Compares by identity, so the result is false both after a cancel and after a newer request
     * has claimed the path with a different token.
     */
    private boolean isCurrent(String path, Object token){
        synchronized (downloadingUrls) {
            return downloadingUrls.get(path) == token;
        }
    }

    private void notifyProgress(String filePath, int progress, long length){
        for(OnDownloaderListener listener : listeners){
            listener.onProgress(filePath, progress, length);
        }
    }

    private void notifyError(String filePath){
        // The mark is cleared before the listeners run, so a retry started from onError is
        // accepted.
        unmark(urlToPath(filePath));
        for(OnDownloaderListener listener : listeners){
            listener.onError(filePath);
        }
    }

    private void notifyCompleted(String fileUrl, String filePath, long length){
        for(OnDownloaderListener listener : listeners){
            listener.onCompleted(fileUrl, filePath, length);
        }
        // The path stays marked while the completion listeners run.
        unmark(urlToPath(fileUrl));
    }

    private void notifyFileSaved(String fileUrl, String filePath){
        for(OnDownloaderListener listener : listeners){
            listener.onFileSaved(fileUrl, filePath);
        }
    }

    private String urlToPath(String url){
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
    }

}
