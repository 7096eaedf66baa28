/*
 * Runs ApplicationLoaderTask and plain Runnable work on one lazily created, shared thread pool.
 * getInstance builds that pool on its first call and returns the same pool afterwards.
 */
package com.bralenor.loader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ApplicationLoaderExecutor {
    private static ApplicationLoaderExecutor sInstance;

    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private final BlockingQueue<Runnable> mLoaderQueue;
    private final ThreadPoolExecutor mLoaderExecutor;

    public static ApplicationLoaderExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new ApplicationLoaderExecutor();
        }
        return sInstance;
    }

    public ApplicationLoaderExecutor() {
        mLoaderQueue = new LinkedBlockingQueue<>();
        // The core size and the maximum size are equal, and the queue is unbounded, so the pool
        // never grows past the core count and never rejects work for lack of room. On 4 cores, a
        // fifth task waits in the queue until a thread is free. The keep-alive only applies to
        // threads above the core size, so it never takes effect here.
        mLoaderExecutor = new ThreadPoolExecutor(
                NUMBER_OF_CORES,
                NUMBER_OF_CORES,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mLoaderQueue);
    }

    public void executeTask(ApplicationLoaderTask task) {
        mLoaderExecutor.execute(task);
    }

    public void executeTask(Runnable task) {
        mLoaderExecutor.execute(task);
    }
}
