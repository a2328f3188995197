/*
 * Shows a sale name on a colored belt with a live countdown clock. setData writes the title,
 * starts or cancels the single CountDownTimer, binds clicks to the listener and may recolor the
 * background. While running, the timer refreshes the clock each second and calls onTimeEnd on the
 * listener when it finishes. Detaching from the window cancels the timer and drops the listener,
 * so both setData and the listener must be given again after a reattach.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpViewLimitedTimeSaleBeltBinding
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils

/**
 * A belt-like view with customized text and clock
 */
class LimitedTimeSaleBeltView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GradientTitleBar(context, attrs, defStyleAttr) {

    interface LimitedTimeSaleBeltListener {
        fun onClick(limitedTimeSale: ItemPageLimitedTimeSale)
        fun onTimeEnd()
    }

    var limitedTimeSaleBeltListener: LimitedTimeSaleBeltListener? = null

    private val binding: ShpViewLimitedTimeSaleBeltBinding
    private var countDownTimer: CountDownTimer? = null

    init {
        binding = ShpViewLimitedTimeSaleBeltBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    private fun clearInternal() {
        countDownTimer?.cancel()
        countDownTimer = null

        // The listener is cleared too, so no click or onTimeEnd reaches a caller after detach.
        limitedTimeSaleBeltListener = null
    }

    override fun onDetachedFromWindow() {
        clearInternal()

        super.onDetachedFromWindow()
    }

    fun setData(limitedTimeSale: ItemPageLimitedTimeSale) {
        binding.productitemMarketingTitle.text = limitedTimeSale.name
        if (limitedTimeSale.isActive()) {
            // A null endTs counts as 0, which gives a negative timeLeft, so triggerCountDown
            // starts no timer. An end 90000 ms from now gives timeLeft 90000, which then ticks
            // down in 1000 ms steps.
            val timeLeft = (limitedTimeSale.endTs?.time ?: 0L) - System.currentTimeMillis()
            binding.productitemMarketingCountdown.setTime(timeLeft)
            triggerCountDown(timeLeft)
        } else {
            countDownTimer?.cancel()
            countDownTimer = null
            binding.productitemMarketingCountdown.setTime(0)
        }

        binding.root.setOnClickListener {
            limitedTimeSaleBeltListener?.onClick(limitedTimeSale)
        }

        // With no color code the previous background stays. A code that fails to parse falls back
        // to the primary gradient start color.
        if (!limitedTimeSale.colorCode.isNullOrEmpty()) {
            setBackgroundColor(
                ECColorUtils.parseColorSafely(
                    limitedTimeSale.colorCode,
                    ContextCompat.getColor(this.context, R.color.shp_primary_gradient_start)
                )
            )
        }
    }

    private fun triggerCountDown(millisInFuture: Long) {
        // always make sure the last countDownTimer is canceled
        countDownTimer?.cancel()
        countDownTimer = null

        // Zero or negative time leaves no timer running, and the clock keeps what setData wrote.
        if (millisInFuture <= 0) return

        val timer = object : CountDownTimer(millisInFuture, DEFAULT_COUNT_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // A zero tick is skipped, since onFinish writes the final 0.
                if (0 < millisUntilFinished) binding.productitemMarketingCountdown.setTime(
                    millisUntilFinished
                )
            }

            override fun onFinish() {
                binding.productitemMarketingCountdown.setTime(0L)
                limitedTimeSaleBeltListener?.onTimeEnd()
            }
        }
        timer.start()

        // The timer is kept so the next setData or a detach can cancel it.
        countDownTimer = timer
    }

    companion object {
        private const val DEFAULT_COUNT_DOWN_INTERVAL = 1 * 1000L
    }
}
