package com.yahoo.data.bcookieprovider.internal;

public class Constants {
    /** The cookies' lifetime. */
    public static final long ONE_YR_SECONDS = 365L * 24 * 60 * 60;
    /** The 32 characters of the B cookie's base-32 form, by 5-bit value. */
    public static final char[] ENCODE_ARRAY = "0123456789abcdefghijklmnopqrstuv".toCharArray();
}
