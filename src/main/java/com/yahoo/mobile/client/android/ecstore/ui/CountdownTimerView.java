/*
 * Shows a countdown as hours, minutes, seconds and one tenths digit in four inflated text views.
 * start replaces any running timer with a CountDownTimer that ticks every 100 ms and passes the
 * remaining time to updateTimeLeft. On finish the display reads zero and the timer is cleared, so
 * isTicking turns false.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;

import java.util.Locale;

public class CountdownTimerView extends LinearLayoutCompat {
    private TextView mHourView;
    private TextView mMinuteView;
    private TextView mSecondView;
    private TextView mMillisView;
    private CountDownTimer mTimer;

    public CountdownTimerView(Context context) {
        this(context, null);
    }

    public CountdownTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sto_countdown_timer_layout, this);

        mHourView = findViewById(R.id.countdown_timer_hour);
        mMinuteView = findViewById(R.id.countdown_timer_minute);
        mSecondView = findViewById(R.id.countdown_timer_second);
        mMillisView = findViewById(R.id.countdown_timer_millisecond);
    }

    /**
     * Splits by repeated division: 3,725,678 ms gives 1 hour (125,678 left), 2 minutes (5,678
     * left), 5 seconds (678 left), shown as 01, 02, 05 and 6. Hours are not reduced modulo 24.
     */
    private void updateTimeLeft(final long millisRemaining) {
        long time = millisRemaining;
        long hours = 0;
        if (time >= DateUtils.HOUR_IN_MILLIS) {
            hours = time / DateUtils.HOUR_IN_MILLIS;
            time -= hours * DateUtils.HOUR_IN_MILLIS;
        }
        long minutes = 0;
        if (time >= DateUtils.MINUTE_IN_MILLIS) {
            minutes = time / DateUtils.MINUTE_IN_MILLIS;
            time -= minutes * DateUtils.MINUTE_IN_MILLIS;
        }
        long seconds = 0;
        if (time >= DateUtils.SECOND_IN_MILLIS) {
            seconds = time / DateUtils.SECOND_IN_MILLIS;
            time -= seconds * DateUtils.SECOND_IN_MILLIS;
        }
        long millis = time;

        mHourView.setText(String.format(Locale.getDefault(), "%02d", hours));
        mMinuteView.setText(String.format(Locale.getDefault(), "%02d", minutes));
        mSecondView.setText(String.format(Locale.getDefault(), "%02d", seconds));
        // Pads to three digits and keeps the first, the tenths: 45 ms becomes 045 and shows 0.
        mMillisView.setText(String.format(Locale.getDefault(), "%03d", millis).substring(0, 1));
    }

    public boolean isTicking() {
        return mTimer != null;
    }

    public void start(final long millisRemaining) {
        // Cancels any existing timer first so only one updates the views.
        stop();

        mTimer = new CountDownTimer(millisRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimeLeft(0);
                // Resolves to the view's stop, since CountDownTimer has none; it clears mTimer.
                stop();
            }
        }.start();
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
