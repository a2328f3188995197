package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Keeps events in memory and writes them out as a batch once there are {@link #MAX_EVENTS}, once "flushfreq"
 * seconds have passed since the last write, or when asked.
 */
public class MemoryBuffer extends Actor {
    static final int MAX_EVENTS = 50;
    private final NetworkSerializer mSerializer;
    private final long mFlushMillis;
    private final List<Event> mEvents = new ArrayList<>();
    private long mLastFlush = System.currentTimeMillis();

    public MemoryBuffer(QueueBase queue, NetworkSerializer serializer, Properties properties, Context context) {
        super("MemoryBuffer", queue);
        mSerializer = serializer;
        mFlushMillis = 1000L * Long.parseLong(properties.getProperty("flushfreq", "60"));
    }

    void addEvent(final Event event) {
        runAsync(() -> {
            mEvents.add(event);
            if (mEvents.size() >= MAX_EVENTS || System.currentTimeMillis() - mLastFlush >= mFlushMillis) flush();
        });
    }

    void flushToDisk(final Callback.ForceRefreshCallback callback) {
        runAsync(() -> {
            flush();
            if (callback != null) callback.onCompleted(0);
        });
    }

    /** The app goes to the background: write out what is kept now. */
    void resetFlushCounter() {
        flushToDisk(null);
    }

    private void flush() {
        mLastFlush = System.currentTimeMillis();
        if (mEvents.isEmpty()) return;
        mSerializer.serialize(new ArrayList<>(mEvents));
        mEvents.clear();
    }
}
