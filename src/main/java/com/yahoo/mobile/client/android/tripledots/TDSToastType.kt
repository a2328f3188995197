package com.yahoo.mobile.client.android.tripledots

/**
 * The type of toast.
 */
enum class TDSToastType {
    /** Success message toast. */
    SUCCESS,

    /** Normal message toast. */
    NORMAL,

    /** Error message toast. */
    ERROR
}
