/*
 * Repeating tick source. start posts a single runnable on a Handler after the initial delay; each
 * run notifies every listener with the clock's name, then re-posts itself after the interval while
 * running is set. stop clears the flag and removes the pending post. The listener list and flag
 * have no synchronization, and ticks run on the handler's thread, the main looper unless the test
 * constructor supplies another.
 */
package com.dratemex.mobile.client.android.player.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class Clock {
    private static final String logTag = "Clock";
    private final List<ClockEventListener> listeners = new ArrayList<>();
    private final String name;
    private final long interval;
    private final Handler handler;
    /**
     * One shared instance, so removeCallbacks in stop matches the pending post.
     */
    private final DispatchClockEventRunnable dispatchRunnable = new DispatchClockEventRunnable();
    private boolean running;

    public Clock(String name, long intervalMs) {
        this(name, intervalMs, new Handler(Looper.getMainLooper()));
    }

    /**
     * Duplicates are allowed; a listener added twice gets two onTick calls per tick.
     */
    public void addClockEventListener(ClockEventListener clockEventListener) {
        listeners.add(clockEventListener);
    }

    public boolean containClockEventListener(ClockEventListener clockEventListener) {
        // The isEmpty check only short-circuits; the result always equals contains.
        return !listeners.isEmpty() && listeners.contains(clockEventListener);
    }

    public boolean isRunning() {
        return running;
    }

    public void removeAllClockEventListeners() {
        listeners.clear();
    }

    public void removeClockEventListener(ClockEventListener clockEventListener) {
        listeners.remove(clockEventListener);
    }

    public void start(long initialDelayMs) {
        // A second start while running only logs, so its initialDelayMs is ignored.
        if (!running) {
            running = true;
            handler.postDelayed(dispatchRunnable, initialDelayMs);
        } else {
            Log.i(logTag, "Clock is running already!");
        }
    }

    public void stop() {
        if (running) {
            running = false;
            // Removing the pending runnable ends the loop; run() also re-posts itself only while
            // the running flag is set.
            handler.removeCallbacks(dispatchRunnable);
        } else {
            Log.i(logTag, "Cannot stop! Clock is not running!");
        }
    }

    @VisibleForTesting
    Clock(String name, long intervalMs, Handler handler) {
        this.name = name;
        interval = intervalMs;
        this.handler = handler;
    }


    public interface ClockEventListener {
        void onTick(String clockName);
    }

    private class DispatchClockEventRunnable implements Runnable {
        @Override
        public void run() {
            // Iterates the live list, so listeners should not be added or removed from inside
            // onTick.
            for (ClockEventListener listener : listeners) {
                listener.onTick(name);
            }
            // Checked after notifying, so a listener that calls stop from onTick ends the loop.
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    }
}
