/*
 * Renders a channel entry row: an optional background image behind a four-column grid of entry
 * tiles held in a nested RecyclerView. Each holder builds its own DelegationAdapter for the tiles
 * and sizes both the grid and the background from the screen width. On bind, the background URL
 * decides whether the background shows, and the tile list goes to the inner adapter.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class MyAccountChannelEntryAdapterDelegate implements
        AdapterDelegate<ChannelEntryUiModel, MyAccountChannelEntryAdapterDelegate.ChannelEntryViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ChannelEntryViewHolder holder, ChannelEntryUiModel data) {
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public ChannelEntryViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChannelEntryViewHolder(parent);
    }


    public static class ChannelEntryViewHolder extends BaseViewHolder {

        /**
         * A per-holder inner adapter, created once in the constructor; later binds only change its
         * data.
         */
        final DelegationAdapter mAdapter;
        final RecyclerView mRecyclerView;
        final URLImageView mChannelEntryBackground;

        public ChannelEntryViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_myaccount_channel_entry, parent, false));

            mAdapter = new DelegationAdapter();
            // Registered under the same layout id that MyAccountChannelEntryItemAdapterDelegate
            // inflates for each tile.
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_myaccount_channel_entry_item, new MyAccountChannelEntryItemAdapterDelegate());

            itemView.setBackgroundResource(StyledAttrsKt.getStyledAttrs(itemView.getContext()).getColorRes(R.attr.shpBackgroundLevel2));

            mRecyclerView = itemView.findViewById(R.id.rv_channel_entry);
            // Nested scrolling is off so the inner grid does not take part in nested scrolling
            // with the outer list.
            mRecyclerView.setNestedScrollingEnabled(false);
            // Four spans put four tiles across each row. Each tile sets its own width to a quarter
            // of the screen, so one row spans the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);

            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // The height is the screen width integer-divided by five; for example, a 1080 px wide
            // screen gives 216 px. The background below gets the same value so the two heights
            // match.
            params.height = ViewUtils.getScreenWidth() / 5;
            mRecyclerView.setLayoutParams(params);

            mChannelEntryBackground = itemView.findViewById(R.id.bg_channel_entry);
            params = mChannelEntryBackground.getLayoutParams();
            params.height = ViewUtils.getScreenWidth() / 5;
            mChannelEntryBackground.setLayoutParams(params);
        }

        public void bind(ChannelEntryUiModel uiModel) {
            if (uiModel == null) {
                return;
            }

            if (!TextUtils.isEmpty(uiModel.backgroundImageUrl)) {
                mChannelEntryBackground.loadURL(uiModel.backgroundImageUrl);
                mChannelEntryBackground.setVisibility(View.VISIBLE);
            } else {
                mChannelEntryBackground.setVisibility(View.GONE);
            }

            // The grid is made visible again on every bind, whatever state the recycled holder was
            // left in.
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setData(uiModel.channelEntryItemUiModels);
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            return mRecyclerView;
        }
    }

}
