// Stand-in for the actorkit library's ExecutorQueue (an outside SDK that no registry serves): a queue on one
// worker thread of its own, which ends after the given idle seconds and is made anew on the next work.
package com.yahoo.actorkit;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorQueue extends QueueBase {
    private final ThreadPoolExecutor executor;
    private volatile Thread worker;

    public ExecutorQueue(String name, int idleSeconds) {
        super(name);
        executor = new ThreadPoolExecutor(1, 1, idleSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, name);
            worker = t;
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    protected boolean isOnQueue() {
        return Thread.currentThread() == worker;
    }
}
