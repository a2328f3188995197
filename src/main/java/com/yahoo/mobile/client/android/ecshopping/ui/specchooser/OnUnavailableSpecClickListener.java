/*
 * Callback for a click on an unavailable spec view, with its Dimension.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.view.View;

public interface OnUnavailableSpecClickListener {
    void onUnavailableSpecClick(View childView, @Dimension int dimension);
}
