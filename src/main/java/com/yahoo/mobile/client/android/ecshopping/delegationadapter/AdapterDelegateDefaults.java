/*
 * Holds the bodies that the two default onBindViewHolder overloads of AdapterDelegate call. Both
 * ignore their arguments, so a delegate that overrides neither overload leaves its holders
 * unbound, for full and payload binds alike.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

import java.util.List;

/**
 * Used to add default no op implementations to interface methods
 */
public final class AdapterDelegateDefaults {

    public static void onBindViewHolderDefault(
            AdapterDelegate adapterDelegate, RecyclerView.ViewHolder viewHolder, UIModel item) {
        // no-op
    }

    public static void onBindViewHolderDefault(
            AdapterDelegate adapterDelegate, RecyclerView.ViewHolder viewHolder, UIModel item, List payloads) {
        // no-op
    }
}
