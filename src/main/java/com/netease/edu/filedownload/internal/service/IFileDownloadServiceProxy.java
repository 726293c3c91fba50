/*
 * Operations a client uses to drive the download service: start, pause or clear tasks by id, bind
 * the service, and set the mobile-network flag.
 */
package com.netease.edu.filedownload.internal.service;

import android.content.Context;

import java.util.List;

/**
 * 与download service交互时可以复用的代码
 */
public interface IFileDownloadServiceProxy {

    boolean start(TaskIntoServiceConfig taskConfig);

    boolean pause(List<Integer> taskIds, byte status);

    void clear(List<Integer> taskIds);

    boolean isConnected();

    void bindStartService(Context context);

    void setAllowMobileNetwork(boolean allowed);

}
