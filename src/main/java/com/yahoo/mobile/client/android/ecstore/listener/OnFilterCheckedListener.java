/*
 * Callback that reports which filter toggle button was checked and its index.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.FilterToggleButton;

public interface OnFilterCheckedListener {
    void onFilterChecked(FilterToggleButton filterToggleButton, int index);
}
