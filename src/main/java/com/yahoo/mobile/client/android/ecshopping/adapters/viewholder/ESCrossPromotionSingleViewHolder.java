/*
 * Inflates a card for a single cross promotion and fills its image, title and start-to-end time
 * text from an ESPromotion. The adapter-item overload takes the first promotion of the item and
 * delegates to the ESPromotion overload. In shrink mode each bind also rounds the card corners and
 * sets its width to the screen width minus a key-line dimension. The whole item view is the only
 * clickable target.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class ESCrossPromotionSingleViewHolder extends BaseViewHolder {

    public final TextView titleView;
    public final TextView activityTimeView;
    public final URLImageView imageView;
    public final CardView containerView;
    public boolean isShrinkMode;

    public ESCrossPromotionSingleViewHolder(ViewGroup parent, boolean isShrinkMode) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shp_esstore_listitem_product_cross_promotion_single, parent, false));
        this.isShrinkMode = isShrinkMode;
        // The layout's root view must be a CardView, or this cast throws ClassCastException.
        containerView = (CardView) itemView;
        imageView = itemView.findViewById(R.id.cross_promotion_image);
        titleView = itemView.findViewById(R.id.cross_promotion_title);
        activityTimeView = itemView.findViewById(R.id.cross_promotion_activity_time);
    }

    public void bindViewHolder(ESStorePromotionListAdapter.CrossPromotionItem item) {
        // Only the first promotion is shown, and the list must be non-empty, because get(0) on an
        // empty list throws IndexOutOfBoundsException.
        bindViewHolder(item.promotions.promotion.get(0));
    }

    @Override
    protected View[] getClickableViews() {
        return new View[] { itemView };
    }

    public void bindViewHolder(ESPromotion promotion) {
        if (isShrinkMode) {
            // The 4dp radius is converted to pixels for the current density, so a density of 2.0
            // gives 8px.
            containerView.setRadius(ViewUtils.dpToPx(containerView.getContext(), 4));
            containerView.getLayoutParams().width = ResourceUtils.getScreenSize().x
                    - ResourceUtils.getDimen(R.dimen.shp_material_design_key_line_40dp);
        }
        imageView.loadURL(promotion.promotionPic);
        titleView.setText(promotion.title);
        activityTimeView.setText(StringUtils.getDurationString(promotion.startTime, promotion.endTime));
    }
}
