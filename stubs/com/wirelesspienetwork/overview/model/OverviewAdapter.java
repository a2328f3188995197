// Stand-in for the Overview card stack library (com.wirelesspienetwork.overview), which no registry serves: a small replacement.
package com.wirelesspienetwork.overview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Overview card stack library's adapter (not served by any registry): makes and binds
 * one card per model of the given list, which the stack edits when a card is dismissed.
 */
public abstract class OverviewAdapter<VH extends ViewHolder<View, M>, M> {

    private final List<M> items;

    public OverviewAdapter(List<M> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    /** A bound card for the model at position. */
    public VH createBoundCard(Context context, ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(context, parent);
        holder.model = items.get(position);
        onBindViewHolder(holder);
        return holder;
    }

    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder);
}
