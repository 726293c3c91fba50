/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 后台任务，默认在可清空排队任务的线程池中执行 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final QueueExecutor defaultExecutor = new QueueExecutor();

    public static class QueueExecutor extends ThreadPoolExecutor {

        QueueExecutor() {
            super(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            allowCoreThreadTimeOut(true);
        }

        /** 丢弃尚未开始的任务 */
        public void clear() {
            getQueue().clear();
        }
    }
}
