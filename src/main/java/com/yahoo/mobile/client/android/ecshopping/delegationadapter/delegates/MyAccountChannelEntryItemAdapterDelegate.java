/*
 * Renders one channel entry tile: an image over a title whose colour and style follow the festival
 * theme. The constructor inflates the tile, widens it to a quarter of the screen and applies the
 * festival colour and text style once. Each bind then loads the image, sets the title and uses the
 * model's own text colour when it parses.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class MyAccountChannelEntryItemAdapterDelegate implements
        AdapterDelegate<ChannelEntryItemUiModel, MyAccountChannelEntryItemAdapterDelegate.ChannelEntryItemViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ChannelEntryItemViewHolder holder, ChannelEntryItemUiModel data) {
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public ChannelEntryItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChannelEntryItemViewHolder(parent);
    }


    public static class ChannelEntryItemViewHolder extends BaseViewHolder {

        final URLImageView image;
        final TextView title;

        public ChannelEntryItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_myaccount_channel_entry_item, parent, false));

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The width is an integer quarter of the screen width; for example, 1080 px gives 270
            // px, which matches the four spans of the parent grid.
            params.width = ViewUtils.getScreenWidth() / 4;
            itemView.setLayoutParams(params);

            // This call has to come after the title lookup, because applyTheme writes to title.
            applyTheme();
        }

        private void applyTheme() {
            final int textColor = FestivalUtils.getChannelEntryTextColor(itemView.getContext());
            title.setTextColor(textColor);
            // Keeps the current typeface and applies the festival style on top of it.
            title.setTypeface(title.getTypeface(), FestivalUtils.getChannelEntryTextStyle());
        }

        public void bind(ChannelEntryItemUiModel uiModel) {
            if (uiModel == null) {
                return;
            }

            image.loadURL(uiModel.imageUrl);
            title.setText(uiModel.title);

            // The festival text colour is the fallback passed to parseColorSafely, so a tile
            // without a valid colour of its own keeps the colour that applyTheme sets.
            final int themed = FestivalUtils.getChannelEntryTextColor(title.getContext());
            // The colour is set on every bind, so a recycled tile never keeps the colour parsed
            // for the item it showed before.
            title.setTextColor(ECColorUtils.parseColorSafely(uiModel.textColor, title.getContext(), themed));

        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {itemView};
        }
    }

}
