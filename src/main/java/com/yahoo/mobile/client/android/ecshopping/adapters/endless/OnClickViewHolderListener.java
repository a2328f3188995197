/*
 * Click callback that receives the clicked view holder and, as which, the clicked view's id.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import androidx.recyclerview.widget.RecyclerView;

public interface OnClickViewHolderListener<T extends RecyclerView.ViewHolder> {
    void onViewHolderClicked(T viewHolder, int which);
}
