package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;

/**
 * {@link FloatAction} execute flows corresponding to float actions such as Theme Promotion or
 * Deep link flows.
 */

public abstract class FloatAction {
    /**
     * Called after {@link #isValid} completes successfully. This method will determine what logic
     * needs to be executed based on the data passed to the constructor and run this logic.
     * @return the {@link AucFragment} associated to the float action (or null if nothing to show)
     */
    abstract AucFragment process() throws InterruptedException;

    /**
     * Execute float action logic. If the pre-requisite logic in {@link #isValid} returns false,
     * this method will return null.
     * @return the {@link AucFragment} associated to the float action (or null if nothing to show)
     */
    public AucFragment execute() throws InterruptedException {
        // isValid always runs first, so process can assume its checks hold. Subclasses that
        // override execute need to keep this order.
        if (isValid()) {
            return process();
        }
        return null;
    }

    /**
     * Called before the actual float logic is run. Good place to put nullity checks or check for
     * validity in the given data.
     * @return true if pre-requisite data checks passed
     */
    abstract boolean isValid();
}
