/*
 * Counts a duration down on the main thread and reports the remaining milliseconds to a listener
 * about once per second. startCountDown launches one coroutine that measures each tick against a
 * fixed elapsed-realtime deadline, so late delays do not add up as drift. Each tick stores the
 * reported value. Detaching cancels the coroutine but keeps that value, and attaching again
 * restarts the count from it.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class MNCTimerView : MNCAutoHideTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    )

    interface OnTimeTickingListener {
        fun onRemainTimeChanged(remainTime: Long)
    }

    companion object {
        private const val TICK_DURATION = 1_000L
    }

    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * A value above zero when the view attaches makes onAttachedToWindow resume the countdown;
     * ticks and finish keep it current.
     */
    private var remainTimeInMillis = 0L

    private var job: Job? = null

    private var onTimeTickingListener: OnTimeTickingListener? = null

    private fun onTimerFinish() {
        remainTimeInMillis = 0L
        onTimeTickingListener?.onRemainTimeChanged(0L)
    }

    private fun onTimerTick(millisUntilFinished: Long) {
        remainTimeInMillis = millisUntilFinished
        onTimeTickingListener?.onRemainTimeChanged(millisUntilFinished)
    }

    private fun pauseCountDown() {
        job?.cancel()
        job = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (remainTimeInMillis > 0L) {
            // resume the count down from where it was paused on detach
            startCountDown(remainTimeInMillis)
        }
    }

    override fun onDetachedFromWindow() {
        pauseCountDown()
        super.onDetachedFromWindow()
    }

    /**
     * Register listener to when the time is ticking
     */
    fun setOnTimeTickingListener(onTimeTickingListener: OnTimeTickingListener?) {
        this.onTimeTickingListener = onTimeTickingListener
    }

    /**
     * Start the count down
     */
    fun startCountDown(timeInMillis: Long) {
        // Stored before launching, so a detach before the first tick resumes from the full
        // duration.
        remainTimeInMillis = timeInMillis
        // Cancelling first keeps at most one countdown loop running per view.
        job?.cancel()
        if (timeInMillis <= 0L) {
            onTimerFinish()
            return
        }
        job = coroutineScope.launch {
            // For example, starting with 3500 ms gives ticks of about 2500, 1500 and 500, and then
            // a finish that reports 0.
            val endTime = SystemClock.elapsedRealtime() + timeInMillis
            // wait one tick before the first update
            delay(TICK_DURATION)
            while (true) {
                val currentRemainTime = endTime - SystemClock.elapsedRealtime()
                // A non-positive remainder is never reported as a tick; only onTimerFinish reports
                // 0, and it does so once before the loop exits.
                if (currentRemainTime > 0L) {
                    onTimerTick(currentRemainTime)
                }
                if (currentRemainTime <= 0L) {
                    onTimerFinish()
                    break
                }
                delay(TICK_DURATION)
            }
        }
    }

    /**
     * Only the job and the listener are cleared; the stored remaining time is left as it is.
     */
    fun stopCountDown() {
        pauseCountDown()
        onTimeTickingListener = null
    }
}
