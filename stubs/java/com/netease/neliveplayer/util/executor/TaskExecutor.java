/* Stands in for a missing part of the video SDK: a named pool of worker threads for SDK requests. */
package com.netease.neliveplayer.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final int THREAD_COUNT = 3;

    private final ExecutorService executor;

    public TaskExecutor(final String name, Config config) {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "#" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public static class Config {
    }
}
