/*
 * Callbacks for two spec chooser page clicks, each given the current SpecChooserResult.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import androidx.annotation.NonNull;

public interface OnSpecChooserClickListener {
    void onReplenishNotifyPageClick(@NonNull SpecChooserResult result);

    void onAllSpecPageClick(@NonNull SpecChooserResult result);
}
