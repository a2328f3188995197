/*
 * Shows a mixed list of cluster UI models (banner, channels, title, product item and brand) in a
 * RecyclerView, each with its own view holder and layout. setData replaces the adapter's own list
 * and redraws everything. getItemViewType maps each model's class to one of five type constants,
 * and onCreateViewHolder maps that constant back to a holder. onBindViewHolder binds a row only
 * when the holder class and the model class match. Title rows also take their background and top
 * padding from the item before them, and list reads are index-checked, so a bad position gives
 * null data or the superclass's view type.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterBannerUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterBrandUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterChannelsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterTitleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ClusterGridAdapter extends BaseDataAdapter {
    /**
     * These five values are what getItemViewType returns and what onCreateViewHolder switches on;
     * when adding a type, change both methods together.
     */
    public static final int ITEM_VIEW_TYPE_BANNER = 0;
    public static final int ITEM_VIEW_TYPE_CHANNELS = 1;
    public static final int ITEM_VIEW_TYPE_TITLE = 2;
    public static final int ITEM_VIEW_TYPE_CLUSTER_ITEM = 3;
    public static final int ITEM_VIEW_TYPE_BRAND_ITEM = 4;

    /**
     * A source-retained IntDef listing the five type values, so lint can check ints annotated with
     * ITEM_VIEW_TYPE; the compiler discards it.
     */
    @IntDef({ITEM_VIEW_TYPE_BANNER, ITEM_VIEW_TYPE_CHANNELS, ITEM_VIEW_TYPE_TITLE, ITEM_VIEW_TYPE_CLUSTER_ITEM, ITEM_VIEW_TYPE_BRAND_ITEM})
    @Retention(RetentionPolicy.SOURCE)
    @interface ITEM_VIEW_TYPE {

    }

    /**
     * Owned by the adapter: it is created once in the constructor and only changed in place by
     * setData, never reassigned.
     */
    @NonNull
    private List<UIModel> mItems;

    public ClusterGridAdapter() {
        mItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.getLengthSafe(mItems);
    }

    @Override
    public int getItemViewType(int position) {
        // A position that ArrayUtils.isIndexSafe rejects falls back to the superclass's type
        // without reading the list.
        if (!ArrayUtils.isIndexSafe(mItems, position)) {
            return super.getItemViewType(position);
        }

        UIModel uiModel = mItems.get(position);
        // The checks go by concrete model class in this order; a null entry, or a model of none of
        // the five classes, falls through to the superclass's type.
        if (uiModel instanceof ClusterBannerUiModel) {
            return ITEM_VIEW_TYPE_BANNER;
        } else if (uiModel instanceof ClusterChannelsUiModel) {
            return ITEM_VIEW_TYPE_CHANNELS;
        } else if (uiModel instanceof ClusterTitleUiModel) {
            return ITEM_VIEW_TYPE_TITLE;
        } else if (uiModel instanceof ClusterItemUiModel) {
            return ITEM_VIEW_TYPE_CLUSTER_ITEM;
        } else if (uiModel instanceof ClusterBrandUiModel) {
            return ITEM_VIEW_TYPE_BRAND_ITEM;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, and the typed bind below runs after it.
        super.onBindViewHolder(holder, position);
        // Each branch needs both the holder and the model to be of the expected class; getData
        // returns null for a bad position, so such a position binds nothing here.
        if (holder instanceof ClusterBannerViewHolder
                && getData(position) instanceof ClusterBannerUiModel) {
            ((ClusterBannerViewHolder) holder).bind((ClusterBannerUiModel) getData(position));
        } else if (holder instanceof ClusterChannelsViewHolder
                && getData(position) instanceof ClusterChannelsUiModel) {
            ((ClusterChannelsViewHolder) holder).bind((ClusterChannelsUiModel) getData(position));
        } else if (holder instanceof ClusterTitleViewHolder
                && getData(position) instanceof ClusterTitleUiModel) {
            ((ClusterTitleViewHolder) holder).bind((ClusterTitleUiModel) getData(position));

            // A title at the top or right after a banner gets a plain white background
            if (position == 0 || getData(position - 1) instanceof ClusterBannerUiModel) {
                // Both branches set the background and the top padding because title holders are
                // recycled between the two cases; setting them in one branch only would leave a
                // stale look. For example, a title at position 3 after a banner at position 2 gets
                // white with 24dp on top, and its left, right and bottom padding are kept.
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.itemView.setPadding(
                        holder.itemView.getPaddingLeft(),
                        ViewUtils.dpToPx(holder.itemView.getContext(), 24.0F),
                        holder.itemView.getPaddingRight(),
                        holder.itemView.getPaddingBottom());
            } else {
                // A title after any other kind of item gets the drawable background and 21dp of
                // top padding.
                holder.itemView.setBackgroundResource(R.drawable.shp_bg_cluster_title);
                holder.itemView.setPadding(
                        holder.itemView.getPaddingLeft(),
                        ViewUtils.dpToPx(holder.itemView.getContext(), 21.0F),
                        holder.itemView.getPaddingRight(),
                        holder.itemView.getPaddingBottom());
            }
        } else if (holder instanceof ClusterItemViewHolder
                && getData(position) instanceof ClusterItemUiModel) {
            ((ClusterItemViewHolder) holder).bind((ClusterItemUiModel) getData(position));
        } else if (holder instanceof ClusterBrandViewHolder
                && getData(position) instanceof ClusterBrandUiModel) {
            ((ClusterBrandViewHolder) holder).bind((ClusterBrandUiModel) getData(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemViewType) {
        if (itemViewType == ITEM_VIEW_TYPE_BANNER) {
            return new ClusterBannerViewHolder(viewGroup);
        } else if (itemViewType == ITEM_VIEW_TYPE_CHANNELS) {
            return new ClusterChannelsViewHolder(viewGroup);
        } else if (itemViewType == ITEM_VIEW_TYPE_TITLE) {
            return new ClusterTitleViewHolder(viewGroup);
        } else if (itemViewType == ITEM_VIEW_TYPE_CLUSTER_ITEM) {
            return new ClusterItemViewHolder(viewGroup);
        } else if (itemViewType == ITEM_VIEW_TYPE_BRAND_ITEM) {
            return new ClusterBrandViewHolder(viewGroup);
        }
        // Any type value outside the five constants gets a title holder, and onBindViewHolder
        // binds it only if the model at that position is a ClusterTitleUiModel.
        return new ClusterTitleViewHolder(viewGroup);
    }

    /**
     * The given models are copied into the adapter's own list, so later changes to the caller's
     * list are not seen until setData is called again; notifyDataSetChanged then redraws every
     * row.
     */
    public void setData(@NonNull List<UIModel> uiModels) {
        mItems.clear();
        mItems.addAll(uiModels);
        notifyDataSetChanged();
    }

    @Override
    public UIModel getData(int position) {
        // Returns null instead of throwing for an out-of-range position, and the instanceof checks
        // in onBindViewHolder rely on this.
        if (!ArrayUtils.isIndexSafe(mItems, position)) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * Shows the banner image, and the whole row is its click target.
     */
    public static class ClusterBannerViewHolder extends BaseViewHolder {
        @NonNull
        final URLImageView imageView;

        ClusterBannerViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_cluster_banner, parent);

            imageView = itemView.findViewById(R.id.iv_image);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{itemView};
        }

        public void bind(@NonNull ClusterBannerUiModel item) {
            imageView.loadURL(item.image);
        }
    }

    /**
     * Holds two channel slots, each with an image and a name; all four views are click targets, so
     * either channel can be tapped.
     */
    public static class ClusterChannelsViewHolder extends BaseViewHolder {
        @NonNull
        final URLImageView imageViewChannelOne, imageViewChannelTwo;
        @NonNull
        final TextView textViewChannelOne, textViewChannelTwo;

        ClusterChannelsViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_cluster_channels, parent);

            imageViewChannelOne = itemView.findViewById(R.id.iv_channel_one);
            textViewChannelOne = itemView.findViewById(R.id.tv_channel_one);
            imageViewChannelTwo = itemView.findViewById(R.id.iv_channel_two);
            textViewChannelTwo = itemView.findViewById(R.id.tv_channel_two);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{imageViewChannelOne, textViewChannelOne, imageViewChannelTwo, textViewChannelTwo};
        }

        public void bind(@NonNull ClusterChannelsUiModel item) {
            // Slot one is filled only when the list has an entry at index 0, and its views are
            // never hidden here.
            if (ArrayUtils.isIndexSafe(item.channelUiModels, 0)) {
                ClusterChannelsUiModel.ClusterChannelUiModel channel = item.channelUiModels.get(0);
                imageViewChannelOne.loadURL(channel.image);
                textViewChannelOne.setText(channel.name);
            }

            // Slot two is set back to VISIBLE when a second channel exists, because a recycled
            // holder may have hidden it on an earlier bind. For example, a list with one channel
            // hides both slot-two views with GONE.
            if (ArrayUtils.isIndexSafe(item.channelUiModels, 1)) {
                ClusterChannelsUiModel.ClusterChannelUiModel channel = item.channelUiModels.get(1);
                imageViewChannelTwo.setVisibility(View.VISIBLE);
                textViewChannelTwo.setVisibility(View.VISIBLE);
                imageViewChannelTwo.loadURL(channel.image);
                textViewChannelTwo.setText(channel.name);
            } else {
                imageViewChannelTwo.setVisibility(View.GONE);
                textViewChannelTwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A title row that holds only text; the adapter's onBindViewHolder sets its background and top
     * padding, and it overrides neither click method.
     */
    public static class ClusterTitleViewHolder extends BaseViewHolder {
        @NonNull
        final TextView textView;

        ClusterTitleViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_cluster_title, parent);

            textView = itemView.findViewById(R.id.tv_title);
        }

        public void bind(@NonNull ClusterTitleUiModel item) {
            textView.setText(item.name);
        }
    }

    /**
     * A product tile with an image and a name; the whole row takes both clicks and long clicks.
     */
    public static class ClusterItemViewHolder extends BaseViewHolder {
        @NonNull
        final URLImageView imageView;
        @NonNull
        final TextView textView;

        ClusterItemViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_cluster_item, parent);

            imageView = itemView.findViewById(R.id.iv_image);
            textView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{itemView};
        }

        @Override
        protected View[] getLongClickableViews() {
            return new View[]{itemView};
        }

        public void bind(@NonNull ClusterItemUiModel item) {
            imageView.loadURL(item.image);
            textView.setText(item.name);
        }
    }

    /**
     * A brand tile that shows only an image; the whole row takes clicks and long clicks.
     */
    public static class ClusterBrandViewHolder extends BaseViewHolder {
        @NonNull
        final URLImageView imageView;

        ClusterBrandViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_cluster_brand, parent);

            imageView = itemView.findViewById(R.id.iv_image);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{itemView};
        }

        @Override
        protected View[] getLongClickableViews() {
            return new View[]{itemView};
        }

        public void bind(@NonNull ClusterBrandUiModel item) {
            imageView.loadURL(item.image);
        }
    }
}
