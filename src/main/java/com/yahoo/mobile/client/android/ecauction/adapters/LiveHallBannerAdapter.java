/*
 * Builds each page as a plain view in instantiateItem from mBannerItems, and uses the page's root
 * view as its key object, so isViewFromObject compares by identity and destroyItem removes that
 * same view. setBannerItems swaps the list, and because getItemPosition returns POSITION_NONE, the
 * pager then drops and rebuilds every page, so no page keeps an old banner.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecauction.core.databinding.AucItemLiveHallBannerBinding;
import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The live hall's CMS banners, one page each (image, title, subtitle); a tap reports the banner
 * and its position.
 */
public class LiveHallBannerAdapter extends PagerAdapter {

    public interface LiveHallBannerClickListener {
        void onBannerItemClicked(@NonNull LiveHallBanner banner, int position);
    }

    private final LiveHallBannerClickListener mListener;
    /**
     * The adapter's own copy; the caller's list is not kept.
     */
    private final List<LiveHallBanner> mBannerItems = new ArrayList<>();

    public LiveHallBannerAdapter(LiveHallBannerClickListener listener) {
        mListener = listener;
    }

    public void setBannerItems(@Nullable List<LiveHallBanner> bannerItems) {
        mBannerItems.clear();
        // Null clears all pages.
        if (bannerItems != null) {
            mBannerItems.addAll(bannerItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBannerItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LiveHallBanner banner = mBannerItems.get(position);
        AucItemLiveHallBannerBinding binding = AucItemLiveHallBannerBinding.inflate(
                LayoutInflater.from(container.getContext()), container, false);
        binding.ivLiveHallBg.loadUri(banner.getImageUrl());
        binding.tvLiveHallBannerTitle.setText(banner.getTitle());
        binding.tvLiveHallBannerSubtitle.setText(banner.getSubTitle());
        binding.getRoot().setOnClickListener(v -> {
            if (mListener != null) {
                // position is captured when the page is built; since every page is rebuilt after
                // the banners change, it matches the banner's index.
                mListener.onBannerItemClicked(banner, position);
            }
        });
        container.addView(binding.getRoot());
        // The root view doubles as the page key that destroyItem and isViewFromObject receive.
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Pages are rebuilt when the banners change. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
