/*
 * Adds a span count to an AdapterDelegate that is bound to a UIModel subtype and a
 * RecyclerView.ViewHolder subtype, so a caller can read it next to the delegate.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public interface DynamicSpanAdapterDelegate<T extends UIModel, R extends RecyclerView.ViewHolder>
        extends AdapterDelegate<T, R> {

    int getSpanCount();
}
