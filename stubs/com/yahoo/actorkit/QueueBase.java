// Stand-in for the actorkit library's QueueBase (an outside SDK that no registry serves): a queue that runs
// work in order, asynchronously or waiting for it.
package com.yahoo.actorkit;

public abstract class QueueBase {
    protected final String name;

    protected QueueBase(String name) {
        this.name = name;
    }

    /** Runs the work later, after what is queued already. */
    public abstract void runAsync(Runnable runnable);

    /** True on the thread that runs this queue's work. */
    protected abstract boolean isOnQueue();

    /** Runs the work in turn and waits for it (at once when called from the queue's own work). */
    public void runSync(final Runnable runnable) {
        if (isOnQueue()) {
            runnable.run();
            return;
        }
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        runAsync(() -> {
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
