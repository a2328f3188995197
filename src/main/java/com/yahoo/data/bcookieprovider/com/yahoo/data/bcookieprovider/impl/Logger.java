/*
 * Static pass-throughs to android.util.Log. Each method forwards its tag, message and throwable
 * unchanged to the Log method of the same name, so all logging in this package goes through one
 * place.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.util.Log;

public class Logger {

    public static void d(String tag, String s) {
        Log.d(tag, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, s);
    }

    public static void i(String tag, String s) {
        Log.i(tag, s);
    }

    public static void v(String tag, String s) {
        Log.v(tag, s);
    }

    public static void w(String tag, String s) {
        Log.w(tag, s);
    }

    public static void wtf(String tag, String s) {
        Log.wtf(tag, s);
    }

    public static void d(String tag, String s, Throwable t) {
        Log.d(tag, s, t);
    }

    public static void e(String tag, String s, Throwable t) {
        Log.e(tag, s, t);
    }

    public static void i(String tag, String s, Throwable t) {
        Log.i(tag, s, t);
    }

    public static void v(String tag, String s, Throwable t) {
        Log.v(tag, s, t);
    }

    public static void w(String tag, String s, Throwable t) {
        Log.w(tag, s, t);
    }

    /**
     * Logs the throwable alone, with no message text.
     */
    public static void wtf(String tag, Throwable t) {
        Log.wtf(tag, t);
    }

    public static void wtf(String tag, String s, Throwable t) {
        Log.wtf(tag, s, t);
    }
}
