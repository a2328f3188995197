/*
 * Shows one marquee at a time from a list and cycles through them with a flip animation every four
 * seconds while the view is attached to a window. A delayed runnable on a main-thread Handler
 * flips the card, then posts itself again. Halfway through each flip the index advances, wrapping
 * back to zero, and the title, tag colour and content are rebound from the new marquee. Attaching
 * to the window starts the cycle and detaching clears every pending post.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.core.view.ViewCompat

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsMarqueesLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

import java.util.concurrent.TimeUnit

/**
 * Provide a flipper style layout of multiple [DiscoveryStreamEntries.DsMarquee]s.
 */
class DsMarqueesLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StoDsMarqueesLayoutBinding = StoDsMarqueesLayoutBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    // Held by reference: setMarquees compares it by identity, so passing the same list instance
    // again is ignored.
    private var marquees: List<DiscoveryStreamEntries.DsMarquee>? = null

    private val animHandler: Handler = Handler(Looper.getMainLooper())
    // Flips first and then posts itself again, so a single post keeps the cycle running until the
    // handler's callbacks are removed.
    private val flipRunnable: Runnable = Runnable {
        // Flip the marquee immediately.
        flipMarquee()

        // Schedule next flip.
        scheduleNextFlip()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startFlip()
    }

    override fun onDetachedFromWindow() {
        // Pending posts are cleared before detaching, so no flip runs on a view that has left the
        // window.
        stopFlip()

        super.onDetachedFromWindow()
    }

    val clickableViews: Array<View>
        get() = arrayOf(binding.marqueeCardView)

    val currentMarqueeIndex: Int
        get() = curMarqueeIndex

    private var curMarqueeIndex = 0

    fun setMarquees(
        marquees: List<DiscoveryStreamEntries.DsMarquee>?,
        defaultIndex: Int
    ) {
        // Null or empty input keeps whatever list is currently shown. Passing the same instance
        // again keeps the current index.
        if (marquees.isNullOrEmpty() || this.marquees === marquees) {
            return
        }

        this.marquees = marquees
        // An out-of-range defaultIndex is not rejected here; updateContent resets it to 0.
        curMarqueeIndex = defaultIndex
        updateContent()
    }

    /**
     * Start marquees flipping.
     */
    fun startFlip() {
        // Null marquees give -1, which fails the size check just like a single marquee, so there
        // is no flipping with fewer than two entries.
        val size = marquees?.size ?: -1
        if (size < 2 || !ViewCompat.isAttachedToWindow(this)) {
            return
        }

        // Clears any pending flip first, so calling startFlip repeatedly never queues more than
        // one runnable.
        animHandler.removeCallbacksAndMessages(null)

        // Schedule next flip.
        scheduleNextFlip()
    }

    /**
     * Stop marquees flipping.
     */
    fun stopFlip() {
        animHandler.removeCallbacksAndMessages(null)
    }

    private fun flipMarquee() {
        ECAnimationUtils.flip(
            binding.marqueeCardViewWithShadow,
            200L,
            object : ECAnimationUtils.OnFlipListener {
                override fun onFlipHalf() {
                    // Update content after flipping half (View visibility goes invisible/visible)
                    marquees?.let {
                        // Wraps around. With 3 marquees and index 2, the index becomes 3, which
                        // fails the bound check and is reset to 0.
                        ++curMarqueeIndex
                        if (curMarqueeIndex >= it.size) {
                            curMarqueeIndex = 0
                        }

                        updateContent()
                    }
                }
            })
    }

    private fun scheduleNextFlip() {
        animHandler.postDelayed(flipRunnable, FLIP_INTERVAL)
    }

    private fun setTagColor(type: String?) {
        val color = when (type) {
            "0" -> R.color.sto_super_point_purple
            "1" -> R.color.sto_marketing_orange
            "2" -> R.color.sto_green_209
            else -> R.color.sto_blue
        }

        // Maps the resource id to a colour before it is applied as the background.
        binding.marqueeTitle.setBackgroundColor(color(color))
    }

    private fun updateContent() {
        marquees?.let {
            // Guards against a defaultIndex beyond the list. For example, index 5 on a two-item
            // list shows item 0.
            if (it.size <= curMarqueeIndex) {
                curMarqueeIndex = 0
            }
            val marquee = it[curMarqueeIndex]

            // A null or empty title leaves the previous marquee's title text in place. The tag
            // colour below is still updated.
            marquee.mediumTitle?.takeIf { title -> title.isNotEmpty() }?.let { title ->
                binding.marqueeTitle.text = StringUtils.fromHtml(title)
            }
            setTagColor(marquee.mediumColor)

            binding.marqueeContent.text = StringUtils.fromHtml(marquee.mediumContent)
        }
    }

    companion object {
        private val FLIP_INTERVAL = TimeUnit.SECONDS.toMillis(4)
    }
}
