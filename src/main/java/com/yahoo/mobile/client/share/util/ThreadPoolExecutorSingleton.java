/*
 * Builds one pool the first time it is asked for, under the class lock, and returns that same pool
 * on every later call.
 */
package com.yahoo.mobile.client.share.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's shared pool for short background work. */
public class ThreadPoolExecutorSingleton {
    private static final int THREADS = 4;
    private static ThreadPoolExecutor sInstance;

    public static synchronized ThreadPoolExecutor getInstance() {
        if (sInstance == null) {
            // Four threads at most, with an unbounded queue, so extra tasks wait instead of
            // starting threads. Because core threads may time out, idle threads end after 30
            // seconds.
            sInstance = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            sInstance.allowCoreThreadTimeOut(true);
        }
        return sInstance;
    }
}
