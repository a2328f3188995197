package com.yahoo.mobile.client.android.mbox.model

/**
 * Defines the verbosity of the MBox package's logging.
 */
enum class MboxLogLevel(val level: Int) {
    /**
     * Levels rise by one from Verbose to Error; None's 65535 is the highest.
     */
    Verbose(1),
    Debug(2),
    Info(3),
    Warn(4),
    Error(5),
    None(65535);
}
