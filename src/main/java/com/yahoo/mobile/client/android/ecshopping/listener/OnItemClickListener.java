/*
 * Item click callback with a view and position; long click is optional, with a default body that
 * forwards to ItemClickListenerDefaults.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    default void onItemLongClick(View view, int position) {
        ItemClickListenerDefaults.$default$onItemLongClick(this, view, position);
    }
}
