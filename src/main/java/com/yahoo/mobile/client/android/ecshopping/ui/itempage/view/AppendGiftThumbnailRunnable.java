/*
 * Fills a horizontal container with gift thumbnails, adding only as many as fit in the width its
 * existing children leave free. The constructor reads the thumbnail size and margin from resources
 * once. run() measures the free width, divides it by the per-thumbnail width, and appends one
 * image view per available gift variant until that count is reached. Because it reads measured
 * widths, ItemPageGiftThumbnailView posts it to the view's queue rather than running it inline.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;

/**
 * A runnable designed to append thumbnails of available gifts to the given container.
 */
public class AppendGiftThumbnailRunnable implements Runnable {
    private final Context context;
    private final ViewGroup container;
    private final ItemPageGift gift;
    private final int thumbnailSize;
    private final int thumbnailMargin;
    private final int thumbnailWidthWithMargin;

    AppendGiftThumbnailRunnable(Context context, ViewGroup container, ItemPageGift gift) {
        this.context = context;
        this.container = container;
        this.gift = gift;

        Resources res = container.getResources();
        thumbnailSize = res.getDimensionPixelOffset(R.dimen.shp_product_gift_thumbnail_size);
        thumbnailMargin = res.getDimensionPixelOffset(R.dimen.shp_product_gift_thumbnail_margin);
        // Width counted per thumbnail when working out how many fit. For example, a size of 40px
        // and a margin of 4px on each side give 48px.
        thumbnailWidthWithMargin = thumbnailSize + 2 * thumbnailMargin;
    }

    /**
     * Returns how many thumbnails fit in the width left after subtracting each existing child's
     * measured width and right margin; a null container or non-positive unit width gives 0. For
     * example, a 360px container holding a 100px title with an 8px right margin leaves 252px, and
     * 252 / 48 gives 5. If the children already take more than the width, the result is negative
     * and run() adds nothing.
     */
    private int calculateThumbnailMaxCount(ViewGroup container, int thumbnailWithMarginWidth) {
        if (container == null || thumbnailWithMarginWidth <= 0) {
            return 0;
        }

        int remainingWidth = container.getMeasuredWidth();
        int childCount = container.getChildCount();

        // Calculate remaining space for thumbnail to use.
        for (int i = 0; i < childCount; ++i) {
            View child = container.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            remainingWidth -= child.getMeasuredWidth() + params.rightMargin;
        }

        // Be careful about divided by zero.
        return remainingWidth / thumbnailWithMarginWidth;
    }

    /**
     * Builds one square view with equal margins on every side, so its footprint matches
     * thumbnailWidthWithMargin used in the count, then starts loading the image from url.
     */
    private URLImageView createThumbnailView(Context context, int thumbnailSize, int margin, String url) {
        URLImageView thumbnailView = new URLImageView(context);
        thumbnailView.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.shp_fuji_corner_radius_small));
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(thumbnailSize, thumbnailSize);
        params.setMargins(margin, margin, margin, margin);
        thumbnailView.setLayoutParams(params);

        thumbnailView.loadURL(url);

        return thumbnailView;
    }

    @Override
    public void run() {
        int maxGiftCount = gift.gifts.size();
        int thumbnailCount = calculateThumbnailMaxCount(container, thumbnailWidthWithMargin);
        int thumbnailAdded = 0;
        // Stops at the end of the gift list or once the fitted count is reached; unavailable
        // variants are skipped and use up no slot.
        for (int i = 0; i < maxGiftCount && thumbnailAdded < thumbnailCount; ++i) {
            ItemPageVariant variant = gift.gifts.get(i);
            if (variant.isAvailable) {
                URLImageView thumbnail = createThumbnailView(
                        context,
                        thumbnailSize,
                        thumbnailMargin,
                        variant.getDefaultImageUrl());
                container.addView(thumbnail);
                thumbnailAdded++;
            }
        }
    }
}
