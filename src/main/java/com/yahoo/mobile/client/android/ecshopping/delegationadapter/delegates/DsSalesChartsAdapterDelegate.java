/*
 * Shows a sales charts module: a themed header, a "watch all" link and a horizontal nested list of
 * at most eight entries. Each holder owns its own DelegationAdapter, which renders entries through
 * DsSalesChartsItemAdapterDelegate. The header theme is applied once, when the holder is built.
 * Each bind then sets the title and passes a capped slice of the model's entry list to the inner
 * adapter. The watch-all view and the inner list are exposed to the base holder for click and
 * scroll handling.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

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
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils;

/**
 * {@link AdapterDelegate} responsible for the Deals Stream sales charts module
 */
public class DsSalesChartsAdapterDelegate implements
        AdapterDelegate<DsSalesChartsUiModel, DsSalesChartsAdapterDelegate.SalesChartsViewHolder> {

    /**
     * Upper bound on entries passed to the inner list: with 12 entries only the first 8 are shown,
     * and with 5 all 5 are.
     */
    private static final int SALES_CHARTS_MAX_NUMBER = 8;

    @Override
    public void onBindViewHolder(@NonNull final SalesChartsViewHolder viewHolder,
            final DsSalesChartsUiModel uiModel) {
        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    @Override
    public SalesChartsViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new SalesChartsViewHolder(parent);
    }

    public static class SalesChartsViewHolder extends BaseViewHolder {

        private final TextView mTitle;

        private final TextView mWatchAll;

        private final RecyclerView mRecyclerView;

        private final DelegationAdapter mAdapter;

        SalesChartsViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_sales_charts,
                    parent, false));

            mTitle = itemView.findViewById(R.id.title);
            mWatchAll = itemView.findViewById(R.id.watch_all);

            // The inner adapter is created per holder, so holders never share item data. Its
            // single delegate is registered under the item layout id.
            mAdapter = new DelegationAdapter();
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_sales_charts_item,
                    new DsSalesChartsItemAdapterDelegate());

            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            // Horizontal and not reversed, so the first entry sits at the start edge.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
            mRecyclerView.setAdapter(mAdapter);

            // applyTheme runs only here, so the festival colors and background are read once per
            // holder and not on each bind.
            applyTheme();
        }

        private void applyTheme() {
            mTitle.setTextColor(FestivalUtils.getStickHeaderTextColor(itemView.getContext()));
            URLImageView title_background = itemView.findViewById(R.id.title_background);
            String stickHeaderBgUrl = FestivalUtils.getStickHeaderBgUrl(itemView.getContext());
            // The header background image is shown only for a non-empty URL. For null or "" it is
            // hidden, leaving the plain layout behind the title.
            if (!TextUtils.isEmpty(stickHeaderBgUrl)) {
                title_background.loadURL(stickHeaderBgUrl);
                title_background.setVisibility(View.VISIBLE);
            } else {
                title_background.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("ConstantConditions")
        public void bind(final DsSalesChartsUiModel model) {
            // The title comes from a string resource id carried on the model.
            mTitle.setText(model.titleStringRes);
            // pkgNum is the entry count capped at SALES_CHARTS_MAX_NUMBER. For example, 3 entries
            // give 3 and 20 give 8, so the subList end index never exceeds the list length.
            int pkgNum = Math.min(ArrayUtils.getLengthSafe(model.getSalesChartsItemUiModels()),
                    SALES_CHARTS_MAX_NUMBER);
            // subList returns a view backed by the model's list rather than a copy.
            mAdapter.setData(model.getSalesChartsItemUiModels().subList(0, pkgNum));
        }

        @Override
        protected View[] getClickableViews() {
            // Only the watch-all link is listed here; taps on entries come through the recycler
            // returned below.
            return new View[]{
                    mWatchAll,
            };
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            return mRecyclerView;
        }

        @Override
        protected RecyclerView getScrollableRecyclerView() {
            // The same inner list is reported for both clicks and scrolling.
            return mRecyclerView;
        }
    }
}
