package com.yahoo.onepush.notification;

/** Auto-generated during build to reference application resources. */

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131951819;

        private string() {}
    }
}
