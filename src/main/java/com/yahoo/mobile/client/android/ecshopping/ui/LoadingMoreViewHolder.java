package com.yahoo.mobile.client.android.ecshopping.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * The row at the end of an endless list that shows the loading animation while the next page loads.
 */
public class LoadingMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadingMoreViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_layout_loading_more_view, parent, false));
    }
}
