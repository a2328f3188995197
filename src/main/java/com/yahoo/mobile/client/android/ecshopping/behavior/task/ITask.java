/*
 * One step that Behavior runs against a BehaviorContract, in list order.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public interface ITask {
    void execute(BehaviorContract contract);
}
