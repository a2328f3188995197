/*
 * Shows a promotion card with a store header, a type tag, a title, a duration and a fixed row of
 * three product cells. The constructor inflates the three cells into the row once, and
 * updateProductGrid reuses them on every bind. It shows up to three product images and places a
 * "watch more" action either in the first empty cell or over the last product. Both bind paths
 * share that grid logic and pick the tag text from the cross-promotion flag. setEnableStoreInfo
 * hides or shows the header and moves the title and tag to match.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.store.IPromotionFeed;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public class ESPromotionGridViewHolder extends BaseViewHolder {

    /**
     * Number of product cells in the row; the row always holds exactly this many children.
     */
    private static final int PRODUCT_GRID_NUM = 3;

    public final View storeInfoContainer;
    public final URLImageView storeIconView;
    public final TextView storeNameView;
    public final TextView storeRatingView;
    public final TextView updatedTimeView;
    private TextView tagView;
    public final TextView titleView;
    public final TextView durationView;
    public final View storeInfoButton;
    protected LinearLayout productGridLayout;
    /**
     * Cell views in the same order they were added to productGridLayout, so index i is the i-th
     * product slot.
     */
    private View[] productImgs;

    public ESPromotionGridViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_esstore_listitem_promotion_grid, parent,
                false));
    }

    /**
     * The supplied view must contain every id looked up here, including product_grid_container as
     * a LinearLayout.
     */
    public ESPromotionGridViewHolder(View itemView) {
        super(itemView);
        storeInfoContainer = itemView.findViewById(R.id.store_info_container);
        storeInfoButton = itemView.findViewById(R.id.store_info_button);
        storeIconView = itemView.findViewById(R.id.store_icon);
        storeNameView = itemView.findViewById(R.id.store_name);
        storeRatingView = itemView.findViewById(R.id.store_rating);
        updatedTimeView = itemView.findViewById(R.id.updated_time);
        tagView = itemView.findViewById(R.id.promotion_tag);
        titleView = itemView.findViewById(R.id.promotion_title);
        durationView = itemView.findViewById(R.id.promotion_duration);
        productGridLayout = itemView.findViewById(R.id.product_grid_container);

        productImgs = new View[PRODUCT_GRID_NUM];

        for (int i = 0; i < PRODUCT_GRID_NUM; i++) {
            productImgs[i] = LayoutInflater.from(productGridLayout.getContext()).inflate(R
                            .layout.shp_esstore_listitem_promotion_grid_item,
                    productGridLayout, false);
            // INVISIBLE rather than GONE keeps each empty cell's space, so the row width stays the
            // same whatever the product count.
            productImgs[i].setVisibility(View.INVISIBLE);
            productGridLayout.addView(productImgs[i]);
        }
    }

    public void bindViewHolder(IPromotionFeed promotionFeed) {
        storeIconView.loadURL(promotionFeed.getStoreIconUrl());
        storeNameView.setText(promotionFeed.getStoreName());
        storeRatingView.setText(promotionFeed.getStoreAvgRating());
        updatedTimeView.setText(itemView.getContext().getString(R.string.shp_store_feeds_new_promotion,
                promotionFeed.getRelativeUpdateTime(System.currentTimeMillis())));
        updateProductGrid(promotionFeed.getProducts());
        titleView.setText(promotionFeed.getPromotionTitle());
        durationView.setText(promotionFeed.getPromotionDuration());
        // Cross promotions get the cross-promotion tag text, and every other promotion gets the
        // price-discount text.
        if (promotionFeed.isCrossPromo()) {
            tagView.setText(itemView.getContext().getString(R.string.shp_store_product_item_cross_promotions_tag));
        } else {
            tagView.setText(itemView.getContext().getString(R.string.shp_product_item_price_discount_activity));
        }
    }

    @Override
    protected View[] getClickableViews() {
        return new View[] { storeInfoButton, productGridLayout };
    }

    public void setEnableStoreInfo(final boolean isEnabled) {
        storeInfoContainer.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        // With the header hidden, the title and tag get a 12dp top margin; with it shown they get
        // 0dp. The tag's params are cast on the assumption that they share the title's layout
        // type.
        if (titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            lp.topMargin = ViewUtils.dpToPx(ECShoppingApplication.getContext(), isEnabled ? 0 : 12);
            titleView.setLayoutParams(lp);

            ViewGroup.MarginLayoutParams tlp = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
            tlp.topMargin = ViewUtils.dpToPx(ECShoppingApplication.getContext(), isEnabled ? 0 : 12);
            tagView.setLayoutParams(tlp);
        }
    }

    /**
     * Fills no store header, so this path relies on the header being hidden, as
     * ESStorePromotionViewHolder does.
     */
    public void bindViewHolder(ESStorePromotionListAdapter.GeneralPromotionHavingProductsItem generalPromotion) {
        updateProductGrid(generalPromotion.promotion.product);
        titleView.setText(generalPromotion.promotion.title);
        durationView.setText(StringUtils.getDurationString(generalPromotion.promotion.startTime, generalPromotion.promotion
                .endTime));
        if (generalPromotion.promotion.isCrossPromo()) {
            tagView.setText(itemView.getContext().getString(R.string.shp_store_product_item_cross_promotions_tag));
        } else {
            tagView.setText(itemView.getContext().getString(R.string.shp_product_item_price_discount_activity));
        }
    }

    /**
     * Rebuilds the three-cell row from a product list, showing images for up to three products and
     * one "watch more" action cell.
     */
    private void updateProductGrid(List<ESProduct> products) {
        int productGridColumnNum = productImgs.length;
        for (int i = 0; i < productGridColumnNum; i++) {
            // Every cell is reset first so that a recycled holder does not keep cells from a
            // longer earlier list.
            productImgs[i].setVisibility(View.INVISIBLE);
        }

        // When ArrayUtils.isEmpty reports the list empty, every cell stays invisible and no
        // watch-more action appears.
        if (ArrayUtils.isEmpty(products)) {
            return;
        }

        // Minimum of cell count and list size: 5 products give 3, 2 products give 2.
        int productCount = productImgs.length <= products.size() ? productImgs.length : products.size();
        for (int i = 0; i < productCount; i++) {
            URLImageView imageView = productImgs[i].findViewById(R.id.promotion_card_product_img);
            View actionView = productImgs[i].findViewById(R.id.promotion_card_action);
            imageView.loadURL(products.get(i).getLargeMainImage());
            // A cell may have carried the action overlay from an earlier bind, so it is hidden
            // again here.
            actionView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            productImgs[i].setVisibility(View.VISIBLE);
        }

        // shpIconBg is resolved to a color resource id for setBackgroundResource, while
        // shpTextFourth below is resolved to a color value for text and tint.
        int mActionStyle = StyledAttrsKt
                .getStyledAttrs(itemView.getContext())
                .getColorRes(R.attr.shpIconBg);
        int mActionTextColor = StyledAttrsKt
                .getStyledAttrs(durationView.getContext())
                .getColor(R.attr.shpTextFourth);

        // Fewer products than cells means the action gets its own cell: with 2 products, cells 0
        // and 1 show images and cell 2 shows only the action.
        if (products.size() < productGridColumnNum) {
            ImageView imageView = productImgs[products.size()].findViewById(R.id.promotion_card_product_img);
            View actionView = productImgs[products.size()].findViewById(R.id.promotion_card_action);
            TextView actionText = actionView.findViewById(R.id.promotion_card_action_txt);
            ImageView actionImg = actionView.findViewById(R.id.promotion_card_action_img);
            actionView.setBackgroundResource(mActionStyle);
            actionText.setTextColor(mActionTextColor);
            actionText.setText(R.string.shp_watch_more);
            // The same cell may have been tinted by the other branch in an earlier bind, so the
            // tint is cleared here.
            actionImg.clearColorFilter();
            actionView.setVisibility(View.VISIBLE);
            // The image is hidden but keeps its space, so only the action shows in this cell.
            imageView.setVisibility(View.INVISIBLE);
            productImgs[products.size()].setVisibility(View.VISIBLE);
        } else {
            // Put the "watch more" action over the last shown product
            int position = productCount - 1;
            // With 5 products, productCount is 3 and position is 2, so cell 2 keeps its product
            // image under the action.
            View actionView = productImgs[position].findViewById(R.id.promotion_card_action);
            TextView actionText = actionView.findViewById(R.id.promotion_card_action_txt);
            ImageView actionImg = actionView.findViewById(R.id.promotion_card_action_img);
            actionView.setBackgroundResource(mActionStyle);
            actionText.setTextColor(mActionTextColor);
            actionText.setText(R.string.shp_watch_more);
            // SRC_ATOP tints only the icon's drawn pixels with the action text color.
            actionImg.setColorFilter(mActionTextColor, PorterDuff.Mode.SRC_ATOP);
            actionView.setVisibility(View.VISIBLE);
            productImgs[position].setVisibility(View.VISIBLE);
        }
    }
}
