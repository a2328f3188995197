package com.yahoo.mobile.client.android.ecowallet.util;

/**
 * Names in the Taiwan order: family name first, no space between.
 */
public final class NameUtils {

    private NameUtils() {
    }

    public static String formatFullName(String firstName, String lastName) {
        return (lastName == null ? "" : lastName) + (firstName == null ? "" : firstName);
    }
}
