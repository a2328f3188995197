/*
 * A flash-sale belt variant with its own layout and a notify button whose touch area is widened
 * when attached. Before the sale, it hides the timing views and the progress bar and shows only
 * the market price, but it still runs the start countdown. When that countdown finishes, the
 * inherited timer calls this class's onFlashSaleStarted, which shows the end countdown and hides
 * the notify button.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class FlashSaleBeltNotifyView extends FlashSaleBeltView {
    private static final int ENLARGE_SIZE = 20;

    private TextView mFlashSaleNotifyBtn;

    public FlashSaleBeltNotifyView(@NonNull Context context) {
        super(context);
    }

    public FlashSaleBeltNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashSaleBeltNotifyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.shp_fragment_ecproduct_item_belt_flashsale_normal;
    }

    public TextView getNotifyBtn() {
        return mFlashSaleNotifyBtn;
    }

    @Override
    protected void init() {
        super.init();
        mFlashSaleNotifyBtn = findViewById(R.id.productitem_btn_flashsale_notify);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passes 20 dp, converted to pixels for this screen, to ViewUtils.expandTouchArea each
        // time the view is attached.
        ViewUtils.expandTouchArea(this, ViewUtils.dpToPx(getContext(), ENLARGE_SIZE));
    }

    /**
     * Replaces the base version without calling it, so no timing hint text is set. The clock is
     * loaded and the countdown started even though the clock stays hidden; a null start time skips
     * both.
     */
    @Override
    protected void onFlashSaleNotYetStart() {
        mProgressBar.setVisibility(View.GONE);
        mMarketPrice.setVisibility(View.VISIBLE);
        mTimingHint.setVisibility(View.GONE);
        mTimingDuration.setVisibility(View.GONE);
        mCountDownClock.setVisibility(View.GONE);

        if (mFlashSaleProduct.flashSaleStartTimeMillis != null) {
            long flashSaleStartInMillis = Long.parseLong(mFlashSaleProduct.flashSaleStartTimeMillis) - System.currentTimeMillis();

            // The remaining time is clamped at zero. A start 5000 ms ahead loads 5000 and starts a
            // timer, while a past start gives 0, and triggerCountDown then starts no timer.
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
     * flashSaleEndTimeMillis must be a numeric string, or parseLong throws NumberFormatException.
     * Unlike the base version, this does not call the listener's onFlashSaleStart; the timer's
     * onFinish does that when the start countdown ends.
     */
    @Override
    protected void onFlashSaleStarted() {
        long countdownInMillis = Long.parseLong(mFlashSaleProduct.flashSaleEndTimeMillis) - System.currentTimeMillis();

        if (countdownInMillis > 0) {
            countdownInMillis = Long.parseLong(mFlashSaleProduct.flashSaleEndTimeMillis) - System.currentTimeMillis();
        } else {
            countdownInMillis = 0;
        }

        if (mFlashSaleProduct.isSaleProgressShown) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(mFlashSaleProduct.saleProgressPercentage);
            mProgressBar.setText(mFlashSaleProduct.saleProgressInfo);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        mTimingDuration.setText(getContext().getString(R.string.shp_flash_sale_product_time_to_end));
        mCountDownClock.setTime(countdownInMillis);

        mMarketPrice.setVisibility(View.VISIBLE);
        mTimingHint.setVisibility(View.GONE);
        mTimingDuration.setVisibility(View.VISIBLE);
        mCountDownClock.setVisibility(View.VISIBLE);
        mFlashSaleNotifyBtn.setVisibility(View.GONE);


        triggerCountDown(countdownInMillis, true);

        if (!mFlashSaleProduct.isFlashSaleEnd()) {
            mFlashSaleProduct.actionViewState = FlashSaleProduct.ActionViewState.ALLOW_ADD_TO_CART;
        }
    }

}
