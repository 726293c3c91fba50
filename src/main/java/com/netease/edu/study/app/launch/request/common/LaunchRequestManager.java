/*
 * Lazily created single entry point that builds the launch-time network requests and hands them to
 * the shared RequestManager queue. checkUrlInterceptorVersion wraps the caller's listeners in a
 * version-check request. downloadFile first clears any file already at the target path, then
 * queues a cached file download. Both methods return whatever addRequest gives back for the queued
 * request.
 */
package com.netease.edu.study.app.launch.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.FileRequest;
import com.netease.edu.study.app.launch.request.CheckUrlInterceptorVersionRequest;
import com.netease.edu.study.app.launch.request.result.CheckUrlInterceptorVersionResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.io.File;

public class LaunchRequestManager {

    private static LaunchRequestManager instance;

    public static LaunchRequestManager getInstance(){
        if (instance == null) {
            instance = new LaunchRequestManager();
        }
        return instance;
    }


    /**
     * Every request built here goes through this one method, so each caller gets the value
     * RequestManager.addRequest returns.
     */
    private int enqueue(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    public int checkUrlInterceptorVersion(Response.Listener<CheckUrlInterceptorVersionResult> listener,
                                          StudyErrorListener errorListener) {
        CheckUrlInterceptorVersionRequest checkUrlInterceptorUpdateRequest = new CheckUrlInterceptorVersionRequest(listener,errorListener);
        return enqueue(checkUrlInterceptorUpdateRequest);
    }

    public int downloadFile(String fileUrl, String downloadFilePath, Response.Listener<File> listener,
                             Response.ErrorListener errorListener) {
        // Any file already at the target path is deleted before the download is queued, and the
        // result of delete is ignored.
        File file = new File(downloadFilePath);
        if (file != null && file.exists()) {
            file.delete();
        }
        FileRequest request = new FileRequest(fileUrl, downloadFilePath, listener, errorListener);
        // Marks the download as cacheable in Volley's response cache.
        request.setShouldCache(true);
        return enqueue(request);
    }
}
