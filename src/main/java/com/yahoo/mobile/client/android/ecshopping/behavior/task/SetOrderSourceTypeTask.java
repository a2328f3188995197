/*
 * Task that records an in-app order source, an external order source, or both, through the
 * contract.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;

public class SetOrderSourceTypeTask implements ITask {
    private static final String TAG = "SetOrderSourceTypeTask";

    private ECReferralCodeUtils.OrderSourceInAppType orderSourceTypeInApp;

    private ECReferralCodeUtils.OrderSourceExternalType orderSourceTypeExternal;

    /**
     * Each single-type constructor fills one field and leaves the other null. A literal null
     * argument would be ambiguous between the two overloads and fails to compile.
     */
    public SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceInAppType orderSourceTypeInApp) {
        this(orderSourceTypeInApp, null);
    }

    public SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceExternalType orderSourceTypeExternal) {
        this(null, orderSourceTypeExternal);
    }

    /**
     * Either argument may be null.
     */
    public SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceInAppType orderSourceTypeInApp, ECReferralCodeUtils.OrderSourceExternalType orderSourceTypeExternal) {
        this.orderSourceTypeInApp = orderSourceTypeInApp;
        this.orderSourceTypeExternal = orderSourceTypeExternal;
    }

    @Override
    public void execute(BehaviorContract contract) {
        if (contract == null) {
            return;
        }

        // Each non-null type is set separately, in-app before external; with both null, the task
        // does nothing.
        if (this.orderSourceTypeInApp != null) {
            contract.setOrderSourceTypeInApp(this.orderSourceTypeInApp);
        }

        if (this.orderSourceTypeExternal != null) {
            contract.setOrderSourceTypeExternal(this.orderSourceTypeExternal);
        }
    }
}
