/*
 * Fills the coupon card views of its parent class from a store point event: title, duration, a
 * themed background, a reward tag, reward and rule text, store header, update time and product
 * thumbnails. Whether the event raises money or points picks which pair of string templates
 * formats the event rule. The class is abstract, and its subclasses decide which sections are
 * visible.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.uimodels.store.IPointEventFeed;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public abstract class ESPointActivityViewHolder extends ESCouponViewHolder {

    public ESPointActivityViewHolder(final ViewGroup parent, int gridColumnCount) {
        super(parent, gridColumnCount);
    }

    public void bindViewHolder(IPointEventFeed pointEvent, List<String> productImageUrls) {
        Resources res = itemView.getResources();
        titleView.setText(pointEvent.getEventTitle());
        durationView.setText(pointEvent.getEventDuration());
        // The background color is read from the shpTagPrimary theme attribute on each bind, so it
        // follows the context's current theme.
        couponBackground
                .setBackgroundColor(
                        StyledAttrsKt.getStyledAttrs(itemView.getContext()).getColor(R.attr.shpTagPrimary));
        statusActionView.setText(R.string.shp_coupon_go_to_detail_page);
        tagView.setText(res.getString(R.string.shp_reward));
        // setTextSize(float) takes scaled-pixel units, and these sizes are reset on every bind so
        // that a recycled view always shows them.
        moneyView.setTextSize(24);
        statusView.setTextSize(14);

        // Both branches prefix the reward string and pass the event rule into a template, choosing
        // the raise-money or the raise-point pair.
        if (pointEvent.isRaiseMoneyEvent()) {
            moneyView
                    .setText(String.format("%s %s", res.getString(R.string.shp_reward),
                            res.getString(R.string.shp_store_point_activity_raise_money, pointEvent.getEventRule())));
            statusView.setText(res.getString(R.string.shp_store_point_activity_raise_money_rule, pointEvent.getEventRule
                    ()));
        } else {
            moneyView
                    .setText(String.format("%s %s", res.getString(R.string.shp_reward),
                            res.getString(R.string.shp_store_point_activity_raise_point, pointEvent.getEventRule())));
            statusView.setText(res.getString(R.string.shp_store_point_activity_raise_point_rule, pointEvent.getEventRule()));
        }

        storeIconView.loadURL(pointEvent.getStoreIconUrl());
        storeNameView.setText(pointEvent.getStoreName());
        storeRatingView.setText(pointEvent.getStoreAvgRating());
        // The relative update time is computed against the clock at bind time, and it only changes
        // when the item is bound again.
        updatedTimeView.setText(res.getString(R.string.shp_store_feeds_new_point_activity,
                pointEvent.getRelativeUpdateTime(System.currentTimeMillis())));
        // The grid can be absent from the layout, and then the thumbnails are skipped.
        if (productGridLayout != null) {
            productGridLayout.updateContent(productImageUrls);
        }
    }
}
