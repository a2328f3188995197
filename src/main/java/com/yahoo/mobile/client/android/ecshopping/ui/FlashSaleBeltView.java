/*
 * Renders a flash-sale product belt that has two phases, not yet started and running, each with
 * its own countdown. setData stores the product and listener, cancels any old timer and renders
 * the phase chosen by isFlashSaleStarted. triggerCountDown runs a 100 ms CountDownTimer that
 * updates CountDownClock. When the start countdown ends, the timer moves the view into the running
 * phase, which starts the end countdown. Subclasses change the layout and the per-phase rendering
 * through getLayoutId, init and the two phase methods.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FlashSaleBeltView extends GradientTitleBar {
    protected CountDownClock mCountDownClock;
    protected TextView mTimingDuration;
    protected TextView mCurrentPrice;
    protected TextView mMarketPrice;
    protected TextView mTimingHint;
    protected RoundRectProgressBar mProgressBar;
    protected CountDownTimer mCountDownTimer;

    protected FlashSaleTimingListener mFlashSaleTimingListener;

    public interface FlashSaleTimingListener {
        void onFlashSaleStart();
        void onFlashSaleEnd();
    }

    protected FlashSaleProduct mFlashSaleProduct;

    /**
     * Each constructor calls init, so subclass overrides of init and getLayoutId run during
     * construction.
     */
    public FlashSaleBeltView(@NonNull Context context) {
        super(context);
        init();
    }

    public FlashSaleBeltView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashSaleBeltView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.shp_fragment_ecproduct_item_belt_flashsale;
    }

    /**
     * Uses the default time zone and locale. A time on today's calendar date is shown as hours and
     * minutes in the first hint string; any other day adds year, month and day and uses the second
     * string.
     */
    protected String getStartTimeHint(long timeInMills) {
        Calendar todayCal = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);

        Date saleTimeDate = new Date(timeInMills);

        if (todayCal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && todayCal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String timeText = dateFormat.format(saleTimeDate);
            return getContext().getString(R.string.shp_flash_sale_product_timing_hint, timeText);

        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            String timeText = dateFormat.format(saleTimeDate);
            return getContext().getString(R.string.shp_flash_sale_product_timing_hint2, timeText);
        }
    }

    protected void init() {
        ViewGroup.inflate(getContext(), getLayoutId(), this);

        mCountDownClock = findViewById(R.id.productitem_flashsale_countdown);
        mTimingDuration = findViewById(R.id.productitem_flashsale_duration);
        mTimingHint = findViewById(R.id.productitem_flashsale_timing_hint);
        mProgressBar = findViewById(R.id.productitem_flashsale_progressbar);
        mMarketPrice = findViewById(R.id.productitem_fs_market_price);
        mCurrentPrice = findViewById(R.id.productitem_fs_current_price);
    }

    /**
     * Detaching stops the timer and drops the listener, so no callbacks arrive afterwards; setData
     * must be called again to restart.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mFlashSaleTimingListener = null;
    }

    /**
     * The hint shows the absolute start time while the clock counts down to it; a null start time
     * leaves the clock unset and starts no timer.
     */
    protected void onFlashSaleNotYetStart() {
        mProgressBar.setVisibility(View.GONE);

        mTimingHint.setVisibility(View.VISIBLE);

        mTimingDuration.setText(getContext().getString(R.string.shp_flash_sale_product_time_to_start));

        if (mFlashSaleProduct.flashSaleStartTimeMillis != null) {
            mTimingHint.setText(getStartTimeHint(Long.parseLong(mFlashSaleProduct.flashSaleStartTimeMillis)));

            long flashSaleStartInMillis = Long.parseLong(mFlashSaleProduct.flashSaleStartTimeMillis) - System.currentTimeMillis();
            if (flashSaleStartInMillis > 0) {
                flashSaleStartInMillis = Long.parseLong(mFlashSaleProduct.flashSaleStartTimeMillis) - System.currentTimeMillis();
            } else {
                flashSaleStartInMillis = 0;
            }

            mCountDownClock.setTime(flashSaleStartInMillis);
            triggerCountDown(flashSaleStartInMillis, false);
        }

    }

    /**
     * Clamps the remaining time at zero, so an already-ended sale shows 0 and starts no timer. The
     * listener is told only after the view is rendered.
     */
    protected void onFlashSaleStarted() {
        long countdownInMillis = Long.parseLong(mFlashSaleProduct.flashSaleEndTimeMillis) - System.currentTimeMillis();
        if (countdownInMillis > 0) {
            countdownInMillis = Long.parseLong(mFlashSaleProduct.flashSaleEndTimeMillis) - System.currentTimeMillis();
        } else {
            countdownInMillis = 0;
        }

        // INVISIBLE keeps the bar's space in the layout.
        if (mFlashSaleProduct.isSaleProgressShown) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(mFlashSaleProduct.saleProgressPercentage);
            mProgressBar.setText(mFlashSaleProduct.saleProgressInfo);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        mTimingDuration.setText(getContext().getString(R.string.shp_flash_sale_product_time_to_end));
        mTimingHint.setVisibility(View.GONE);

        mCountDownClock.setTime(countdownInMillis);
        triggerCountDown(countdownInMillis, true);

        if (!mFlashSaleProduct.isFlashSaleEnd()) {
            mFlashSaleProduct.actionViewState = FlashSaleProduct.ActionViewState.ALLOW_ADD_TO_CART;
        }

        if (mFlashSaleTimingListener != null) {
            mFlashSaleTimingListener.onFlashSaleStart();
        }

    }

    /**
     * Cancelling the previous timer first stops a reused view from ticking for an old product. The
     * listener is stored before rendering so that onFlashSaleStarted can notify it.
     */
    public void setData(@NonNull FlashSaleProduct flashSaleProduct, @NonNull FlashSaleTimingListener listener) {
        mFlashSaleProduct = flashSaleProduct;
        mFlashSaleTimingListener = listener;

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mFlashSaleProduct.isFlashSaleStarted()) {
            onFlashSaleStarted();

        } else {
            onFlashSaleNotYetStart();
        }

        mCurrentPrice.setText(mFlashSaleProduct.getFlashSalePrice());
        mMarketPrice.setText(mFlashSaleProduct.marketPrice);
    }

    /**
     * Runs only for a positive length and an existing clock, and replaces any running timer, so at
     * most one countdown drives the clock.
     */
    protected void triggerCountDown(long countdownLengthInMillis, final boolean isStarted) {

        if (countdownLengthInMillis > 0 && mCountDownClock != null) {

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            mCountDownTimer = new CountDownTimer(countdownLengthInMillis, 100) {
                // A start countdown that finishes renders the running phase, and its
                // triggerCountDown call replaces mCountDownTimer with the end countdown. The
                // listener then hears start or end according to isStarted.
                public void onFinish() {
                    if (!isStarted) {
                        // If still at "not started phase", render flash sale started timing
                        onFlashSaleStarted();
                    }

                    if (mFlashSaleTimingListener != null) {
                        if (isStarted) {
                            mFlashSaleTimingListener.onFlashSaleEnd();
                        } else {
                            mFlashSaleTimingListener.onFlashSaleStart();
                        }
                    }

                    mCountDownClock.setTime(0);
                    this.cancel();

                }

                // Non-positive ticks are ignored; onFinish sets the clock to zero.
                public void onTick(long timeLeftInMillis) {
                    if (timeLeftInMillis > 0) {
                        mCountDownClock.setTime(timeLeftInMillis);
                    }
                }

            }.start();

        }
    }

    /**
     * Updates only the bar's progress and text, not its visibility, and does nothing for a null
     * product or before init.
     */
    public void updateProgressBar(FlashSaleProduct product) {
        if (product != null && mProgressBar != null) {
            mProgressBar.setProgress(product.saleProgressPercentage);
            mProgressBar.setText(product.saleProgressInfo);
        }
    }

}
