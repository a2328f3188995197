/*
 * Task that logs a named Flurry event with optional parameters through the contract.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;

public class LogFlurryTask implements ITask {
    private static final String TAG = "LogFlurryTask";

    private String event;

    private ECFlurryParams params;

    /**
     * Without parameters, params stays null and is passed to the contract as null.
     */
    public LogFlurryTask(String event) {
        this(event, null);
    }

    public LogFlurryTask(String event, ECFlurryParams params) {
        this.event = event;
        this.params = params;
    }

    @Override
    public void execute(BehaviorContract contract) {
        if (contract == null) {
            return;
        }

        // A null event name skips logging; null params on their own do not.
        if(this.event != null) {
            contract.logFlurryEvent(this.event, this.params);
        }
    }
}
