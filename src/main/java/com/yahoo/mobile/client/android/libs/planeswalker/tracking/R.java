package com.yahoo.mobile.client.android.libs.planeswalker.tracking;

public final class R {
    private R() {
    }
}
