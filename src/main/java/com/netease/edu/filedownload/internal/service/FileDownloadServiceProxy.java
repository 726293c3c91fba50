/*
 * Forwards every call of the service proxy interface to one FileDownloadServiceSeparate. Callers
 * hold a stable process-wide instance while the delegate handles binding and fallback.
 */
package com.netease.edu.filedownload.internal.service;

import android.content.Context;

import java.util.List;

public class FileDownloadServiceProxy implements IFileDownloadServiceProxy {

    private IFileDownloadServiceProxy delegate = new FileDownloadServiceSeparate();

    @Override
    public boolean start(TaskIntoServiceConfig config) {
        return delegate.start(config);
    }

    @Override
    public boolean pause(List<Integer> list, byte status) {
        return delegate.pause(list, status);
    }

    @Override
    public void clear(List<Integer> list) {
        delegate.clear(list);
    }

    @Override
    public boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public void bindStartService(Context context) {
        delegate.bindStartService(context);
    }

    @Override
    public void setAllowMobileNetwork(boolean allowed) {
        delegate.setAllowMobileNetwork(allowed);
    }

    private FileDownloadServiceProxy() {

    }

    public static FileDownloadServiceProxy getInstance() {
        return HolderClass.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM initializes the
     * holder class only once, even with concurrent callers.
     */
    private static class HolderClass {
        private final static FileDownloadServiceProxy INSTANCE = new FileDownloadServiceProxy();
    }
}
