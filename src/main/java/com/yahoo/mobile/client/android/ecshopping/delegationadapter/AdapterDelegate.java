package com.yahoo.mobile.client.android.ecshopping.delegationadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

import java.util.List;

/**
 * AdapterDelegate to create and bind ViewHolder
 */
public interface AdapterDelegate<T extends UIModel, R extends RecyclerView.ViewHolder> {

    /**
     * Create ViewHolder
     *
     * @param viewGroup ViewGroup
     * @return a ViewHolder that bind the view with parameter ViewGroup.
     */
    R onCreateViewHolder(ViewGroup viewGroup);

    /**
     * Bind view with data
     *
     * @param holder view holder
     * @param item   backing data
     */
    default void onBindViewHolder(@NonNull R holder, T item) {
        AdapterDelegateDefaults.onBindViewHolderDefault(this, holder, item);
    }

    /**
     * Bind view with data
     *
     * @param holder   view holder
     * @param item     backing data
     * @param payloads diff paylods
     */
    default void onBindViewHolder(@NonNull R holder, T item, @NonNull List<Object> payloads) {
        AdapterDelegateDefaults.onBindViewHolderDefault(this, holder, item, payloads);
    }

}
