/*
 * Fills a header view from a config object: the title, an optional tag view, an optional status, a
 * countdown, and which of the minimize, more and close buttons show. `setConfig` applies the
 * content and then binds the minimize, more and title clicks. Those clicks, the countdown
 * callbacks and touch-up interception all report through one `eventListener`. That field is read
 * when each event fires, so `setListener` may be called before or after `setConfig`. The close
 * button is wired on its own through `setOnCloseListener`.
 */
package com.yahoo.mobile.client.android.tripledots.ui.channelheader

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.defaultConvertFunction
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp

class ChannelHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are found lazily, so the first access must come after `init` has inflated the
     * layout into this view.
     */
    internal val titleTv: TextView by lazy {
        findViewById<TextView>(
            R.id.tds_tv_channel_header_title
        )
    }
    internal val statusTv: TextView by lazy { findViewById<TextView>(R.id.tds_tv_channel_header_status) }
    private val tagContainerVg by lazy { findViewById<ViewGroup>(R.id.tds_vg_channel_header_tag_container) }
    private val closeIv by lazy { findViewById<ImageView>(R.id.tds_iv_channel_header_close) }
    private val minimizeIv by lazy { findViewById<ImageView>(R.id.tds_iv_channel_header_minimize) }
    internal val moreIv: ImageView by lazy { findViewById<ImageView>(R.id.tds_iv_channel_header_more) }
    private val divider by lazy { findViewById<View>(R.id.tds_channel_header_divider) }
    private val countdownTv: CountDownTimerTextView by lazy {
        findViewById<CountDownTimerTextView>(
            R.id.tds_tv_channel_header_countdown
        )
    }

    /**
     * Every callback uses a safe call, so events that fire before `setListener`, or after it is
     * given null, are dropped.
     */
    private var eventListener: EventListener? = null

    init {
        inflate(context, R.layout.tds_view_channel_header, this)
    }

    interface EventListener {
        fun onTimerStopped()
        fun onTimerUpdate(remainingSeconds: Long)
        fun onMinimizeClicked()
        fun onShowMoreMenuClicked()
        fun onTitleClicked()
        fun onChannelHeaderInterceptTouchEvent()
    }

    /**
     * The running timer is cancelled before the listener and text converter are replaced, so each
     * call restarts the countdown toward the new end time.
     */
    private fun startCountDown(endTime: Long) {
        countdownTv.also {
            it.cancelTimer()
            it.visibility = View.VISIBLE
            it.countDownListener = object : CountDownTimerTextView.CountDownListener {
                override fun onFinish() {
                    eventListener?.onTimerStopped()
                }

                override fun onTick(millisUntilFinished: Long) {
                    eventListener?.onTimerUpdate(millisUntilFinished)
                }
            }
            it.textConverter = defaultConvertFunction
            it.startCountDown(endTime)
        }
    }

    /**
     * Only `ACTION_UP` notifies the listener. The result is always the superclass's decision, so
     * the notification only observes the touch and does not take it from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.action == MotionEvent.ACTION_UP) {
            eventListener?.onChannelHeaderInterceptTouchEvent()
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * A null config leaves all content untouched but still rebinds the three click listeners. Each
     * call replaces the listeners set by the previous one.
     */
    fun setConfig(channelHeaderConfig: ChannelHeaderConfig?) {
        channelHeaderConfig?.let {
            titleTv.text = HtmlUtils.fromHtml(it.title)

            it.tagViewFactory?.let { factory ->
                tagContainerVg.apply {
                    // Old tag views are cleared first, so repeated configs show only the one view
                    // the factory just created.
                    removeAllViews()
                    addView(factory.createTagView())
                    visibility = View.VISIBLE
                }
            } ?: run {
                tagContainerVg.apply {
                    visibility = View.GONE
                }
            }

            // Visibility of minimize
            minimizeIv.visibility = if (it.isShowMinimize) View.VISIBLE else View.GONE

            // Countdown
            val endTime = it.endTs?.toEpochTimestamp() ?: 0L
            // A missing `endTs` becomes 0, so the timer is cancelled and hidden. Any end time of 0
            // or less takes the same path.
            if (endTime > 0) {
                startCountDown(endTime)
            } else {
                countdownTv.cancelTimer()
                countdownTv.visibility = View.GONE
            }

            // Visibility of More
            moreIv.visibility = if (it.isShowMoreOption) View.VISIBLE else View.GONE

            // A null or empty status hides the status view. For example, "" fails `takeIf`, falls
            // to `run`, and sets GONE.
            it.status?.takeIf { status ->
                status.isNotEmpty()
            }?.let { status ->
                statusTv.text = it.status
                statusTv.visibility = View.VISIBLE
            } ?: run {
                statusTv.visibility = View.GONE
            }

            // Close btn
            if (it.launchFromInternal) {
                // Only the icon changes here; what a close click does still comes from
                // `setOnCloseListener`.
                closeIv.setImageResource(R.drawable.tds_vt_ic_back)
            } else {
                closeIv.setImageResource(R.drawable.tds_vt_ic_close)
            }
        }

        // Clicks go through the `getThrottle` wrapper and read `eventListener` when they happen.
        minimizeIv.getThrottle().setOnClickListener {
            eventListener?.onMinimizeClicked()
        }

        moreIv.getThrottle().setOnClickListener {
            eventListener?.onShowMoreMenuClicked()
        }

        titleTv.getThrottle().setOnClickListener{
            eventListener?.onTitleClicked()
        }
    }

    fun setDividerVisible(isVisible: Boolean) {
        divider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setListener(listener: EventListener?) {
        this.eventListener = listener
    }

    /**
     * Each call replaces the previous close handler; the `EventListener` has no close callback.
     */
    fun setOnCloseListener(listener: View.OnClickListener) {
        closeIv.getThrottle().setOnClickListener { listener.onClick(it) }
    }
}
