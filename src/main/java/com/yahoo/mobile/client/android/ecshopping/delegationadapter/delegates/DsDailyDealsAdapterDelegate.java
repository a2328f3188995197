/*
 * Builds a row with a horizontally scrolling list of daily deals. Each holder owns a nested
 * DelegationAdapter that has two child delegates, one for deal cells and one for a watch-more
 * cell, each keyed by its layout id. The list is set up once in the constructor. bind passes the
 * model's deals list to the nested adapter, and a decoration adds a gap before every cell except
 * the first.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsDailyDealsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class DsDailyDealsAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // The casts assume only DsDailyDealsUiModel items and DsDailyDealsViewHolder holders are
        // routed here.
        onBindViewHolder((DsDailyDealsViewHolder) holder, (DsDailyDealsUiModel) item);
    }

    public void onBindViewHolder(@NonNull DsDailyDealsViewHolder holder, DsDailyDealsUiModel itemData) {
        if (itemData != null) {
            holder.bind(itemData);
        }
    }

    @Override
    public DsDailyDealsViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DsDailyDealsViewHolder(parent);
    }

    public static class DsDailyDealsViewHolder extends BaseViewHolder {
        RecyclerView mRecyclerView;
        DelegationAdapter mAdapter;

        DsDailyDealsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_daily_deals, parent, false));

            // The parent's context is used both for the layout manager and to resolve the spacing
            // dimension.
            Context context = parent.getContext();
            mAdapter = new DelegationAdapter();
            // This key is the same layout that DailyDealsItemViewHolder inflates.
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_product_grid_stick, new DailyDealsItemAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_watch_more, new WatchMoreAdapterDelegate());
            mRecyclerView = itemView.findViewById(R.id.rv_daily_deals);
            mRecyclerView.setHasFixedSize(true);
            // With reverseLayout false, the first deal sits at the start edge and the list scrolls
            // sideways.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(new DsDealsItemDecoration(context));
            mRecyclerView.setAdapter(mAdapter);
        }

        public void bind(DsDailyDealsUiModel data){
            // Each bind passes the model's full deals list to the nested adapter.
            mAdapter.setData(data.getDealsItemUiModels());
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            // The nested list is reported so item taps inside it can be handled.
            return mRecyclerView;
        }
    }

    public static class DsDealsItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel size resolved once from shp_ds_item_spacing when the holder builds the decoration.
         */
        private int mSpace;

        DsDealsItemDecoration(Context context) {
            mSpace = context.getResources().getDimensionPixelSize(R.dimen.shp_ds_item_spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first cell (position 0) and views with no adapter position (-1) get no offset.
            // Every later cell gets mSpace on its left, so three cells get two gaps. RecyclerView
            // clears the rect before each call, so the other sides stay zero.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = mSpace;
            }
        }
    }
}
