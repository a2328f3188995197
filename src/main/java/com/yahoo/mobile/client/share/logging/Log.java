/*
 * Every level call goes through println, which drops lines below sLogLevel, adds the throwable's
 * stack trace after the message, stores the text in the shared buffer and then prints it through
 * android.util.Log. b differs because it stores its line whatever the level and prints only at
 * DEBUG or lower. sLogLevel is a public static field, so changing it affects every later call.
 */
package com.yahoo.mobile.client.share.logging;

/**
 * The program's log: android.util.Log's levels and calls, filtered by {@link #sLogLevel}, each line also kept in
 * a small buffer that a feedback report can attach ({@link #getLogBuffer()}).
 */
public class Log {
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;

    /** The lowest level that prints. */
    public static int sLogLevel = WARN;

    /**
     * Keeps the last 200 lines, and each new line past that drops the oldest.
     */
    private static final LoggingFIFOBuffer sLogBuffer = new LoggingFIFOBuffer(200);

    public static LoggingFIFOBuffer getLogBuffer() {
        return sLogBuffer;
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    public static void v(String tag, String msg) { println(VERBOSE, tag, msg, null); }
    public static void v(String tag, String msg, Throwable tr) { println(VERBOSE, tag, msg, tr); }
    public static void d(String tag, String msg) { println(DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable tr) { println(DEBUG, tag, msg, tr); }
    public static void i(String tag, String msg) { println(INFO, tag, msg, null); }
    public static void i(String tag, String msg, Throwable tr) { println(INFO, tag, msg, tr); }
    public static void w(String tag, String msg) { println(WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable tr) { println(WARN, tag, msg, tr); }
    public static void w(String tag, Throwable tr) { println(WARN, tag, null, tr); }
    public static void e(String tag, String msg) { println(ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable tr) { println(ERROR, tag, msg, tr); }
    public static void e(String tag, Throwable tr) { println(ERROR, tag, null, tr); }

    /** A debugging line (as d) that is kept in the buffer whatever the level. */
    public static void b(String tag, String msg) {
        // The line is stored before the level check, so it is kept even when nothing is printed.
        sLogBuffer.append(tag, msg);
        if (sLogLevel <= DEBUG) android.util.Log.d(tag, msg);
    }

    private static void println(int level, String tag, String msg, Throwable tr) {
        // With the default WARN, the v, d and i calls return here and reach neither logcat nor the
        // buffer.
        if (level < sLogLevel) return;
        // A null message, as from the w and e calls that take only a throwable, becomes empty, so
        // the text starts with the newline before the stack trace.
        String text = msg == null ? "" : msg;
        if (tr != null) text = text + '\n' + android.util.Log.getStackTraceString(tr);
        sLogBuffer.append(tag, text);
        android.util.Log.println(level, tag, text);
    }
}
