package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.IdRes;

/**
 * The app lock intervals the security screen offers, each with its radio button.
 */
enum TimeoutIntervals {
    ONE_MINUTE(60_000L, R.id.phoenix_security_timeout_one_minute),
    FIVE_MINUTES(5 * 60_000L, R.id.phoenix_security_timeout_five_minutes),
    FIFTEEN_MINUTES(15 * 60_000L, R.id.phoenix_security_timeout_fifteen_minutes),
    ONE_HOUR(60 * 60_000L, R.id.phoenix_security_timeout_one_hour);

    private final long value;
    private final int viewId;

    TimeoutIntervals(long value, @IdRes int viewId) {
        this.value = value;
        this.viewId = viewId;
    }

    /**
     * The interval in milliseconds.
     */
    long value() {
        return value;
    }

    @IdRes
    int viewId() {
        return viewId;
    }

    /**
     * The interval of that many milliseconds; ONE_MINUTE for a value the screen does not offer.
     */
    static TimeoutIntervals get(long value) {
        for (TimeoutIntervals interval : values()) {
            if (interval.value == value) {
                return interval;
            }
        }
        return ONE_MINUTE;
    }

    /**
     * The interval of that radio button; ONE_MINUTE for another view.
     */
    static TimeoutIntervals lookup(@IdRes int viewId) {
        for (TimeoutIntervals interval : values()) {
            if (interval.viewId == viewId) {
                return interval;
            }
        }
        return ONE_MINUTE;
    }
}
