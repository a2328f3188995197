package org.pribeno.settings;

import android.util.Log;

/**
 * Static wrapper over android.util.Log; every method logs nothing unless bDebug is true, and it
 * starts false.
 */
public class JKLog {
	public static boolean bDebug = false;
	/**
	 * Default tag for the overloads that take no tag; replaced by setTag.
	 */
	private static String sTag = "Juikersdk";
	
	/**
	 * Send an {@link android.util.Log#VERBOSE} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(final String msg) {
		if (bDebug) Log.v(sTag, msg);
	}
	
	public static void vvv(final String sTagVV, final String msg) {
        if (bDebug) {
        	// Splits msg into pieces of at most 1000 characters; 2500 characters log as 0-1000,
        	// 1000-2000 and 2000-2500. An empty message logs one empty line.
        	for (int i = 0; i <= msg.length() / 1000; i++) {
            int start = i * 1000;
            int end = (i+1) * 1000;
            end = end > msg.length() ? msg.length() : end;
            Log.v(sTagVV, msg.substring(start, end));
            }
        }
  }

	/**
	 * Send a {@link android.util.Log#VERBOSE} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(final String tag, final String msg) {
		if (bDebug) Log.v(tag, msg);
	}

	/**
	 * Send an {@link android.util.Log#DEBUG} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(final String msg) {
		if (bDebug) Log.d(sTag, msg);
	}

	/**
	 * Send a {@link android.util.Log#DEBUG} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(final String tag, final String msg) {
		if (bDebug) Log.d(tag, msg);
	}

	/**
	 * Send an {@link android.util.Log#INFO} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(final String msg) {
		if (bDebug) Log.i(sTag, msg);
	}

	/**
	 * Send a {@link android.util.Log#INFO} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(final String tag, final String msg) {
		if (bDebug) Log.i(tag, msg);
	}

	/**
	 * Send a {@link android.util.Log#WARN} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(final String msg) {
		if (bDebug) Log.w(sTag, msg);
	}

	/**
	 * Send a {@link android.util.Log#WARN} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(final String tag, final String msg) {
		if (bDebug) Log.w(tag, msg);
	}

	/**
	 * Send an {@link android.util.Log#ERROR} log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(final String msg) {
		if (bDebug) Log.e(sTag, msg);
	}

	/**
	 * Send a {@link android.util.Log#ERROR} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(final String tag, final String msg) {
		if (bDebug) Log.e(tag, msg);
	}

	public static void e(final String tag, final String msg, final Exception e) {
		if (bDebug) Log.e(tag, msg, e);
	}
	
	public static void e(final String tag, final String msg, final LinkageError e) {
		if (bDebug) Log.e(tag, msg, e);
	}
	
	public static void e(final Exception e, final String msg) {
		// The exception's message is used as the tag, and the stack trace is not passed on.
		if (bDebug) Log.e(e.getMessage(), msg);
	}
	
	/**
	 * What a Terrible Failure: Report a condition that should never happen.
	 * 
	 * @param tag Used to identify the source of a log message.
	 * @param msg The message you would like logged.
	 */
	public static void wtf(final String tag, final String msg) { 
		if (bDebug) Log.wtf(tag, msg);
	}
	
	public static void d(Class<?> object) {
		if (bDebug) {
			// Index 3 is taken to be the frame of whoever called this method, so calling it
			// through another helper would log that helper's name instead.
			final String sMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			JKLog.d("[" + object.getName() + "." + sMethodName + "]");
	}
}
	public static void d(Object object, String args) {
		if (bDebug) {
			final String sMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			// As in d(Class), frame 3 must be the caller; the object's runtime class name is
			// printed, not the declaring class.
			JKLog.d("[" + object.getClass().getName() + "." + sMethodName + "] " + args);
		}
	}

	public static void setTag(String sTag) {
		// Affects only the overloads without a tag argument.
		JKLog.sTag = sTag;
	}

}
