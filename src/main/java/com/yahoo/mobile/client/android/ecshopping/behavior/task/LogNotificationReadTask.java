/*
 * Task that reports a notification as read through the contract.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;

public class LogNotificationReadTask implements ITask {

    /**
     * Stored as given and may be null.
     */
    private ECNotification notification;

    public LogNotificationReadTask(ECNotification notification) {
        this.notification = notification;
    }

    @Override
    public void execute(BehaviorContract behaviorIntegration) {
        if (behaviorIntegration == null) {
            return;
        }

        // A null notification produces no read event, so the contract is only called with a
        // non-null one.
        if(notification != null) {
            behaviorIntegration.logNotificationReadEvent(notification);
        }
    }
}
