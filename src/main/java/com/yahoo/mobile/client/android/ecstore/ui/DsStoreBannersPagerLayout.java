/*
 * Runs a ViewPager carousel of promoted store banners that moves to the next page every four
 * seconds while the view is attached and at least two banners are loaded. A Handler posts a
 * runnable that advances the page with wrap-around and then posts itself again, so one pending
 * post keeps the cycle going until stopStoreBannerAutoSliding removes it. A user drag pauses the
 * cycle and the return to idle restarts it, tracked by a temporary-stop flag. onPageSelected keeps
 * the current index in step with the pager and logs a display event for each selected banner.
 * setupDsBanners loads a new list, selects a page with the listener detached and starts the cycle.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.OnDiscoveryStoreBannerClickListener;
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanner;
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DsStoreBannersPagerLayout extends FrameLayout
        implements ViewPager.OnPageChangeListener {

    /**
     * Four seconds, in milliseconds, between automatic page changes.
     */
    private static final long AUTO_SLIDING_DELAY_TIME = TimeUnit.SECONDS.toMillis(4);

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * sliding runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Advancing and then rescheduling keeps a single chain of posts alive; nothing else needs to
     * repost once the first post is made.
     */
    private final Runnable mSlidingRunnable = new Runnable() {
        @Override
        public void run() {
            slidingBanner();
            scheduleNextAutoSliding();
        }
    };

    private final StoViewPager mViewPager;
    private final StoreBannersPagerAdapter mAdapter;
    /**
     * The last list handed to setupDsBanners, kept for an identity check against the next call;
     * the adapter holds its own copy of the entries.
     */
    @Nullable
    private List<PromoteStoreBanner> mStoreBanners;

    /**
     * Index of the page the carousel treats as current; slidingBanner advances it and
     * onPageSelected overwrites it.
     */
    private int mCurBannerIndex = 0;
    /**
     * True from the start of a user drag until the pager returns to idle; it both blocks
     * slidingBanner and marks that the cycle must be restarted.
     */
    private boolean mTempStopAutoSliding;

    public DsStoreBannersPagerLayout(@NonNull final Context context) {
        this(context, null);
    }

    public DsStoreBannersPagerLayout(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsStoreBannersPagerLayout(@NonNull final Context context, @Nullable AttributeSet attrs,
            @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_ds_store_banners_pager_layout, this);

        mViewPager = (StoViewPager) findViewById(R.id.ds_banner_view_pager);
        // Registered here and, in setupDsBanners, removed and re-added around a programmatic page
        // change.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.enableSelectionIndicator(true);
        mAdapter = new StoreBannersPagerAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Each call adds one more delayed post without cancelling earlier ones, so callers that need a
     * single pending post call stopStoreBannerAutoSliding first.
     */
    private void scheduleNextAutoSliding() {
        mHandler.postDelayed(mSlidingRunnable, AUTO_SLIDING_DELAY_TIME);
    }

    private void slidingBanner() {
        if (mViewPager == null || mAdapter == null) {
            return;
        }
        // While detached or during a drag the page stays put; the runnable still reposts itself,
        // and the cycle is stopped by onDetachedFromWindow or the drag handling.
        if (!ViewCompat.isAttachedToWindow(this) || mTempStopAutoSliding) {
            return;
        }

        // Wrap-around example: with 3 banners index 2 is at least 2, so it returns to 0; with no
        // banners count minus one is -1, so the index stays 0.
        if (mCurBannerIndex >= mAdapter.getCount() - 1) {
            mCurBannerIndex = 0;
        } else {
            mCurBannerIndex++;
        }
        // This selection reaches onPageSelected, which logs the display event for the new page.
        mViewPager.setCurrentItem(mCurBannerIndex);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // startStoreBannerAutoSliding itself returns early with fewer than two banners, so
        // attaching an empty carousel posts nothing.
        startStoreBannerAutoSliding();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending posts before detaching stops the chain from running while the view
        // is off screen.
        stopStoreBannerAutoSliding();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(final int i, final float v,
            final int i2) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // The flag makes only the first dragging state stop the cycle; settling states in between
        // are ignored, and idle after a drag restarts it with a fresh four-second delay.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && !mTempStopAutoSliding) {
            stopStoreBannerAutoSliding();
            mTempStopAutoSliding = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE && mTempStopAutoSliding) {
            startStoreBannerAutoSliding();
            mTempStopAutoSliding = false;
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // update current index when page selected by user touch
        if (position != mCurBannerIndex) {
            mCurBannerIndex = position;
        }

        // send banner display flurry event when a banner has been selected
        if (mAdapter != null
                && mAdapter.mStoreBanners != null
                && position < mAdapter.mStoreBanners.size()) {
            final String targetName = mAdapter.mStoreBanners.get(position).getBannerTitle();
            final String linkName = mAdapter.mStoreBanners.get(position).getPromoteUri();
            FlurryTracker.logFlurryEvent("discover_promotion_display",
                    new ECFlurryParams().setTargetName(targetName).setLinkName(linkName));
        }
    }

    public void setOnDiscoveryStoreBannerClickListener(
            OnDiscoveryStoreBannerClickListener listener) {
        mAdapter.setOnDiscoveryStoreBannerClickListener(listener);
    }

    public void setupDsBanners(final List<PromoteStoreBanner> banners, int selectedIndex) {
        // The identity test means passing the same list object again skips reloading even if its
        // contents changed, and a null list keeps the current banners.
        if (mStoreBanners != banners && null != banners) {
            mStoreBanners = banners;

            mAdapter.clear();
            mAdapter.addAll(mStoreBanners);
            mAdapter.notifyDataSetChanged();
            // The index is clamped only when a new list is loaded; for example, 3 banners with
            // selectedIndex 5 select page 0.
            if (selectedIndex < 0 || selectedIndex >= mAdapter.getCount()) {
                selectedIndex = 0;
            }
        }

        // With the listener detached, this programmatic selection neither logs a display event nor
        // touches the index through onPageSelected; the index is then read back from the pager,
        // which may have limited the value.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.setCurrentItem(selectedIndex);
        mCurBannerIndex = mViewPager.getCurrentItem();
        mViewPager.addOnPageChangeListener(this);
        startStoreBannerAutoSliding();
    }

    public void startStoreBannerAutoSliding() {
        // One banner or none gives nothing to slide to, so no post is scheduled.
        if (mAdapter.mStoreBanners == null
                || mAdapter.mStoreBanners.size() < 2) {
            return;
        }
        // avoid duplicated delay slide actions.
        stopStoreBannerAutoSliding();
        scheduleNextAutoSliding();
    }

    public void stopStoreBannerAutoSliding() {
        // Passing null removes every pending post on this handler, which only ever holds the
        // sliding runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds one banner view per page and reports taps on a banner, with its position, to the
     * registered listener.
     */
    private static class StoreBannersPagerAdapter extends PagerAdapter
            implements View.OnClickListener {

        private final List<PromoteStoreBanner> mStoreBanners;
        private OnDiscoveryStoreBannerClickListener mOnDiscoveryStoreBannerClickListener;

        StoreBannersPagerAdapter() {
            mStoreBanners = new ArrayList<>();
        }

        public void addAll(final List<PromoteStoreBanner> banners) {
            mStoreBanners.addAll(banners);
        }

        public void clear() {
            mStoreBanners.clear();
        }

        @Override
        public void destroyItem(final ViewGroup container,
                final int position,
                final Object targetObject) {
            container.removeView((View) targetObject);
        }

        @Override
        public int getCount() {
            return mStoreBanners.size();
        }

        @Override
        public int getItemPosition(final Object targetObject) {
            // Returning POSITION_NONE for every page makes the pager rebuild all pages after
            // notifyDataSetChanged, so a replaced list never shows stale banner views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object targetObject) {
            return view == targetObject;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            PromoteStoreBanner promoteStoreBanner = mStoreBanners.get(position);
            // Inflating with attachToRoot false leaves adding the view to instantiateItem, which
            // must add it to the container and return it as the page key.
            View instanceView = layoutInflater.inflate(R.layout.sto_item_ds_store_banner,
                    container, false);

            ECSuperImageView bannerImageImageView = (ECSuperImageView) instanceView
                    .findViewById(R.id.ds_banner_image_view);
            bannerImageImageView.load(promoteStoreBanner.getBannerImageUrl());

            // The position stored as the tag is what onClick uses to find the tapped banner.
            instanceView.setTag(position);
            instanceView.setOnClickListener(this);

            container.addView(instanceView);
            return instanceView;
        }

        @Override
        public void onClick(View view) {
            if (mOnDiscoveryStoreBannerClickListener != null) {
                // Views without an Integer tag are ignored, so only pages built by instantiateItem
                // report clicks.
                if (view.getTag() instanceof Integer) {
                    int position = (int) view.getTag();
                    mOnDiscoveryStoreBannerClickListener.onStoreBannerClicked(
                            mStoreBanners.get(position), position);
                }
            }
        }

        void setOnDiscoveryStoreBannerClickListener(
                final OnDiscoveryStoreBannerClickListener listener) {
            mOnDiscoveryStoreBannerClickListener = listener;
        }
    }

}
