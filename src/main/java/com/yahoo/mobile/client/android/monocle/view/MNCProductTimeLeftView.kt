/*
 * Shows a product's remaining time as relative text, colored by a theme attribute that
 * DateTimeUtils picks for that time, and counts down through MNCTimerView. setRemainTime only
 * shows the value. Counting starts when setEnabled(true) meets a positive time, and each tick goes
 * through the same update path.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils

/**
 * Shows the time left of a product, colored by how much time remains,
 * and counts it down while the view is enabled.
 */
class MNCProductTimeLeftView @JvmOverloads constructor(
        context: Context,
        attr: AttributeSet? = null,
        defStyle: Int = 0) : MNCTimerView(context, attr, defStyle) {
    /**
     * Each tick stores the latest value, so enabling again resumes from the last tick, not the
     * first time given.
     */
    private var remainTime: Long = 0

    private val onTick = object : MNCTimerView.OnTimeTickingListener {
        override fun onRemainTimeChanged(remainTime: Long) {
            updateTimeLeftText(remainTime)
        }
    }

    private fun updateTimeLeftText(remainTime: Long) {
        val timeLeft = DateTimeUtils.getTimeLeft(remainTime)

        text = timeLeft.relativeTime
        setTextColor(context.getStyledAttrs().getColor(timeLeft.colorAttribute))
        visibility = View.VISIBLE
        this.remainTime = remainTime
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling, or a time of zero or less, stops the countdown and drops the listener so no
        // later tick rewrites the text.
        if (enabled && remainTime > 0) {
            setOnTimeTickingListener(onTick)
            startCountDown(remainTime)
        } else {
            stopCountDown()
            setOnTimeTickingListener(null)
        }
    }

    fun setRemainTime(timeInMillis: Long) {
        remainTime = timeInMillis
        updateTimeLeftText(remainTime)
    }
}
