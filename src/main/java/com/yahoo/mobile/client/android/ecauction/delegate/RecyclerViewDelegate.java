/*
 * Pairs creating a RecyclerView view holder with binding one item of type T into it.
 */
package com.yahoo.mobile.client.android.ecauction.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewDelegate<T> {
    
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);
    
    void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, T viewData);
    
}
