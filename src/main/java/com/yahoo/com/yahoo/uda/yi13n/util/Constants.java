package com.yahoo.com.yahoo.uda.yi13n.util;

public class Constants {
    /** The lifetime of the cookies that the SDK makes. */
    public static final long ONE_YR_SECONDS = 365L * 24 * 60 * 60;
}
