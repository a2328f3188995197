package com.yahoo.mobile.client.android.monocle.imagesearch;

public final class R {
    private R() {}

    public static final class drawable {
                private drawable() {}

        public static final int ic_image_search = 0x7f0806a8;
    }
    public static final class string {
                private string() {}

        public static final int app_name = 0x7f1300cb;
    }
}
