package com.quatador.mobile.privacy;

/** What the privacy requests and responses share. */
interface Stub {
    interface Request {
        /** The locale parts sent when the device gives none. */
        String DEFAULT_LANGUAGE = "en";
        String DEFAULT_COUNTRY = "US";
    }

    interface Response {
    }
}
