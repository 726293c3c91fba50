/*
 * Builds thread pools for the download code whose threads are named from a caller-given prefix
 * plus a counter kept per pool.
 */
package com.netease.edu.filedownload.internal.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloadExecutors {

    /**
     * 固定 threadCount 个线程、无界队列，空闲 15 秒的线程退出
     */
    public static ThreadPoolExecutor newDefaultThreadPool(int threadCount, final String prefix) {
        // Core and maximum sizes are equal and the queue has no bound, so the pool never runs more
        // than threadCount threads and extra tasks wait in the queue. With threadCount 3 and
        // prefix "net", threads are named net-1, net-2 and net-3, and threads created later
        // continue the count with net-4.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threadCount, threadCount, 15, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, prefix + "-" + count.incrementAndGet());
                    }
                });
        // Lets even core threads exit after 15 idle seconds, so a pool with no work ends up
        // holding no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
