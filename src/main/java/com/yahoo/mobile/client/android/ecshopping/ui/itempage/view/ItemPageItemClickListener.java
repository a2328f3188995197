package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import android.view.View;

import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;

/**
 * An implementation of {@link OnItemClickListener} that forwards item clicks to
 * {@link ItemPageFragment}.
 */
public final class ItemPageItemClickListener implements OnItemClickListener {
    public final ItemPageFragment fragment;

    public ItemPageItemClickListener(ItemPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Passes the clicked view and its position on unchanged.
        fragment.selectSpecThumbnail(view, position);
    }
}
