package com.yahoo.mobile.client.android.monocle.view;

import android.view.ViewGroup;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * Makes and fills the cells of a table: tells the view type of each datum, with the fixed types of
 * the header title, the sections and the row titles.
 */
public abstract class TableViewHolderFactory {
    public abstract int getHeaderTitleViewType();

    public abstract int getSectionViewType();

    public abstract int getRowTitleViewType();

    public abstract int getItemViewType(@NonNull Object data);

    @NonNull
    public abstract TableViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindViewHolder(@NonNull TableViewHolder holder, int position, @NonNull Object data);

    /** A partial update: a factory that reads no payloads binds the cell fully. */
    public void bindViewHolder(@NonNull TableViewHolder holder, int position, @NonNull Object data, @NonNull List<Object> payloads) {
        bindViewHolder(holder, position, data);
    }
}
