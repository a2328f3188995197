/*
 * Task that asks the contract to clear the back stack; with a null contract it does nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public class ClearBackStackTask implements ITask {
    private static final String TAG = "ClearBackStackTask";

    @Override
    public void execute(BehaviorContract contract) {
        if(contract == null) {
            return;
        }

        contract.clearBackStack();
    }
}
