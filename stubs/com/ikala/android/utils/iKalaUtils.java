/* Stand-in for the iKala utilities (com.ikala.android.utils), which no registry serves: log tags and empty-string checks. */
package com.ikala.android.utils;

public class iKalaUtils {
    /** The SDK's log tag for a class: "iKala." and the class's simple name. */
    public static String getLogTag(String className) {
        return "iKala." + className;
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }
}
