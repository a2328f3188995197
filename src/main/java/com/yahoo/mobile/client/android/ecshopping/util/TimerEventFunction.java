package com.yahoo.mobile.client.android.ecshopping.util;

import io.reactivex.functions.Function;

/**
 * Passes each timer tick together with the held value to TimerEventUtils and emits the held value.
 */
@SuppressWarnings("Lambda")
public final class TimerEventFunction implements Function<Long, Integer> {
    public final Integer value;

    public TimerEventFunction(final Integer value) {
        this.value = value;
    }

    /**
     * Reports each tick with the held value to TimerEventUtils, then emits the held value instead
     * of the tick.
     */
    @Override
    public final Integer apply(final Long tick) throws Exception {
        Integer value = this.value;
        TimerEventUtils.handleTimerTick(value, tick);
        return value;
    }
}
