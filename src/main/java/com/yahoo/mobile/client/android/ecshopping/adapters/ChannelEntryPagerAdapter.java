/*
 * Shows pages of channel entries in a pager, where each page is itself a list of entries. Every
 * page is a non-scrolling five-column RecyclerView grid with its own DelegationAdapter. The single
 * click listener passed in is attached to every page's adapter for its entry view holders. The
 * page view also serves as the pager's key object.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ChannelEntryPageItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ChannelEntryPageItemAdapterDelegate.ChannelEntryPageItemViewHolder;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class ChannelEntryPagerAdapter extends PagerAdapter {
    private List<List<ChannelEntryItemUiModel>> pages;
    private OnClickViewHolderListener<ChannelEntryPageItemViewHolder> onPageItemClickListener;

    public ChannelEntryPagerAdapter(List<List<ChannelEntryItemUiModel>> pages,
                                    OnClickViewHolderListener<ChannelEntryPageItemViewHolder> onPageItemClickListener) {
        this.pages = pages;
        this.onPageItemClickListener = onPageItemClickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the size of the outer list as returned by getLengthSafe.
        return ArrayUtils.getLengthSafe(pages);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //inflate page layout
        View pagerRecyclerView = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.shp_listitem_deals_channel_entry_page, container, false);

        // A new adapter is built for each page, so each grid holds only that page's entries from
        // pages.get(position).
        DelegationAdapter pageItemAdapter = new DelegationAdapter();
        pageItemAdapter.addAdapterDelegate(
                R.layout.shp_listitem_deals_channel_entry_page_item,
                new ChannelEntryPageItemAdapterDelegate());
        pageItemAdapter.setOnClickListener(ChannelEntryPageItemViewHolder.class, onPageItemClickListener);
        pageItemAdapter.setData(pages.get(position));

        //setup recycler view
        RecyclerView pageRecyclerView = (RecyclerView) pagerRecyclerView;
        // The inflated root is cast to RecyclerView, so the page layout must have one as its root.
        // Nested scrolling is turned off so the grid does not pass scrolls on to an enclosing
        // scrolling parent.
        pageRecyclerView.setNestedScrollingEnabled(false);
        // Declares that the grid's size does not change as its adapter contents change.
        pageRecyclerView.setHasFixedSize(true);
        // Five columns per row; a page with more than five entries wraps onto further rows.
        pageRecyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 5));
        pageRecyclerView.setAdapter(pageItemAdapter);

        // The view was inflated without being attached, so it is added here; destroyItem removes
        // it again.
        container.addView(pagerRecyclerView);

        return pagerRecyclerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
