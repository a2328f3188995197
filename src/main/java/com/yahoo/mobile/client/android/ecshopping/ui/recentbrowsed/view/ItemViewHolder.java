/*
 * Holder for one recently browsed product row: it looks up the card's child views once, then bind
 * fills them from a RecentBrowsed. Click and long-click targets go to BaseViewHolder through
 * getClickableViews and getLongClickableViews, and both return the whole row. Each visibility is
 * set in both branches because recycled holders keep the state of their previous item.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsed;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public class ItemViewHolder extends BaseViewHolder {

    private final TextView storeNameView;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final URLImageView imageView;
    private final ImageView fastDeliverView;
    /**
     * Built once so both getters return the same array on every call.
     */
    private final View[] clickableViews;

    public ItemViewHolder(View view) {
        super(view);
        storeNameView = (TextView) view.findViewById(R.id.listitem_productlist_merchant);
        titleView = (TextView) view.findViewById(R.id.listitem_productlist_title);
        priceView = (TextView) view.findViewById(R.id.listitem_productlist_price);
        originalPriceView = (TextView) view.findViewById(R.id.listitem_productlist_original_price);
        imageView = (URLImageView) view.findViewById(R.id.listitem_productlist_image);
        fastDeliverView = (ImageView) view.findViewById(R.id.iv_category_tag_fast_delv);
        clickableViews = new View[]{ view };
    }

    @Override
    protected View[] getClickableViews() {
        return clickableViews;
    }

    @Override
    protected View[] getLongClickableViews() {
        return clickableViews;
    }

    public void bind(@NonNull RecentBrowsed item) {
        // store name
        if (TextUtils.isEmpty(item.storeName)) {
            // An empty or null store name hides the label instead of leaving a blank line.
            storeNameView.setVisibility(View.GONE);
        } else {
            storeNameView.setText(item.storeName);
            storeNameView.setVisibility(View.VISIBLE);
        }

        // product name
        titleView.setText(item.title);

        // price
        if (item.hasPromotion) {
            // On promotion the promotional price becomes the main price and the current price
            // moves to the original-price label.
            priceView.setText(item.promotionPrice);
            originalPriceView.setText(item.currentPrice);
            originalPriceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setText(item.currentPrice);
            // Without a promotion the original-price label is hidden, so only the current price
            // shows.
            originalPriceView.setVisibility(View.GONE);
        }

        // fast delivery
        if (item.isFastDelivery) {
            fastDeliverView.setVisibility(View.VISIBLE);
        } else {
            fastDeliverView.setVisibility(View.GONE);
        }
        // image
        imageView.loadURL(item.imageUrl);
    }
}
