/*
 * Holds static handlers for the positive, neutral and negative buttons of a simple dialog's
 * listener. Each receives the listener and the dialog's argument Bundle, ignores both, and has no
 * effect when called.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

public final class ECGeneralSimpleDialogListenerKt {

    public static void onPositiveBtnClick(ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener thiz,
                                          Bundle arguments) {
        // no-op
    }

    public static void onNeutralBtnClick(ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener thiz,
                                         Bundle arguments) {
        // no-op
    }

    public static void onNegativeBtnClick(ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener thiz,
                                          Bundle arguments) {
        // no-op
    }
}
