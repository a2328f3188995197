/*
 * Wraps an inflated badge and turns a notification count into its text and visibility.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewNotificationBadgeBinding
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * A view showing a notification count badge.
 */
class ECSuperNotificationBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding =
        EcsuperViewNotificationBadgeBinding.inflate(LayoutInflater.from(context), this)

    fun setBadgeCount(count: Int, anim: Boolean) {
        // Counts of 100 or more show the capped string resource, so 150 and 999 display the same
        // text, while 7 displays "7".
        val text = if (count >= 100) string(R.string.ecsuper_count_ninety_nine_plus) else count.toString()

        with(binding.notificationBadgeView) {
            // Nothing happens when the text is unchanged, so repeating a count never restarts the
            // show animation; a count of zero or less sets the text and hides without animation.
            if (text != this.text.toString()) {
                setText(text)
                if (count > 0) {
                    show(anim)
                } else {
                    hide(false)
                }
            }
        }
    }
}
