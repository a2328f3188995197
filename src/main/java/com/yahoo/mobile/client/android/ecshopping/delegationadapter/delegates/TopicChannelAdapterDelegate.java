/*
 * Renders one topic-channel row: a title, a watch-all view shown only when a URL is present, a
 * paged banner strip and a nested six-span grid of product cards. The outer delegate only builds
 * and binds TopicChannelViewHolder, handing each holder the banner click listener it was given.
 * Each holder builds its own inner DelegationAdapter with the three- and two-column delegates
 * keyed by their layout ids, and the grid's span lookup and ProductItemDecoration both read those
 * same ids to size and pad cells. The holder's bind builds a new banner adapter on every call but
 * reuses the inner grid adapter.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.TopicChannelBannerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class TopicChannelAdapterDelegate implements AdapterDelegate<TopicChannelUiModel, TopicChannelAdapterDelegate.TopicChannelViewHolder> {

    /**
     * Shared by every holder this delegate creates; each holder passes it to the new banner
     * adapter it builds in bind.
     */
    private TopicChannelBannerAdapter.OnBannerClickListener mOnBannerClickListener;

    public TopicChannelAdapterDelegate(TopicChannelBannerAdapter.OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicChannelViewHolder holder, TopicChannelUiModel item) {
        // A null item leaves a recycled holder showing what it was last bound to; a non-null item
        // without banners is handled in bind by hiding the row.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public TopicChannelViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TopicChannelViewHolder(parent, mOnBannerClickListener);
    }

    public static class TopicChannelViewHolder extends BaseViewHolder {

        /**
         * Bottom padding put under the banner when it has more than one page; static so the
         * dimension is read from resources once and shared by all holders.
         */
        static int sBannerPaddingBottom;
        TextView mChannelTitle;
        TextView mChannelWatchAll;
        ECViewPager mBanner;
        TopicChannelBannerAdapter mBannerAdapter;
        TopicChannelBannerAdapter.OnBannerClickListener mBannerClickListener;
        DelegationAdapter mAdapter;
        RecyclerView mRecyclerView;

        public TopicChannelViewHolder(ViewGroup parent, TopicChannelBannerAdapter.OnBannerClickListener onBannerClickListener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_topic_channel, parent, false));
            // Zero doubles as "not loaded yet", so the first holder created fills the cache.
            if (sBannerPaddingBottom == 0) {
                sBannerPaddingBottom = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.shp_ds_topic_channel_banner_padding_bottom);
            }
            mChannelTitle = itemView.findViewById(R.id.title);
            mChannelWatchAll = itemView.findViewById(R.id.channel_watch_all);
            mBanner = itemView.findViewById(R.id.channel_banner);
            // Indicator settings are made once per holder here and are not changed again in bind.
            mBanner.setIndicatorYOffset(0);
            mBanner.enableSelectionIndicator(true);
            mBanner.enableIndicatorMask(false);

            mBannerClickListener = onBannerClickListener;

            // Each holder owns a separate inner adapter; delegates are registered under their
            // layout ids, which then act as the view types that the span lookup and the item
            // decoration compare against.
            mAdapter = new DelegationAdapter();
            mAdapter.addAdapterDelegate(R.layout.shp_item_deals_topic_channel_item_3columns, new TopicChannelItemThreeProductsAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_item_deals_topic_channel_item_2columns, new TopicChannelItemTwoProductsAdapterDelegate());

            // Six is the smallest count that both 2 and 3 divide, so a three-column card spans 6 /
            // 3 = 2 and a two-column card spans 6 / 2 = 3.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 6);//6 column for 2 and 3 column layout
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = mAdapter.getItemViewType(position);
                    if (viewType == R.layout.shp_item_deals_topic_channel_item_3columns) {
                        return 2;//3 items per row
                    } else if (viewType == R.layout.shp_item_deals_topic_channel_item_2columns) {
                        return 3;//2 items per row
                    }
                    return 0;
                }
            });

            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mRecyclerView.addItemDecoration(new ProductItemDecoration());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        public void bind(TopicChannelUiModel item) {

            // A missing or empty banner list hides the whole row, so the title and product grid
            // are never shown without a banner.
            if (item == null || ArrayUtils.isEmpty(item.banners)) {
                itemView.setVisibility(View.GONE);
                return;//nothing is bound without banners
            }
            itemView.setVisibility(View.VISIBLE);

            mChannelTitle.setText(item.channelTitle);
            mChannelWatchAll.setVisibility(TextUtils.isEmpty(item.channelWatchAllUrl) ? View.GONE : View.VISIBLE);

            // The page margin comes from the first banner's layout type only; the list is known to
            // be non-empty at this point.
            mBanner.setPageMargin(item.banners.get(0).layoutType.pageMargin);
            // Bottom padding is added only when there is more than one page: two banners give
            // sBannerPaddingBottom, a single banner gives 0.
            mBanner.setPadding(mBanner.getPaddingLeft(), mBanner.getPaddingTop(), mBanner.getPaddingRight(), ArrayUtils.getLengthSafe(item.banners) > 1 ? sBannerPaddingBottom : 0);

            // The pager is given a new adapter on every bind, holding only this item's banners and
            // the listener passed in at construction.
            mBannerAdapter = new TopicChannelBannerAdapter(mBannerClickListener);
            mBannerAdapter.setData(item.banners);
            mBanner.setAdapter(mBannerAdapter);

            // The inner grid reuses the holder's adapter; each item picks its delegate, and so its
            // span size, by view type.
            mAdapter.setData(item.items);
        }

        @Override
        protected View[] getClickableViews() {
            // The banner and the watch-all view are reported as clickable; the product grid is
            // reported separately through getClickableRecyclerView.
            return new View[]{mBanner, mChannelWatchAll};
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            return mRecyclerView;
        }
    }

    /**
     * Pads grid cells by view type: both layouts get the same left and right padding, and
     * two-column cells in the top row also get a 12dp bottom margin.
     */
    private static class ProductItemDecoration extends RecyclerView.ItemDecoration {

        //same left/right padding for the 2 and 3 column layouts
        final int leftRightPadding = ECShoppingApplication.getContext().getResources().getDimensionPixelSize(R.dimen.shp_ds_topic_channel_item_left_right_padding);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Relies on the recycler using a GridLayoutManager, which the holder constructor sets.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int viewType = layoutManager.getItemViewType(view);
            int position = layoutManager.getPosition(view);
            int spanPerRow = layoutManager.getSpanCount();
            if (viewType == R.layout.shp_item_deals_topic_channel_item_3columns) {

                outRect.left = leftRightPadding;
                outRect.right = leftRightPadding;

            } else if (viewType == R.layout.shp_item_deals_topic_channel_item_2columns) {

                outRect.left = leftRightPadding;
                outRect.right = leftRightPadding;

                // With six spans, position * 3 / 6 is 0 only for positions 0 and 1 (0/6, 3/6) and
                // is 1 for position 2 (6/6), so just the first two cells get the bottom margin.
                if ((position * 3) / spanPerRow == 0) {//first row
                    //for 2 column layout, bottom margin will be 12dp
                    outRect.bottom = ViewUtils.dpToPx(12f);
                }
            }
        }
    }
}
