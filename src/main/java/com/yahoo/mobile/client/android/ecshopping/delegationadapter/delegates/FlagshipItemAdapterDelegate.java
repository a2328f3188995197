/*
 * Shows one flagship store card with an image, a logo, a title, a favorite toggle and a background
 * tinted by the store's theme color. Construction runs init, which caches the views and the colors
 * and sizes used for styling. Each bind fills the content and then calls setTheme. setTheme picks
 * bordered, dark-text styling for light theme colors and borderless, white-text styling otherwise.
 * Callers can read and flip the favorite toggle through isFavorite and reverseFavoriteState. These
 * change only the button and not the model.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.CheckableImageButton;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlagshipItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;
import com.yahoo.mobile.client.android.ecshopping.util.RippleDrawableCompat;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

/**
 * {@link AdapterDelegate} responsible for item in the Deals Stream flagship store module.
 */
public class FlagshipItemAdapterDelegate implements
        AdapterDelegate<FlagshipItemUiModel, FlagshipItemAdapterDelegate.FlagshipStoreItemViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final FlagshipStoreItemViewHolder viewHolder,
            final FlagshipItemUiModel uiModel) {

        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    @Override
    public FlagshipStoreItemViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new FlagshipStoreItemViewHolder(parent);
    }

    public static class FlagshipStoreItemViewHolder extends BaseViewHolder {

        /**
         * Taken from itemView in init and used only there to resolve colors and sizes.
         */
        Context context;

        URLImageView image;
        SquareImageView logo;
        TextView title;
        CheckableImageButton favorite;
        LinearLayout background;

        /**
         * greyColor is the border color and greyDarkColor the title color for light theme colors.
         * strokeWidth is used both as the border width and as padding.
         */
        int greyColor;
        int strokeWidth;
        int greyDarkColor;

        int radius;

        /**
         * Every construction path ends here, so init always runs after the view is set.
         */
        FlagshipStoreItemViewHolder(final View view) {
            super(view);
            init();
        }


        /**
         * Inflates the card layout without attaching it, then delegates to the View constructor.
         */
        FlagshipStoreItemViewHolder(final ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_deals_flagship_store_item, parent, false));
        }

        private void init() {
            context = itemView.getContext();

            background = itemView.findViewById(R.id.background);
            image = itemView.findViewById(R.id.image);
            logo = itemView.findViewById(R.id.logo);
            title = itemView.findViewById(R.id.title);
            favorite = itemView.findViewById(R.id.favorite);

            // Taken from a theme attribute rather than a fixed color, so the border follows the
            // active theme.
            greyColor = StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpSingleLineSecondary);

            greyDarkColor = ContextCompat.getColor(context, R.color.shp_text_black);

            // Half a density-independent pixel converted to pixels for the current screen density.
            strokeWidth = ViewUtils.dpToPx(context, 0.5f);
            radius = context.getResources().getDimensionPixelSize(R.dimen.shp_fuji_corner_radius);
        }

        private void setTheme(FlagshipItemUiModel model) {
            // A light theme color gets a grey stroke and dark text so the card stays distinct and
            // readable. A dark one gets no stroke and white text.
            if (ECColorUtils.isLight(model.themeColor)) {
                // The pressed color is derived from the theme color by lightenOrDarken, so the
                // ripple contrasts with the normal color.
                RippleDrawableCompat.Property property = new RippleDrawableCompat.Property.Builder().normalColor(model.themeColor)
                            .pressColor(ECColorUtils.lightenOrDarken(model.themeColor))
                            .strokeColor(greyColor)
                            .strokeWidth(strokeWidth)
                            .radius(radius).build();
                // The padding equals the stroke width in both branches, so the content inset and
                // the card size stay the same whether or not a border is drawn.
                itemView.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
                // The ripple drawable goes on the inner background view, not on itemView.
                background.setBackground(RippleDrawableCompat.create(property));
                title.setTextColor(greyDarkColor);
            } else {
                RippleDrawableCompat.Property property = new RippleDrawableCompat.Property.Builder().normalColor(model.themeColor)
                        .pressColor(ECColorUtils.lightenOrDarken(model.themeColor))
                        .strokeWidth(strokeWidth)
                        .radius(radius).build();
                itemView.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
                background.setBackground(RippleDrawableCompat.create(property));
                title.setTextColor(Color.WHITE);
            }
        }

        @Override
        protected View[] getClickableViews() {
            // Both the card and its favorite button are returned as clickable views.
            return new View[]{
                    itemView,
                    favorite,
            };
        }

        public void bind(FlagshipItemUiModel model) {
            image.loadURL(model.image);
            logo.loadURL(model.logo);
            title.setText(model.title);
            // Restores the model's favorite flag, overwriting any toggle made while the holder
            // showed another item.
            favorite.setChecked(model.isFavorite);
            // Styling runs after the content is set and is redone on every bind, since theme
            // colors differ per item.
            setTheme(model);
        }


        public boolean isFavorite() {
            // Reflects the button's current state, which can differ from the model's isFavorite
            // after reverseFavoriteState.
            return favorite.isChecked();
        }

        public void reverseFavoriteState() {
            // Flips only the button. The model is untouched, so the next bind resets the button to
            // the model's value.
            favorite.setChecked(!favorite.isChecked());
        }
    }
}
