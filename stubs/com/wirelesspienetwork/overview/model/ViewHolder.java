package com.wirelesspienetwork.overview.model;

import android.view.View;

/**
 * Stand-in for the Overview card stack library's ViewHolder (not served by any registry): one card's view
 * and the model it shows.
 */
public class ViewHolder<V extends View, M> {

    public final V itemView;

    public M model;

    public ViewHolder(V itemView) {
        this.itemView = itemView;
    }
}
