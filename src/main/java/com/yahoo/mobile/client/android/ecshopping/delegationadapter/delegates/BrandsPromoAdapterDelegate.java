/*
 * Builds and binds a list row holding a horizontally scrolling two-row grid of brand promotions in
 * a nested RecyclerView. The holder's constructor registers two child delegates on its own
 * DelegationAdapter, keyed by layout ids, and sets up the grid layout manager, spacing decoration
 * and adapter once. Each bind toggles the watch-all text from the row model and hands the model's
 * item list to that nested adapter. The span lookup reads the same adapter's data back to decide
 * each cell's size, so the lookup and the last setData call must agree.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandPromoMainUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandsPromoUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.List;

public class BrandsPromoAdapterDelegate implements AdapterDelegate {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // The casts assume the outer adapter routes only BrandsPromoUiModel items and
        // BrandsPromoViewHolder holders here; any other pair throws ClassCastException.
        onBindViewHolder((BrandsPromoViewHolder)holder, (BrandsPromoUiModel) item);
    }

    public void onBindViewHolder(@NonNull BrandsPromoViewHolder holder, BrandsPromoUiModel messageData){
        // A null model skips binding, so a recycled holder keeps whatever it showed last.
        if (messageData != null) {
            holder.bind(messageData);
        }
    }

    @Override
    public BrandsPromoViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BrandsPromoViewHolder(parent);
    }

    public static class BrandsPromoViewHolder extends BaseViewHolder{
        /**
         * Field initializers run after the super constructor returns, so itemView is already set
         * when this lookup runs.
         */
        TextView mWatchAll = itemView.findViewById(R.id.watch_all);
        /**
         * One nested adapter per holder, reused across every bind of that holder.
         */
        final DelegationAdapter mAdapter = new DelegationAdapter();
        DynamicSpanRecyclerView mRecyclerView;

        BrandsPromoViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_brands_promotion, parent, false));
            mAdapter.addAdapterDelegate(R.layout.shp_esstore_listitem_brand_promotion_main, new BrandPromoMainAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_esstore_listitem_brand_promotion_item, new BrandPromoItemAdapterDelegate());

            mRecyclerView = itemView.findViewById(R.id.ds_brand_promo_recycler_view);
            // Two spans with horizontal orientation means the spans are rows, so the grid is two
            // cells tall and scrolls sideways.
            GridLayoutManager layoutManager = new GridLayoutManager(ECShoppingApplication.getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A BrandPromoMainUiModel takes both spans and fills a whole column; for data
                    // [main, a, b, c], main fills column 0, a and b share column 1, and c starts
                    // column 2.
                    Object item = mAdapter.getData(position);
                    return item instanceof BrandPromoMainUiModel ? 2 : 1;
                }
            });
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that changes to the adapter's contents do not change this view's
            // own size.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new DSBrandPromoItemDecoration());
        }

        public void bind(BrandsPromoUiModel data) {
            if (data == null) return;

            // TextUtils.isEmpty treats null and "" alike, so either hides the link and GONE frees
            // its space.
            mWatchAll.setVisibility(TextUtils.isEmpty(data.brandMore) ? View.GONE : View.VISIBLE);

            List<UIModel> brandPromoItemUiModels = data.brandPromoItemUiModels;
            // A null list leaves the nested adapter showing the previous row's items.
            if (brandPromoItemUiModels != null) {
                mAdapter.setData(brandPromoItemUiModels);
            }
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{mWatchAll};
        }

        @Override
        protected RecyclerView getScrollableRecyclerView() {
            // The same nested list is returned as both the scrollable and the clickable
            // RecyclerView.
            return mRecyclerView;
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            return mRecyclerView;
        }

        private static class DSBrandPromoItemDecoration extends RecyclerView.ItemDecoration {
            /**
             * 8dp is converted to pixels once per decoration instance.
             */
            private final int margin = ViewUtils.dpToPx(8);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (outRect != null) {
                    // set overwrites everything super wrote, giving every cell a right and bottom
                    // gap of margin and no left or top gap.
                    outRect.set(0, 0, margin, margin);
                }
            }
        }
    }
}
