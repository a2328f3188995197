/*
 * Displays a countdown to an end timestamp in seconds, refreshing once per second.
 * `startCountDown` saves the end time and subscribes to an RxJava interval that ticks on the IO
 * scheduler and is observed on the main thread. Each tick goes through `updateTimerText`, which
 * formats the remaining seconds and notifies the listener. Detaching stops the ticks, and
 * reattaching restarts them while time remains. Reaching zero fires `onFinish`, then drops the
 * listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.yahoo.mobile.client.android.tripledots.utils.nowInSec

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class CountDownTimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * End time in seconds, kept so `onAttachedToWindow` can resume the same countdown.
     */
    private var endTs = 0L
    private var countDownDisposable: Disposable? = null
    /**
     * When unset, each tick sets the text to null.
     */
    internal var textConverter: ((remainedSec: Long) -> CharSequence)? = null
    internal var countDownListener: CountDownListener? = null

    private fun stopCountDown() {
        countDownDisposable?.dispose()
    }

    private fun updateTimerText() {
        // Clamps overdue values to zero: end 100 with now 103 gives 0, which takes the finish
        // branch.
        val remainedSec = (endTs - nowInSec()).let { if (it < 0) 0L else it }
        if (remainedSec > 0) {
            text = textConverter?.invoke(remainedSec)
            countDownListener?.onTick(remainedSec)
        } else {
            // `onFinish` must fire before `cancelTimer`, because `cancelTimer` nulls the listener.
            countDownListener?.onFinish()
            cancelTimer()
        }
    }

    fun cancelTimer() {
        stopCountDown()
        countDownListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (endTs - nowInSec() > 0) {
            startCountDown(endTs)
        }
    }

    override fun onDetachedFromWindow() {
        stopCountDown()
        super.onDetachedFromWindow()
    }

    fun startCountDown(endTs: Long) {
        this.endTs = endTs
        // Disposes any earlier interval so only one subscription updates the text.
        countDownDisposable?.dispose()
        countDownDisposable = Observable
            .interval(1, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                updateTimerText()
            }
            .subscribe {
                updateTimerText()
            }
    }

    interface CountDownListener {
        /**
         * Called with the remaining seconds from `updateTimerText`.
         */
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }
}
