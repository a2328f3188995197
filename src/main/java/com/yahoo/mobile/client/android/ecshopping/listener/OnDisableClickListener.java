/*
 * Single-method callback that receives the View the click concerns.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.view.View;

public interface OnDisableClickListener {
    void onDisableClick(View view);
}
