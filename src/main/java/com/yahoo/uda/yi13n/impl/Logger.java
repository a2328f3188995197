package com.yahoo.uda.yi13n.impl;

import android.util.Log;

/** The SDK's log: printed only while console logging is on ({@link YI13NImpl#sEnableConsoleLogging}). */
class Logger {
    static void d(String tag, String msg) {
        if (YI13NImpl.sEnableConsoleLogging) Log.d(tag, msg);
    }

    static void e(String tag, String msg) {
        if (YI13NImpl.sEnableConsoleLogging) Log.e(tag, msg);
    }

    static void e(String tag, String msg, Throwable tr) {
        if (YI13NImpl.sEnableConsoleLogging) Log.e(tag, msg, tr);
    }
}
