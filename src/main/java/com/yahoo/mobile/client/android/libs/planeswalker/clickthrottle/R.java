package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int clickthrottle_data = 0x7f0b02d0;

        private id() {
        }
    }
}
