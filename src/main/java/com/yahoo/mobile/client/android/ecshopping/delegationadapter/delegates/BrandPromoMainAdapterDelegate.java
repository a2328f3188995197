/*
 * Creates and binds the main brand promotion row, which shows a logo, marketing text and three
 * product images on a card coloured from the model. At creation the holder records the title's
 * default background and the default text colours of both texts. A holder recycled from a coloured
 * model to one with colour 0 can then restore those defaults. With a colour set, the card gets a
 * rounded drawable in that colour. The content text becomes black or white to match that colour's
 * lightness. The title takes a shade of the colour as its background and black or white text to
 * match that shade.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandPromoMainUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class BrandPromoMainAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, UIModel model) {
        onBindViewHolder((BrandPromoMainViewHolder) viewHolder, (BrandPromoMainUiModel) model);
    }

    public void onBindViewHolder(@NonNull BrandPromoMainViewHolder viewHolder, BrandPromoMainUiModel model) {
        if (model != null) {
            viewHolder.bind(model);
        }
    }

    @Override
    public BrandPromoMainViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BrandPromoMainViewHolder(parent);
    }

    public static class BrandPromoMainViewHolder extends BaseViewHolder {

        private View mDsBrandMainPromoView;
        private URLImageView mBrandLogoImageView;
        private TextView mTitle;
        private TextView mTitleContent;
        private URLImageView mProductImageView1;
        private URLImageView mProductImageView2;
        private URLImageView mProductImageView3;
        /**
         * Stores the ConstantState rather than the drawable, so each restore creates a new
         * drawable through newDrawable. It is null when the layout gives the title no background.
         */
        private Drawable.ConstantState mTitleDefaultBackground;
        private ColorStateList mTitleDefaultTextColors;
        private ColorStateList mTitleContentDefaultTextColors;

        BrandPromoMainViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_esstore_listitem_brand_promotion_main, parent, false));
            mDsBrandMainPromoView = itemView.findViewById(R.id.ds_brandmain_promo_view);
            mBrandLogoImageView = itemView.findViewById(R.id.ds_brandmain_promo_logo);
            mTitle = itemView.findViewById(R.id.ds_brandmain_promo_title);
            mTitleContent = itemView.findViewById(R.id.ds_brandmain_promo_title_content);
            mProductImageView1 = itemView.findViewById(R.id.ds_brandmain_promo_product1);
            mProductImageView2 = itemView.findViewById(R.id.ds_brandmain_promo_product2);
            mProductImageView3 = itemView.findViewById(R.id.ds_brandmain_promo_product3);
            Drawable titleBackground = mTitle.getBackground();
            mTitleDefaultBackground = titleBackground == null ? null : titleBackground.getConstantState();
            mTitleDefaultTextColors = mTitle.getTextColors();
            mTitleContentDefaultTextColors = mTitleContent.getTextColors();
        }

        public void bind(BrandPromoMainUiModel model) {
            // A null model, or one whose isAvailable is false, leaves every view as it was.
            if (model == null || !model.isAvailable()) {
                return;
            }
            mBrandLogoImageView.loadURL(model.mainImg);
            mTitleContent.setText(model.mainMkt);
            mProductImageView1.loadURL(model.mainItem1);
            mProductImageView2.loadURL(model.mainItem2);
            mProductImageView3.loadURL(model.mainItem3);

            // Rounded with a 4dp radius, and used only in the branch for a non-zero colour.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ViewUtils.dpToPx(4F));
            int bgColor = model.getBackgroundColor();
            // A color of 0 is treated as "no color" and falls back to the default drawable. The
            // title background and text colors return to their layout defaults in that case.
            if (bgColor == 0) {
                mDsBrandMainPromoView.setBackground(ECShoppingApplication.getContext().getResources().getDrawable(R.drawable.shp_bg_brand_item));
                mTitle.setBackground(mTitleDefaultBackground == null ? null
                        : mTitleDefaultBackground.newDrawable(itemView.getResources()));
                mTitle.setTextColor(mTitleDefaultTextColors);
                mTitleContent.setTextColor(mTitleContentDefaultTextColors);
            } else {
                drawable.setColor(bgColor);
                mDsBrandMainPromoView.setBackground(drawable);
                // Picks black or white for the content text from the lightness of the card colour
                // it sits on.
                if (ECColorUtils.isLight(bgColor)) {
                    mTitleContent.setTextColor(ECShoppingApplication.getContext().getResources()
                            .getColor(R.color.shp_text_black));
                } else {
                    mTitleContent.setTextColor(ECShoppingApplication.getContext().getResources()
                            .getColor(R.color.shp_fuji_white));
                }

                // The title sits on this shifted shade (set below), not on the card colour, so its
                // text colour is chosen from the shade's lightness.
                int filterColor = ECColorUtils.lightenOrDarken(bgColor, 0.25f);
                if (ECColorUtils.isLight(filterColor)) {
                    mTitle.setTextColor(ECShoppingApplication.getContext().getResources()
                            .getColor(R.color.shp_text_black));
                } else {
                    mTitle.setTextColor(ECShoppingApplication.getContext().getResources()
                            .getColor(R.color.shp_fuji_white));
                }
                // Replaces the title's layout background, which is why the branch for colour 0
                // restores it from mTitleDefaultBackground.
                mTitle.setBackgroundColor(filterColor);
            }
        }

        @Override
        protected View[] getClickableViews() {
            // The whole row is the only clickable view.
            return new View[] { itemView };
        }
    }
}
