/*
 * Shows the flash-sale header row. It takes the first activity of the bound model and shows either
 * its start time with a countdown to its end, or a hint with its start time. Its products fill a
 * horizontal nested list through a DelegationAdapter with three item delegates. A CountDownTimer
 * per holder updates the CountDownClock every 100 ms. When the timer finishes, the holder calls
 * the delegate's OnCountDownEventListener with start or end, chosen by whether the clock was
 * visible. The holder keeps the bound model, so detaching cancels the timer and reattaching
 * rebinds and restarts it.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.CountDownClock;
import android.os.CountDownTimer;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowActivityUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils;

public class FlashSaleDSAdapterDelegate implements AdapterDelegate<FlashSaleNowUiModel, FlashSaleDSAdapterDelegate.FlashSaleNowViewHolder> {

    @Override
    public FlashSaleNowViewHolder onCreateViewHolder(ViewGroup parent) {
        FlashSaleNowViewHolder holder = new FlashSaleNowViewHolder(parent);
        // Every holder gets the delegate's listener, so finish callbacks from any row reach the
        // same receiver; a null listener only suppresses those callbacks.
        holder.setOnCountDownEventListener(mCountDownEventListener);
        return holder;
    }

    private OnCountDownEventListener mCountDownEventListener;

    public FlashSaleDSAdapterDelegate(OnCountDownEventListener listener) {
        mCountDownEventListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FlashSaleNowViewHolder viewHolder, FlashSaleNowUiModel flashSaleNowDSUiModel) {
        if (flashSaleNowDSUiModel != null) {
            viewHolder.bind(flashSaleNowDSUiModel);
        }
    }

    public interface OnCountDownEventListener {
        void onFlashSaleActivityStart();

        void onFlashSaleActivityEnd();
    }

    public static class FlashSaleNowViewHolder extends BaseViewHolder {

        RecyclerView mRecyclerView;

        DelegationAdapter mAdapter;

        TextView mStartSaleHint;
        TextView mStartTime;
        TextView mCheckAllActivity;

        /**
         * Set to null on detach and before each new timer; the attach listener rebinds only while
         * it is null.
         */
        CountDownTimer mCountDownTimer;
        CountDownClock mClock;
        /**
         * Last model bound with a non-empty activity list; cleared when a countdown finishes so a
         * later reattach does not restart it.
         */
        FlashSaleNowUiModel mBoundModel;

        OnCountDownEventListener mCountDownEventListener;

        FlashSaleNowViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_flash_sale_now, parent, false));

            mAdapter = new DelegationAdapter();
            // The layout ids act as keys for the nested list's three item delegates.
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_flash_sale_now_more, new FlashSaleNowMoreItemAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_flash_sale_now_item, new FlashSaleNowItemAdapterDelegate());
            mAdapter.addAdapterDelegate(R.layout.shp_listitem_flash_sale_none_start_item, new FlashSaleNotNowItemAdapterDelegate());
            mRecyclerView = itemView.findViewById(R.id.rv_flash_sale_now);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setAdapter(mAdapter);

            // Theming also looks up the clock, start-time and hint views into fields, so it must
            // run before any bind.
            applyTheme   ();

            // A RecyclerView can detach a row while keeping its holder; the timer is stopped then,
            // and attaching restarts it with fresh times from the kept model.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mCountDownTimer == null && mBoundModel != null) {
                        bind(mBoundModel);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                }
            });
        }

        private void applyTheme() {
            URLImageView decorator = itemView.findViewById(R.id.decorator_bg);
            // An empty or null URL hides the decorator instead of loading.
            String res = FestivalUtils.getFlashSaleNowHeaderDecoratorBgUrl(itemView.getContext());
            if (!TextUtils.isEmpty(res)){
                decorator.loadURL(res);
                decorator.setVisibility(View.VISIBLE);
            } else {
                decorator.setVisibility(View.GONE);
            }

            int titleColor = FestivalUtils.getFlashSaleNowHeaderTitleTextColor(itemView.getContext());
            int countDownTextColor = FestivalUtils.getFlashSaleNowHeaderClockTextColor(itemView.getContext());
            int countdDownBoardColor = FestivalUtils.getFlashSaleNowHeaderClockBoardColor(itemView.getContext());
            TextView title = itemView.findViewById(R.id.title);
            title.setTextColor(titleColor);
            // The title's left compound drawable gets the text colour, so the layout must give the
            // title one.
            DrawableCompat.setTint(title.getCompoundDrawables()[0], titleColor);
            mClock = itemView.findViewById(R.id.clock);
            mClock.setTextColor(countDownTextColor);
            mClock.setBoardColor(countdDownBoardColor);
            mStartTime = itemView.findViewById(R.id.start_time);
            mStartTime.setTextColor(titleColor);
            mStartSaleHint = itemView.findViewById(R.id.start_sale_hint);
            mStartSaleHint.setTextColor(titleColor);
            mCheckAllActivity = itemView.findViewById(R.id.check_all_activity);
        }

        @Override
        protected RecyclerView getClickableRecyclerView() {
            return mRecyclerView;
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{
                    mCheckAllActivity
            };
        }

        public void bind(FlashSaleNowUiModel flashSaleNow) {
            // With no activities this returns before touching views, the timer or mBoundModel, so
            // any earlier countdown keeps running.
            if (ArrayUtils.isEmpty(flashSaleNow.getFlashSaleItemUiModels())) {
                return;
            }
            // Only the first activity is shown.
            final FlashSaleNowActivityUiModel activity = flashSaleNow.getFlashSaleItemUiModels().get(0);
            mBoundModel = flashSaleNow;

            long currentTimeStamp = System.currentTimeMillis();
            // Example: startTime 10,000 and now 9,000 means not started, so the hint shows and the
            // timer counts 1,000 ms to the start; now 15,000 with endTime 20,000 means started,
            // giving 20,000 + 1,000 - 15,000 = 6,000 ms.
            boolean hasStarted = currentTimeStamp >= activity.startTime;
            mStartTime.setVisibility(hasStarted ? View.VISIBLE : View.INVISIBLE);
            mStartSaleHint.setVisibility(hasStarted ? View.INVISIBLE : View.VISIBLE);
            // The clock is only shown once the sale has started
            mClock.setVisibility(hasStarted ? View.VISIBLE : View.INVISIBLE);
            Resources res = mStartTime.getResources();
            long time;
            if (hasStarted) {
                mStartTime.setText(activity.startTimeHourText);
                mStartTime.setText(String.format(res.getString(R.string.shp_flash_sale_now_start_time), activity.startTimeHourText));
                // The countdown runs one second past endTime; a result of zero or less makes
                // CountDownTimer finish at once.
                time = activity.endTime + 1000 - currentTimeStamp;
            } else {
                time = activity.startTime - currentTimeStamp;
                mStartSaleHint.setText(String.format(res.getString(R.string.shp_flash_sale_now_start_hint), activity.startTimeText));
            }

            // Cancelling first keeps two timers from driving the same clock and both firing
            // onFinish.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            mCountDownTimer = new CountDownTimer(time, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Before the start the clock is invisible, so ticks then leave it unchanged.
                    if (mClock != null && mClock.getVisibility() == View.VISIBLE) {
                        mClock.setTime(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    mBoundModel = null;
                    if (mClock == null) {
                        return;
                    }
                    mClock.setTime(0);
                    if (mCountDownEventListener == null) {
                        return;
                    }
                    // Clock visibility tells which countdown ended: invisible means waiting for
                    // the start, visible means running to the end; with mBoundModel cleared, this
                    // holder will not rebind by itself afterwards.
                    if (mClock.getVisibility() == View.INVISIBLE) {
                        mCountDownEventListener.onFlashSaleActivityStart();
                    } else {
                        mCountDownEventListener.onFlashSaleActivityEnd();
                    }
                }
            };
            mCountDownTimer.start();

            mAdapter.setData(activity.productUiModels);
        }

        public void setOnCountDownEventListener(OnCountDownEventListener listener) {
            // onFinish reads this field when it fires, so a listener set after bind still gets the
            // callback.
            mCountDownEventListener = listener;
        }
    }
}
