/*
 * Runs a view pager over an ECInfiniteCyclePagerAdapter that can turn its own pages on a timer. It
 * starts at position 1 and draws dots only for the real pages. enableCarousel creates a
 * main-looper Handler, and startCarousel posts a runnable after the interval.
 * scrollToNextCarouselItem moves one page forward and posts itself again, and stopCarousel removes
 * the pending post. Attaching and detaching start and stop the carousel. Losing window focus
 * pauses it and records whether it was running, so that regaining focus resumes it only in that
 * case.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.security.InvalidParameterException;

public class ECInfiniteCycleViewPager extends ECViewPager {

    /**
     * Default delay in milliseconds between automatic page changes.
     */
    private static final long DEFAULT_INTERVAL = 5000;

    /**
     * Non-null only while the carousel is enabled; isCarouselEnabled uses it as that switch, and
     * enableCarousel(false) clears it.
     */
    private Handler mHandler;

    /**
     * Created once in startCarousel and reused, so removeCallbacks in stopCarousel can find the
     * same instance that was posted.
     */
    private Runnable mCarouselRunnable;

    /**
     * Flag tell if currently carousel, volatile since it may be read from different threads
     */
    private volatile boolean mIsCarousel = false;

    /**
     * This is the interval of carousel change,
     * it can be modified by calling setCustomInterval()
     */
    private long mIntervalMillis = DEFAULT_INTERVAL;

    /**
     * Carousel should be paused when window focus change and resume when focus reverse,
     * this flag is used to record previously flag.
     */
    private boolean mShouldEnableCarousel = false;

    public ECInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public ECInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void drawIndicators(Canvas canvas) {
        PagerAdapter adapter = getAdapter();
        int count = 0;
        int selected = 0;
        if (adapter != null) {
            count = adapter.getCount();
            selected = getCurrentItem();
        }

        // when pager are carousel, we cannot show indicators for all the pages
        // we need to calculate the real count and real selected position
        if (adapter instanceof ECInfiniteCyclePagerAdapter && adapter.getCount() > 1) {
            // The adapter count includes two extra wrap pages, so pager positions are mapped to
            // real pages. With count 5 there are 3 real pages: position 0 gives -1, which becomes
            // 2 (the last real page), and position 4 gives 3 % 3 = 0 (the first real page).
            count -= 2;
            selected--;
            if (selected < 0) {
                selected = count - 1;
            }
            selected = selected % count;
        }

        // Dots are drawn only when there are at least two real pages, using the same layout as the
        // base class.
        if (count > 1) {
            int heightSize = mIndicator.getIntrinsicWidth();
            int indicatorsWidth = count * heightSize
                    + (count - 1) * mSpacesBetweenIndicator;
            int iconLeft = getScrollX() + (getWidth() - indicatorsWidth) / 2;
            int indicatorY = getHeight() - mIndicatorMaskBottomOffset - mIndicatorYOffset;

            for (int i = 0; i < count; i++) {
                mIndicator.setBounds(iconLeft, indicatorY - heightSize, iconLeft +
                        heightSize, indicatorY);
                if (i == selected) {
                    mIndicator.setColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    mIndicator.setColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP);
                }

                mIndicator.draw(canvas);
                iconLeft += mSpacesBetweenIndicator + heightSize;
            }
        }
    }

    @Override
    public void setAdapter(@NonNull PagerAdapter adapter) {
        // Other adapters are rejected because the index mapping above and the wrap-around in
        // scrollToNextCarouselItem assume the cycle adapter's layout.
        if (!(adapter instanceof ECInfiniteCyclePagerAdapter)) {
            throw new InvalidParameterException(
                    "ECInfiniteCycleViewPager must set adapter of ECInfiniteCyclePagerAdapter");
        }
        super.setAdapter(adapter);

        // Start from position 1, the first real page of the cycle
        if (adapter.getCount() > 1) {
            setCurrentItem(1, false);
        }
    }

    /**
     * Passing true only creates the handler and does not start anything; startCarousel, attaching
     * or regaining focus does that. Passing false stops any pending post before dropping the
     * handler, so later start and stop calls do nothing.
     */
    public void enableCarousel(boolean shouldEnable) {
        if (shouldEnable) {
            if (mHandler == null) {
                mHandler = new Handler(getContext().getMainLooper());
            }
        } else {
            if (mHandler != null) {
                stopCarousel();
                mHandler = null;
            }
        }
    }

    /**
     * Call after carousel enabled and before startCarousel or when carousel running.
     * @param customInterval Custom time millis interval, negative values are ignored
     */
    public void setCustomInterval(long customInterval) {
        if (customInterval < 0) {
            // Ignore
            return;
        }

        // The new value is used at the next post; a delay that is already posted keeps its old
        // length.
        mIntervalMillis = customInterval;
    }

    public void startCarousel() {
        if (!isCarouselEnabled()) {
            return;
        }

        // Removes any pending post first, so calling start repeatedly never queues more than one
        // runnable.
        stopCarousel();

        if (mCarouselRunnable == null) {
            mCarouselRunnable = () -> scrollToNextCarouselItem();
        }

        if (mHandler != null) {
            mIsCarousel = true;
            mHandler.postDelayed(mCarouselRunnable, mIntervalMillis);
        }
    }

    public void stopCarousel() {
        if (!isCarouselEnabled()) {
            return;
        }

        if (mCarouselRunnable != null &&
                mHandler != null) {
            mHandler.removeCallbacks(mCarouselRunnable);
            mIsCarousel = false;
        }
    }

    /**
     * Each run checks the running flag, the adapter type and isCycleEnable. If any check fails it
     * returns without posting again, which ends the cycle until startCarousel is called.
     */
    private void scrollToNextCarouselItem() {
        if (!mIsCarousel) {
            return;
        }

        if (!(getAdapter() instanceof ECInfiniteCyclePagerAdapter)) {
            return;
        }

        if (!((ECInfiniteCyclePagerAdapter) getAdapter()).isCycleEnable()) {
            return;
        }

        // The next position wraps by the adapter count: with 5 pages, position 4 moves to 0.
        setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);

        if (mHandler != null && mCarouselRunnable != null) {
            mHandler.postDelayed(mCarouselRunnable, mIntervalMillis);
        }
    }

    /**
     * Requires an adapter with at least two pages and a handler. When this is false, both
     * startCarousel and stopCarousel return at once.
     */
    public boolean isCarouselEnabled() {
        return (getAdapter() != null && getAdapter().getCount() >= 2)
                && mHandler != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCarousel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCarousel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (mShouldEnableCarousel) {
                startCarousel();
            }
        } else {
            // No more focus, pause carousel autoplay
            mShouldEnableCarousel = mIsCarousel;
            stopCarousel();
        }
    }
}
