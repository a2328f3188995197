/*
 * Empty default long-click body for OnItemClickListener; it takes the listener as _this and does
 * nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.view.View;

/* Default method bodies of OnItemClickListener */
public final class ItemClickListenerDefaults {
    public static void $default$onItemLongClick(OnItemClickListener _this, View view, int position) {
    }
}
