package com.yahoo.mobile.client.android.tripledots

internal object TDSConst {
    const val IMAGE_RESIZE_RULE = "resize05"

    /**
     * The video upload size threshold, 200MB.
     */
    const val VIDEO_UPLOAD_THRESHOLD = 200 * 1024 * 1024L

    /** The minimum supported video submodule version. */
    const val VIDEO_SUBMODULE_MIN_VERSION = 110

    /** Delay Millis for closing page after channel was exited */
    const val DELAY_MILLIS_FOR_EXIT_CHANNEL = 1600L

    /** The memo max length. */
    const val MEMO_MAX_LENGTH = 200

    /** fragment close toast delay millis. */
    const val FRAGMENT_CLOSE_TOAST_DELAY_MILLIS = 500L

    /**
     * Anchored at the start. The lazy group captures the shortest text between "yahoo-" and the
     * first following "-logbot", and nothing may come before "yahoo-".
     */
    const val BOT_REGEX = "^yahoo-(.*?)-logbot"
    const val PAGE_SIZE = 20

    /**Default page size for loading Channel messages */
    const val CHANNEL_MESSAGES_PAGE_SIZE = 50
    const val CHANNEL_MESSAGES_LOAD_MORE_THRESHOLD = 20
    /**
     * This is separate from PAGE_SIZE and CHANNEL_MESSAGES_PAGE_SIZE, so changing one does not
     * change the others.
     */
    const val GROUPED_MESSAGE_PAGE_SIZE = 10

    /** PAPI Service for IM */
    const val PAPI_SERVICE_IM = "im"
    const val PAPI_USERID_FROM_COOKIE = "me"
    const val PAPI_MESSAGERS_DELETE_TYPE_RECALL = "recall"
    const val PAPI_L10N_LANGUAGE = "zh-tw"
    const val PAPI_L10N_DEVICE = "android"
}
