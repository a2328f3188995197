// Stand-in for the actorkit library's Actor (an outside SDK that no registry serves): an object whose work runs
// in order on its queue, with deferred queues that hold work until they are resumed.
package com.yahoo.actorkit;

import java.util.ArrayList;
import java.util.List;

public class Actor {
    protected final String name;
    /** The queue that this actor's work runs on. */
    protected final QueueBase target;

    public Actor(String name, QueueBase queue) {
        this.name = name;
        this.target = queue;
    }

    public QueueBase getQueue() {
        return target;
    }

    public void runAsync(Runnable runnable) {
        target.runAsync(runnable);
    }

    public void runSync(Runnable runnable) {
        target.runSync(runnable);
    }

    /** A queue that keeps its work until {@link DeferredQueue#resume()}, then runs it, and what follows, on this actor's queue. */
    public DeferredQueue createDeferredQueue(String name) {
        return new DeferredQueue(name);
    }

    public class DeferredQueue extends QueueBase {
        private final List<Runnable> held = new ArrayList<>();
        private boolean resumed;

        DeferredQueue(String name) {
            super(name);
        }

        @Override
        public void runAsync(Runnable runnable) {
            synchronized (held) {
                if (!resumed) {
                    held.add(runnable);
                    return;
                }
            }
            target.runAsync(runnable);
        }

        @Override
        protected boolean isOnQueue() {
            synchronized (held) {
                return resumed && target.isOnQueue();
            }
        }

        public void resume() {
            List<Runnable> toRun;
            synchronized (held) {
                if (resumed) return;
                resumed = true;
                toRun = new ArrayList<>(held);
                held.clear();
            }
            for (Runnable r : toRun) target.runAsync(r);
        }

        public boolean isResumed() {
            synchronized (held) {
                return resumed;
            }
        }
    }
}
