/*
 * Wraps a bare View built from the parent's context, with no inflated layout and no binding, as a
 * blank list item.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;

/**
 * Holds a blank placeholder item view.
 */
public class ESEmptyViewHolder extends BaseViewHolder {
    public ESEmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
