package com.yahoo.mobile.client.android.libs.planeswalker.busyresource;

public final class R {
    private R() {
    }
}
