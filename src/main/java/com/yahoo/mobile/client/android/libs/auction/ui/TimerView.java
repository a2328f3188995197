/*
 * Text view that counts down to an end timestamp, with a clock icon at its start tinted like the
 * text. startCountDown shows the view, stores the end time, drops any earlier timer and polls on
 * an interval computed by TimesUtils. Each tick runs setTimerText on the main thread. An empty
 * countdown string means time is up: the stop text is shown in the normal colour and the timer
 * stops. setCustomText replaces the countdown with fixed text, and detaching from the window stops
 * the timer.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecauction.base.extension.TintUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TimerView extends AppCompatTextView {

    /**
     * The icon side is the text size times 1.2; for example 14 px text gives int(16.8) = 16 px.
     */
    private static final float TIMER_ICON_SCALE = 1.2f;
    private Disposable mCountDownDisposable;
    private long mEndTimeStamp;
    private ColorStateList mTextColorNormal;
    /**
     * Either colour list stays null when its attribute is not set in the style.
     */
    private ColorStateList mTextColorAlert;
    private String mStopText;
    private Drawable mTimerDrawable;

    public TimerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TimerView, defStyleAttr, 0);

        mTextColorNormal = a.getColorStateList(R.styleable.TimerView_aucTimerViewTextColorNormal);
        mTextColorAlert = a.getColorStateList(R.styleable.TimerView_aucTimerViewTextColorAlert);
        mStopText = a.getString(R.styleable.TimerView_aucTimerViewStopText);
        a.recycle();

        // mutate gives this view its own drawable state, so tinting does not change other users of
        // the same resource.
        mTimerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.auc_ui_icon_clock_red).mutate();
        // The bounds follow the text size at creation and are not recomputed later.
        // setCompoundDrawables uses these bounds as given.
        mTimerDrawable.setBounds(0, 0, (int) (getTextSize() * TIMER_ICON_SCALE), (int) (getTextSize() * TIMER_ICON_SCALE));

        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.common_space_8));
        setCompoundDrawables(mTimerDrawable, null, null, null);

        setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until startCountDown makes it visible.
        setVisibility(GONE);
    }

    private void setTimerText() {
        // The end timestamp is passed as its decimal string.
        String timerText = TimesUtils.getCountDownTimeString(String.valueOf(mEndTimeStamp));
        ColorStateList colorStateList;
        // A null or empty result is treated as the end of the countdown.
        if (TextUtils.isEmpty(timerText)) {
            timerText = mStopText;
            colorStateList = mTextColorNormal;
            stopCountDown();
        } else {
            // Less than an hour left (only minutes and seconds shown)
            if (timerText.matches("^(\\d{1,2}\u5206)?\\d{1,2}\u79d2$")) {
                colorStateList = mTextColorAlert;
            } else {
                colorStateList = mTextColorNormal;
            }
        }
        // Icon and text share one colour list, so they change colour together.
        TintUtils.tintDrawable(mTimerDrawable, colorStateList);
        setTextColor(colorStateList);

        setText(timerText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    public void setCustomText(String customText) {
        // Null or empty text is ignored, and any running countdown keeps going.
        if (customText == null || customText.isEmpty()) {
            return;
        }
        // The timer is stopped first so that a later tick cannot overwrite the custom text.
        stopCountDown();
        ColorStateList colorStateList = mTextColorNormal;
        TintUtils.tintDrawable(mTimerDrawable, colorStateList);
        setTextColor(colorStateList);
        setText(customText);
    }

    public void startCountDown(long endTimeStamp) {
        setVisibility(VISIBLE);
        mEndTimeStamp = endTimeStamp;
        // Disposing the previous subscription keeps two timers from writing to the same view.
        stopCountDown();

        // The period is computed once from the end time. The first interval tick comes one period
        // after subscribing, so doOnSubscribe draws the text at once. Ticks run on the io
        // scheduler and move to the main thread before the view is touched.
        mCountDownDisposable = Observable.interval(
                TimesUtils.getTimerUpdateInterval(mEndTimeStamp),
                TimeUnit.MILLISECONDS,
                Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        setTimerText();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long value) throws Exception {
                        setTimerText();
                    }
                });
    }

    /**
     * The field is not nulled, so repeat calls dispose the same subscription again, which has no
     * further effect.
     */
    public void stopCountDown() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }
}
