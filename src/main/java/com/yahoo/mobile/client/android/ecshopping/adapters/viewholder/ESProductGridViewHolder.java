/*
 * Inflates a product-grid list item that has a store header, a product grid and a promotion info
 * block. It binds from one of three sources: a new-products feed, a promotion feed, or a general
 * promotion item from the store promotion list adapter. The bind methods never change visibility;
 * callers use the setEnable methods to show or hide the header, the promotion block and the update
 * time. The grid's column count is fixed at construction. Clicks are reported from the store info
 * button and the grid container.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ESProductGridLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.store.INewProductsFeed;
import com.yahoo.mobile.client.android.ecshopping.uimodels.store.IPromotionFeed;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

public abstract class ESProductGridViewHolder extends BaseViewHolder {

    protected View storeInfoContainer;
    protected View storeInfoButton;
    protected URLImageView storeIconView;
    protected TextView storeNameView;
    protected TextView storeRatingView;
    protected TextView updatedTimeView;
    protected ESProductGridLayout productGridLayout;
    protected View promotionInfoContainer;
    protected TextView promotionTitleView;
    protected TextView promotionDurationView;
    protected View productGridContainer;

    public ESProductGridViewHolder(ViewGroup parent, int gridColumnCount) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_esstore_listitem_product_grid, parent, false));

        storeInfoContainer = itemView.findViewById(R.id.store_info_container);
        storeInfoButton = itemView.findViewById(R.id.store_info_button);
        storeIconView = itemView.findViewById(R.id.store_icon);
        storeNameView = itemView.findViewById(R.id.store_name);
        storeRatingView = itemView.findViewById(R.id.store_rating);
        updatedTimeView = itemView.findViewById(R.id.updated_time);
        productGridContainer = itemView.findViewById(R.id.product_grid_container);

        productGridLayout = itemView.findViewById(R.id.product_grid);
        // setup receives the column count once, before any updateContent call, and the holder
        // keeps that count when it is recycled.
        productGridLayout.setup(gridColumnCount);

        promotionInfoContainer = itemView.findViewById(R.id.promotion_info_container);
        promotionTitleView = itemView.findViewById(R.id.promotion_title);
        promotionDurationView = itemView.findViewById(R.id.promotion_duration);
    }

    public void bindViewHolder(INewProductsFeed newProduct) {
        storeIconView.loadURL(newProduct.getStoreIconUrl());
        storeNameView.setText(newProduct.getStoreName());
        storeRatingView.setText(newProduct.getStoreAvgRating());
        updatedTimeView.setText(itemView.getContext().getString(R.string.shp_store_feeds_new_product,
                newProduct.getRelativeUpdateTime(System.currentTimeMillis())));
        // The feed's total product count goes to the grid together with the product list.
        productGridLayout.updateContent(newProduct.getProducts(), newProduct.getTotalProductCount());
    }

    /**
     * Unlike the new-products bind, this one also fills the promotion title and duration.
     */
    public void bindViewHolder(IPromotionFeed promotionFeed) {
        storeIconView.loadURL(promotionFeed.getStoreIconUrl());
        storeNameView.setText(promotionFeed.getStoreName());
        storeRatingView.setText(promotionFeed.getStoreAvgRating());
        updatedTimeView.setText(itemView.getContext().getString(R.string.shp_store_feeds_new_promotion,
                promotionFeed.getRelativeUpdateTime(System.currentTimeMillis())));
        productGridLayout.updateContent(promotionFeed.getProducts(), promotionFeed.getTotalProductCount());
        promotionTitleView.setText(promotionFeed.getPromotionTitle());
        promotionDurationView.setText(promotionFeed.getPromotionDuration());
    }

    /**
     * Fills no store header and passes 0 as the total count, so the header views keep whatever an
     * earlier bind set unless the caller hides them.
     */
    public void bindViewHolder(ESStorePromotionListAdapter.GeneralPromotionHavingProductsItem generalPromotion) {
        productGridLayout.updateContent(generalPromotion.promotion.product, 0);
        promotionTitleView.setText(generalPromotion.promotion.title);
        promotionDurationView.setText(
                StringUtils.getDurationString(generalPromotion.promotion.startTime, generalPromotion.promotion.endTime));
    }

    public void setEnablePromotionInfo(final boolean isEnabled) {
        // GONE removes the block from layout, so the views around it close up instead of leaving a
        // gap.
        promotionInfoContainer.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setEnableStoreInfo(final boolean isEnabled) {
        storeInfoContainer.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setEnableUpdateTime(boolean isEnabled) {
        updatedTimeView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    public void setEnableAddCollection(boolean isEnabled) {

    }

    @Override
    protected View[] getClickableViews() {
        // The root itemView is not in this list; only the store button and the grid container
        // report clicks.
        return new View[] { storeInfoButton, productGridContainer };
    }
}
