/*
 * Builds one full-size, center-cropped image page per grid of a store module for a cycling view
 * pager, and loads each grid's image URL into its page. A single click listener supplied by the
 * caller serves every page and reads the grid and position back from the view's tags. Pages are
 * plain views, created on demand and removed without being kept when the pager drops them.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCyclePagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCycleViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.util.Collections;

/**
 * The banners of a store's brand-look module, one image page per displayable grid. Each page
 * carries its grid (R.id.shp_listitem_data) and its position among the grids
 * (R.id.shp_listitem_position) as tags for the click listener.
 */
public class ESStoreBannerLookPagerAdapter extends ECInfiniteCyclePagerAdapter<StoreTemplate.Module.Grid> {

    private final View.OnClickListener mClickListener;

    public ESStoreBannerLookPagerAdapter(@NonNull StoreTemplate.Module module,
                                         @NonNull ECInfiniteCycleViewPager viewPager,
                                         View.OnClickListener clickListener) {
        // A module without grids yields an empty list, so the pager gets no pages instead of a
        // null list.
        super(module.grids != null ? module.grids.getValidGrid() : Collections.emptyList(), viewPager);
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        StoreTemplate.Module.Grid grid = mItemList.get(position);
        URLImageView bannerView = new URLImageView(container.getContext());
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerView.setContentDescription(grid.alt);
        bannerView.setTag(R.id.shp_listitem_data, grid);
        // The position tag holds the value getCyclePosition returns, not the raw pager position
        // that picked the grid above.
        bannerView.setTag(R.id.shp_listitem_position, getCyclePosition(position));
        bannerView.setOnClickListener(mClickListener);
        bannerView.loadURL(grid.imageUrl);
        container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return bannerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Nothing is cached, so a page that comes back is rebuilt by instantiateItem and its image
        // is loaded again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
