/*
 * Creates and binds one channel-entry cell showing an image and a title. The constructor applies
 * the festival text color and typeface style once. Each bind loads the image, sets the title, and
 * sets the title color from the model. Because bind sets the color again, the color from
 * applyTheme lasts only until the first non-null bind, while the style stays.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class ChannelEntryPageItemAdapterDelegate implements AdapterDelegate {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel uiModel) {
        // The casts throw ClassCastException if the outer adapter routes any other holder or model
        // type here.
        onBindViewHolder((ChannelEntryPageItemViewHolder)holder, (ChannelEntryItemUiModel) uiModel);
    }

    public void onBindViewHolder(@NonNull ChannelEntryPageItemViewHolder holder, ChannelEntryItemUiModel uiModel){
        // A null model leaves the recycled holder's previous image and text in place.
        if (uiModel != null) {
            holder.bind(uiModel);
        }
    }

    @Override
    public ChannelEntryPageItemViewHolder onCreateViewHolder(ViewGroup parent){
        return new ChannelEntryPageItemViewHolder(parent);
    }

    public static class ChannelEntryPageItemViewHolder extends BaseViewHolder {
        final URLImageView image;
        final TextView title;

        public ChannelEntryPageItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_channel_entry_page_item, parent, false));

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            applyTheme();
        }

        private void applyTheme() {
            final int textColor = FestivalUtils.getChannelEntryTextColor(itemView.getContext());
            title.setTextColor(textColor);
            int textStyle = FestivalUtils.getChannelEntryTextStyle();
            // Passing the current typeface keeps the font family and changes only its style flags.
            title.setTypeface(title.getTypeface(), textStyle);
        }

        public void bind(ChannelEntryItemUiModel uiModel) {
            if (uiModel == null) return;

            image.loadURL(uiModel.imageUrl);
            title.setText(uiModel.title);
            // The fallback color comes from the context's shpTextPrimary theme attribute.
            int defaultColor = StyledAttrsKt.getStyledAttrs(title.getContext()).getColorRes(R.attr.shpTextPrimary);
            // The model's textColor string is parsed, with the theme color passed as the default.
            int color = ECColorUtils.parseColorSafely(uiModel.textColor, title.getContext(), defaultColor);
            title.setTextColor(color);
        }

        @Override
        protected View[] getClickableViews() {
            // The whole cell, not just the image or title, is reported as clickable.
            return new View[]{itemView};
        }
    }
}
