package com.yahoo.mobile.client.share.logging;

import java.util.ArrayDeque;

/** The last lines that {@link Log} printed, oldest first, at most the given count. */
public class LoggingFIFOBuffer {
    private final int mCapacity;
    private final ArrayDeque<String> mLines = new ArrayDeque<>();

    public LoggingFIFOBuffer(int capacity) {
        mCapacity = capacity;
    }

    public synchronized void append(String tag, String msg) {
        if (mLines.size() == mCapacity) mLines.removeFirst();
        mLines.addLast(tag + ": " + msg);
    }

    /** The kept lines, one a line, or null when none is kept. */
    public synchronized String readLogs() {
        if (mLines.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (String line : mLines) sb.append(line).append('\n');
        return sb.toString();
    }
}
