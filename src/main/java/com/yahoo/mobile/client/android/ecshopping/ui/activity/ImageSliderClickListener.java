/*
 * Passes each item click straight to the given ECImageSliderActivity's onSpecThumbnailClick, with
 * the clicked view and position unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import android.view.View;

import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;

public final class ImageSliderClickListener implements OnItemClickListener {
    public final ECImageSliderActivity activity;

    public ImageSliderClickListener(ECImageSliderActivity eCImageSliderActivity) {
        this.activity = eCImageSliderActivity;
    }

    @Override
    public final void onItemClick(View view, int i) {
        this.activity.onSpecThumbnailClick(view, i);
    }
}
