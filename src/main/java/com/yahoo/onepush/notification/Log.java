/*
 * Gates Android logcat output behind one process-wide minimum level. Each of d, e, i, v and w asks
 * canLog whether its own level reaches the shared static threshold. If it does, the method writes
 * under one fixed logcat tag and puts the caller's tag inside the message text. setLevel changes
 * the threshold for every later call from any class.
 */
package com.yahoo.onepush.notification;

public class Log {

    public enum Level {
        ERROR(android.util.Log.ERROR),
        WARN(android.util.Log.WARN),
        INFO(android.util.Log.INFO),
        DEBUG(android.util.Log.DEBUG),
        VERBOSE(android.util.Log.VERBOSE);

        private int mLevel;

        Level(int level) {
            mLevel = level;
        }

        public int getValue() {
            return mLevel;
        }
    }

    /**
     * This threshold holds until setLevel runs; the one-argument NotificationService.initialize
     * replaces it with ERROR.
     */
    private static Level level = Level.INFO;

    public static void d(String tag, String message) {
        if(canLog(Level.DEBUG)) {
            // A null message prints as an empty string, and any other message has its outer
            // whitespace trimmed; for example, tag "Reg" with " hi " logs "[Reg]: hi".
            android.util.Log.d("cometclient", "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void e(String tag, String message) {
        if(canLog(Level.ERROR)) {
            android.util.Log.e("cometclient", "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void i(String tag, String message) {
        if(canLog(Level.INFO)) {
            android.util.Log.i("cometclient", "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void setLevel(Level level) {
        Log.level = level;
    }

    public static void v(String tag, String message) {
        if(canLog(Level.VERBOSE)) {
            android.util.Log.v("cometclient", "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void w(String tag, String message) {
        if(canLog(Level.WARN)) {
            android.util.Log.w("cometclient", "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    private static boolean canLog(Level lev) {
        // Android priorities grow with severity. With the threshold at INFO (4), DEBUG (3) is
        // dropped and WARN (5) passes.
        return lev.getValue() >= level.getValue();
    }
}
