/*
 * Task that opens the flash sale page for a property product id through the contract.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public class PushFlashSaleFragmentTask implements ITask {

    private String propertyProductId;

    private boolean isFromDeepLink = false;

    /**
     * With this constructor, isFromDeepLink stays false.
     */
    public PushFlashSaleFragmentTask(String propertyProductId) {
        this.propertyProductId = propertyProductId;
    }

    public PushFlashSaleFragmentTask(String propertyProductId, boolean isFromDeepLink) {
        this.propertyProductId = propertyProductId;
        this.isFromDeepLink = isFromDeepLink;
    }

    @Override
    public void execute(BehaviorContract behaviorIntegration) {
        if (behaviorIntegration == null) {
            return;
        }

        // The id is forwarded even when null; only a null contract stops the call.
        behaviorIntegration.pushFlashSaleFragment(propertyProductId, isFromDeepLink);
    }
}
