/*
 * Shows a flagship store module: a themed header, a "watch all" link and a horizontal list. The
 * list can hold store cards and a watch-more entry. Each holder builds its own DelegationAdapter
 * with one delegate per layout id and leaves the choice of delegate per element to that adapter.
 * An item decoration spaces the cards apart. Bind passes the model's whole item list to the inner
 * adapter, and the header theme is applied once at construction.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsFlagshipUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils;

/**
 * {@link AdapterDelegate} responsible for the Deals Stream flagship store module.
 */
public class FlagshipAdapterDelegate implements
        AdapterDelegate<DsFlagshipUiModel, FlagshipAdapterDelegate.FlagshipStoreViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final FlagshipStoreViewHolder viewHolder,
            final DsFlagshipUiModel uiModel) {
        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    @Override
    public FlagshipStoreViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new FlagshipStoreViewHolder(parent);
    }

    public static class FlagshipStoreViewHolder extends BaseViewHolder {

        TextView mWatchAll;

        RecyclerView mRecyclerView;

        DelegationAdapter mAdapter;

        FlagshipStoreViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_flagship_store,
                    parent, false));

            // The parent's context is reused for the layout manager and the spacing decoration.
            final Context context = parent.getContext();

            mWatchAll = itemView.findViewById(R.id.watch_all);
            mAdapter = new DelegationAdapter();
            // Two delegates are registered, so the list handed in by bind may mix store items and
            // a watch-more entry.
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_flagship_store_item,
                    new FlagshipItemAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_watch_more,
                    new WatchMoreAdapterDelegate());
            mRecyclerView = itemView.findViewById(R.id.rv_flagship_store);
            // Declares that the list's own size does not depend on its contents, which lets
            // RecyclerView skip a relayout of itself when items change.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Adds a left gap before each card after the first; see FlagshipStoreItemDecoration.
            mRecyclerView.addItemDecoration(new FlagshipStoreItemDecoration(context));
            mRecyclerView.setAdapter(mAdapter);

            // Runs only at construction, so the header color and background are read once per
            // holder rather than on each bind.
            applyTheme();
        }

        private void applyTheme() {
            TextView title = itemView.findViewById(R.id.title);
            title.setTextColor(FestivalUtils.getStickHeaderTextColor(itemView.getContext()));
            URLImageView title_background = itemView.findViewById(R.id.title_background);
            String stickHeaderBgUrl = FestivalUtils.getStickHeaderBgUrl(itemView.getContext());
            // The background image appears only for a non-empty URL and is hidden otherwise.
            if (!TextUtils.isEmpty(stickHeaderBgUrl)) {
                title_background.loadURL(stickHeaderBgUrl);
                title_background.setVisibility(View.VISIBLE);
            } else {
                title_background.setVisibility(View.GONE);
            }
        }

        public void bind(final DsFlagshipUiModel model) {
            // The full list goes to the adapter with no cap, unlike the sales charts module.
            mAdapter.setData(model.getFlagShipItemUiModels());
        }

        @Override
        protected View[] getClickableViews() {
            // Only the watch-all link is listed; taps on cards come through the recycler returned
            // below.
            return new View[]{
                    mWatchAll,
            };
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            return mRecyclerView;
        }
    }


    /**
     * Adds horizontal spacing between cards: the first card sits flush with the start, and every
     * later card gets mSpace on its left.
     */
    public static class FlagshipStoreItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        FlagshipStoreItemDecoration(final Context context) {
            // The spacing is read once from dimens, already in pixels.
            mSpace = context.getResources().getDimensionPixelSize(R.dimen.shp_ds_item_spacing);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                final RecyclerView.State state) {

            // For positions 0, 1, 2 the left offsets are 0, mSpace, mSpace. A view with no adapter
            // position yields RecyclerView.NO_POSITION (-1), which also gets no offset.
            final int itemPosition = parent.getChildAdapterPosition(view);

            if (itemPosition > 0) {
                outRect.left = mSpace;
            }
        }
    }
}
