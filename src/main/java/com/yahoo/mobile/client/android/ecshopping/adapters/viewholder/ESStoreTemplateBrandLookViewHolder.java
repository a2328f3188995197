/*
 * Shows a store template module as a banner pager that cycles through its pages on its own. The
 * constructor configures the pager once and builds one click listener. Each bind makes a new pager
 * adapter for the module, hands it that listener, and starts the carousel. A click reads the grid
 * data and position from the clicked view's tags and forwards the grid link to a listener held
 * through a weak reference.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.ESStoreBannerLookPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCycleViewPager;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.lang.ref.WeakReference;

public class ESStoreTemplateBrandLookViewHolder extends RecyclerView.ViewHolder {

    private ECInfiniteCycleViewPager bannerViewPager;
    private ESStoreBannerLookPagerAdapter bannerPagerAdapter;

    private View.OnClickListener mBannerClickListener;

    public ESStoreTemplateBrandLookViewHolder(View itemView, WeakReference<ESStorePromotionListAdapter
            .OnStoreBrandLookClickListener> listener) {
        super(itemView);

        bannerViewPager = itemView.findViewById(R.id.store_promo_banner_view_pager);
        bannerViewPager.enableSelectionIndicator(true);
        bannerViewPager.enableIndicatorMask(false);
        bannerViewPager.setIndicatorYOffset(ViewUtils.dpToPx(8));
        bannerViewPager.enableTopMask(false);
        bannerViewPager.enableCarousel(true);

        mBannerClickListener = v -> {
            // The clicked view must carry a Grid under shp_listitem_data and an Integer under
            // shp_listitem_position; unboxing a missing position tag throws NullPointerException.
            StoreTemplate.Module.Grid grid = (StoreTemplate.Module.Grid) v.getTag(R.id.shp_listitem_data);
            int position = (int) v.getTag(R.id.shp_listitem_position);
            // If the weak reference has been cleared, the click is ignored.
            if (listener != null && listener.get() != null) {
                listener.get().onStoreBrandLookClick(grid.link, position);
            }
        };
    }

    public void bindViewHolder(StoreTemplate.Module module) {

        bannerPagerAdapter = new ESStoreBannerLookPagerAdapter(module, bannerViewPager, mBannerClickListener);

        // A limit of page count minus one keeps every page alive off screen, so 4 pages give a
        // limit of 3.
        bannerViewPager.setOffscreenPageLimit(bannerPagerAdapter.getCount() - 1);
        bannerViewPager.setAdapter(bannerPagerAdapter);
        // The carousel starts only after the new adapter is attached, so it cycles through this
        // module's pages.
        bannerViewPager.startCarousel();
    }
}
