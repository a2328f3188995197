/*
 * Creates and binds a list row that combines a looping banner pager, a paged grid of channel
 * entries and an optional background image. The delegate keeps the fragment event adapter of the
 * most recently created view holder, so fragment hide, show and log-screen events go only to that
 * holder. Hiding the fragment stops the banner carousel, and showing it moves the banner one page
 * forward. Clicks on entries inside the channel pager come back through the holder, which passes
 * them to the OnActionListener together with the channel pager's current page. Each bind fills the
 * banner first, then the channel entries, then the background.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.adapters.BannerPromotionPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.ChannelEntryPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.ViewHolderLifeDelegate;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCycleViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.DiscoveryStreamContentFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannerChannelEntryUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannerPromotionItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MatrixUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.List;

public class BannerChannelEntryAdapterDelegate implements AdapterDelegate,
        FragmentEventAdapterDelegate {

    private BannerPromotionPagerAdapter.OnBannerClickListener mOnBannerClickListener;
    private OnActionListener mOnActionListener;
    /**
     * Replaced on every onCreateViewHolder, so only the last created holder receives fragment
     * events. It stays null until the first holder exists, and until then both forwarding methods
     * do nothing.
     */
    private FragmentEventAdapter mFragmentEventAdapter;
    /**
     * Handed to each holder, which passes it on to every banner pager adapter it builds.
     */
    private ECFragment mFragment;

    public BannerChannelEntryAdapterDelegate(
            BannerPromotionPagerAdapter.OnBannerClickListener onBannerClickListener,
            OnActionListener onActionListener,
            DiscoveryStreamContentFragment fragment) {
        mOnBannerClickListener = onBannerClickListener;
        mOnActionListener = onActionListener;
        mFragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, UIModel model) {
        // Unchecked casts: a holder or model of another type throws ClassCastException.
        onBindViewHolder((BannerChannelEntryViewHolder) viewHolder, (BannerChannelEntryUiModel) model);
    }

    public void onBindViewHolder(@NonNull BannerChannelEntryViewHolder viewHolder, BannerChannelEntryUiModel model) {
        // A null model is skipped, so the holder keeps whatever it showed before.
        if (model != null) {
            viewHolder.bind(model);
        }
    }

    @Override
    public BannerChannelEntryViewHolder onCreateViewHolder(ViewGroup parent) {
        BannerChannelEntryViewHolder viewHolder = new BannerChannelEntryViewHolder(parent, mOnBannerClickListener, mOnActionListener, mFragment);
        // getFragmentEventAdapter builds a new adapter on each call, and that adapter is tied to
        // this holder.
        mFragmentEventAdapter = viewHolder.getFragmentEventAdapter();
        return viewHolder;
    }

    @Override
    public void onFragmentHiddenChange(boolean hidden) {
        if (mFragmentEventAdapter != null) {
            mFragmentEventAdapter.onFragmentHiddenChange(hidden);
        }
    }

    @Override
    public void onFragmentLogScreen() {
        if (mFragmentEventAdapter != null) {
            mFragmentEventAdapter.onFragmentLogScreen();
        }
    }

    public interface OnActionListener {
        /**
         * pagePos is the channel pager's page at the moment of the click, not the item's index
         * within that page.
         */
        void onChannelEntryItemClicked(ChannelEntryPageItemAdapterDelegate.ChannelEntryPageItemViewHolder viewHolder, int pagePos);
    }


    public static class BannerChannelEntryViewHolder extends BaseViewHolder
            implements ViewHolderLifeDelegate,
            OnClickViewHolderListener<ChannelEntryPageItemAdapterDelegate.ChannelEntryPageItemViewHolder> {

        ECInfiniteCycleViewPager bannerViewPager;
        ECViewPager channelEntryViewPager;
        ViewGroup channelEntryContainer; // container for channelEntryViewPager & adjust its height
        URLImageView background;

        PagerAdapter channelEntryPagerAdapter;
        BannerPromotionPagerAdapter.OnBannerClickListener onBannerClickListener;
        BannerPromotionPagerAdapter bannerPagerAdapter;
        OnActionListener onActionListener;
        ECFragment fragment;

        BannerChannelEntryViewHolder(
                ViewGroup parent,
                BannerPromotionPagerAdapter.OnBannerClickListener onBannerClickListener,
                OnActionListener onActionListener,
                ECFragment fragment) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_deals_banner_channel_entry, parent, false));

            // initialize banner
            bannerViewPager = itemView.findViewById(R.id.banner_view_pager);
            // The carousel must stay enabled here, because setBannerCarouselState does nothing
            // when isCarouselEnabled is false.
            bannerViewPager.enableSelectionIndicator(true);
            bannerViewPager.enableIndicatorMask(false);
            bannerViewPager.setIndicatorYOffset(ViewUtils.dpToPx(4));
            bannerViewPager.enableTopMask(false);
            bannerViewPager.enableCarousel(true);
            bannerViewPager.setPageMargin(ViewUtils.dpToPx(8));

            this.onBannerClickListener = onBannerClickListener;

            // initialize channel entry
            channelEntryContainer = itemView.findViewById(R.id.channel_entry_container);
            channelEntryViewPager = itemView.findViewById(R.id.channel_entry_view_pager);
            channelEntryViewPager.enableIndicatorMask(false);
            channelEntryViewPager.setIndicatorYOffset(ViewUtils.dpToPx(6));
            // Logs a swipe event each time the channel pager reports a selected page.
            channelEntryViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // for instrumentation
                    YI13NTracker.logEvent("dailydeals_shortcut_swipe");
                }
            });
            this.onActionListener = onActionListener;
            this.fragment = fragment;

            background = itemView.findViewById(R.id.background);
            // Android applies setImageMatrix only under the MATRIX scale type, so without this
            // line alignImageToBottom would have no visible effect.
            background.setScaleType(ImageView.ScaleType.MATRIX);

        }

        // scales the bitmap so that its bottom edge lines up with the view's bottom
        static void alignImageToBottom(ImageView view, Bitmap bitmap) {
            view.setImageMatrix(MatrixUtils.bottomAlignScale(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(),
                    view.getHeight()));
        }

        private void bindBackground(String  imgUrl) {
            if (!TextUtils.isEmpty(imgUrl)) {
                // The listener is set before loadURL so it is already in place when loading
                // starts.
                background.setImageLoaderListener(BannerChannelEntryViewHolder::alignImageToBottom); // adjust scale
                background.loadURL(imgUrl);
                background.setVisibility(View.VISIBLE);
            } else {
                // A null or empty URL hides the background, because TextUtils.isEmpty treats null
                // as empty.
                background.setVisibility(View.GONE);
            }

        }
        /**
         * An empty list hides the banner. Otherwise every bind builds a new adapter and restarts
         * the carousel.
         */
        private void bindBanner(List<BannerPromotionItemUiModel> itemModels) {
            if (ArrayUtils.isEmpty(itemModels)) {
                bannerViewPager.setVisibility(View.GONE);
            } else {
                bannerViewPager.setVisibility(View.VISIBLE);
                bannerPagerAdapter = new BannerPromotionPagerAdapter(itemModels, bannerViewPager, onBannerClickListener, fragment);
                bannerViewPager.setAdapter(bannerPagerAdapter);
                bannerViewPager.startCarousel();
            }
        }

        private void bindChannelEntry(List<ChannelEntryItemUiModel> itemModels) {
            if (ArrayUtils.isEmpty(itemModels)) {
                channelEntryContainer.setVisibility(View.GONE);
            } else {
                channelEntryContainer.setVisibility(View.VISIBLE);

                Resources resources = itemView.getResources();
                ViewGroup.LayoutParams containerParams = channelEntryContainer.getLayoutParams();
                FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) channelEntryViewPager.getLayoutParams();

                // adjust height and gravity by item amount
                if (ArrayUtils.getLengthSafe(itemModels) > 10) {
                    containerParams.height = resources.getDimensionPixelSize(R.dimen.shp_dailydeals_list_item_channel_entry_two_row_height);
                    pagerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    pagerParams.gravity = Gravity.TOP;
                    channelEntryViewPager.enableSelectionIndicator(true);

                } else if (ArrayUtils.getLengthSafe(itemModels) <= 5) {
                    containerParams.height = resources.getDimensionPixelSize(R.dimen.shp_dailydeals_list_item_channel_entry_one_row_height);
                    pagerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    pagerParams.gravity = Gravity.CENTER_VERTICAL;
                    channelEntryViewPager.enableSelectionIndicator(false);

                } else {
                    containerParams.height = resources.getDimensionPixelSize(R.dimen.shp_dailydeals_list_item_channel_entry_two_row_height);
                    pagerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    pagerParams.gravity = Gravity.CENTER_VERTICAL;
                    channelEntryViewPager.enableSelectionIndicator(false);
                }

                // initialize pager adapter
                channelEntryPagerAdapter = new ChannelEntryPagerAdapter(ArrayUtils.partition(itemModels, 10), this);
                channelEntryViewPager.setAdapter(channelEntryPagerAdapter);
            }

        }

        /**
         * Does nothing unless the pager exists, its carousel is enabled and it has an adapter.
         * With running true it jumps one page forward without animation and does not call
         * startCarousel; with false it calls stopCarousel.
         */
        private void setBannerCarouselState(boolean running) {
            if (bannerViewPager != null && bannerViewPager.isCarouselEnabled() && bannerViewPager.getAdapter() != null) {
                if (running) {
                    // move to the next page, wrapping around the ends of the cycle
                    int totalCount = bannerViewPager.getAdapter().getCount();
                    if (totalCount < 2) {
                        return;
                    }

                    // The first and last positions are never chosen. With 5 pages, page 2 goes to
                    // 3, page 3 to 1 (because 4 is the last position) and page 4 to 3 (because 0
                    // wraps to totalCount minus 2). Counts below 2 have already returned.
                    int nextItem = (bannerViewPager.getCurrentItem() + 1) % totalCount;
                    if (nextItem == totalCount - 1) {
                        nextItem = 1;
                    } else if (nextItem == 0) {
                        nextItem = totalCount - 2;
                    }

                    bannerViewPager.setCurrentItem(nextItem, false);
                }

                if (!running) {
                    bannerViewPager.stopCarousel();
                }
            }
        }

        /**
         * A null model is ignored. Each part hides its own view when its data is empty.
         */
        public void bind(BannerChannelEntryUiModel model) {
            if (model == null) {
                return;
            }

            bindBanner(model.getBannerPromotionItemUiModels());
            bindChannelEntry(model.getChannelEntryItemUiModels());
            bindBackground(model.getBackgroundImageUrl());
        }

        @Override
        protected FragmentEventAdapter getFragmentEventAdapter() {
            return new FragmentEventAdapter() {

                @Override
                public void onFragmentHiddenChange(boolean hidden) {
                    // Hiding stops the carousel; showing moves it one page forward.
                    setBannerCarouselState(!hidden);
                }

                @Override
                public void onFragmentLogScreen() {
                    sendBannerPromotionInstrumentation();
                }
            };
        }

        @Override
        public void onViewHolderAttachedToWindow() {
        }

        @Override
        public void onViewHolderDetachedFromWindow() {
        }

        @Override
        public void onViewHolderRecycled() {
            // Stops the carousel, so a recycled holder's banner stops cycling.
            setBannerCarouselState(false);
        }

        void sendBannerPromotionInstrumentation() {
            // for instrumentation
            if (bannerPagerAdapter != null && bannerViewPager != null) {
                // Calls the banner adapter's page-selected handling again for the page on screen,
                // so that its instrumentation runs. Before the first non-empty banner bind,
                // bannerPagerAdapter is null and nothing is sent.
                bannerPagerAdapter.onPageSelected(bannerViewPager.getCurrentItem());
            }
        }

        @Override
        public void onViewHolderClicked(ChannelEntryPageItemAdapterDelegate.ChannelEntryPageItemViewHolder viewHolder, int pos) {
            if (onActionListener != null) {
                // The incoming pos is ignored; the channel pager's current page is passed instead.
                onActionListener.onChannelEntryItemClicked(viewHolder, channelEntryViewPager.getCurrentItem());
            }
        }
    }
}
