/*
 * Reports a spec view's new checked state along with its Dimension.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.view.View;

public interface OnSpecCheckedChangeListener {
    void onSpecCheckedChange(View childView, @Dimension int dimension, boolean checked);
}
