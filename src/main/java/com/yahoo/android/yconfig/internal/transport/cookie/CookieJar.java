package com.yahoo.android.yconfig.internal.transport.cookie;

/** Where a transport keeps the cookies of its server. */
public interface CookieJar {
}
