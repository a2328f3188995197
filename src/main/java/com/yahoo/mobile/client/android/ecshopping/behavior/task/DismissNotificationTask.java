/*
 * Task that dismisses one notification by id through the contract, skipping the call when the
 * contract is null.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public class DismissNotificationTask implements ITask {
    private static final String TAG = "DismissNotificationTask";

    /**
     * Passed on unchanged, with no range or validity check here.
     */
    private int notificationId;

    public DismissNotificationTask(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public void execute(BehaviorContract contract) {
        if(contract == null) {
            return;
        }

        contract.dismissNotification(notificationId);
    }
}
