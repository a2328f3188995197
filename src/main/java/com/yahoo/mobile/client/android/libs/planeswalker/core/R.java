package com.yahoo.mobile.client.android.libs.planeswalker.core;

public final class R {
    private R() {}

    public static final class color {
                private color() {}

        public static final int default_highlight_background = 0x7f060156;
        public static final int palette_greeny_blue = 0x7f060320;
        public static final int palette_solid_white = 0x7f060321;
    }
}
