/*
 * Task that switches to the tab with the given tag through the contract.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;

public class SwitchTabTask implements ITask {
    private static final String TAG = "SwitchTabTask";
    private final String tabTag;
    private final boolean enableReClick;

    public SwitchTabTask(String tag, boolean enableReClick) {
        this.tabTag = tag;
        this.enableReClick = enableReClick;
    }

    @Override
    public void execute(BehaviorContract contract) {
        if(contract == null) {
            return;
        }

        // A null tag skips the switch. enableReClick is passed as the contract's
        // isFromDeepLinkOrIMPush argument.
        if(this.tabTag != null) {
            contract.switchTab(this.tabTag, this.enableReClick);
        }
    }
}
