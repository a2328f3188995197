/*
 * Long-click callback; returning true tells ViewHolderLongClickEventBinder the event is consumed.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import androidx.recyclerview.widget.RecyclerView;

public interface OnLongClickViewHolderListener<T extends RecyclerView.ViewHolder> {
    boolean onViewHolderLongClicked(T viewHolder, int which);
}
