/*
 * Task that pushes a prepared ECFragment through the contract, with deep-link and sign-in flags.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;

public class PushFragmentTask implements ITask {
    private static final String TAG = "PushFragmentTask";

    private ECFragment fragment;
    private boolean isFromDeepLink = false;
    private boolean needSignIn = false;

    /**
     * Constructors chain to the three-argument one, and omitted flags default to false. For
     * example, new PushFragmentTask(f) pushes f with isFromDeepLink and needSignIn both false.
     */
    public PushFragmentTask(ECFragment fragment) {
        this(fragment, false);
    }

    public PushFragmentTask(ECFragment fragment, boolean isFromDeepLink) {
        this(fragment, isFromDeepLink, false);
    }

    public PushFragmentTask(ECFragment fragment, boolean isFromDeepLink, boolean needSignIn) {
        this.fragment = fragment;
        this.isFromDeepLink = isFromDeepLink;
        this.needSignIn = needSignIn;
    }

    @Override
    public void execute(BehaviorContract contract) {
        if (contract == null) {
            return;
        }

        // A null fragment is skipped, so no push happens.
        if (this.fragment != null) {
            contract.pushFragment(this.fragment, this.isFromDeepLink, this.needSignIn);
        }
    }
}
