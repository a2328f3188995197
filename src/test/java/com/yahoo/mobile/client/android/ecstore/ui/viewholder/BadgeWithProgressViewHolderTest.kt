/*
 * Binds the progress badge view holder to a challenge level with a single rule and reads back the
 * progress label and bar. The helper configures the shared environment with an image loader before
 * each bind and builds the holder on a plain parent layout. Two cases are checked. Progress below
 * the threshold is shown as it is, and a current stat above the threshold is shown capped at the
 * threshold.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeLevel
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyChallengeRule
import com.yahoo.mobile.client.android.ecstore.ui.StoHorizontalProgressBar
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A badge not earned yet shows how far its first rule has come, never past the rule's threshold.
 */
@RunWith(RobolectricTestRunner::class)
class BadgeWithProgressViewHolderTest {

    private fun bind(current: Int, threshold: Int): BadgeWithProgressViewHolder {
        // Configured on every call, so each bind starts from the same environment.
        ECSuperEnvironment.setup(ECSuperConfig().apply { imageLoader = DefaultImageLoader() })
        return BadgeWithProgressViewHolder(FrameLayout(RuntimeEnvironment.getApplication())).apply {
            bindTo(
                ECTrophyChallengeLevel(
                    name = "Critic",
                    status = "ongoing",
                    rules = listOf(ECTrophyChallengeRule(currentStat = current, threshold = threshold))
                )
            )
        }
    }

    @Test
    fun progressFollowsTheFirstRuleAndStopsAtItsThreshold() {
        val ongoing = bind(current = 2, threshold = 5).itemView
        assertEquals("2/5", ongoing.findViewById<TextView>(R.id.badge_progress_textview).text.toString())
        val bar = ongoing.findViewById<StoHorizontalProgressBar>(R.id.badge_progressbar)
        // The bar takes the current stat as progress and the threshold as max, so 2 of 5 fills it
        // to 40%.
        assertEquals(2f, bar.progress, 0f)
        assertEquals(5f, bar.max, 0f)

        val over = bind(current = 9, threshold = 5).itemView
        // A current stat of 9 over a threshold of 5 is shown as min(9, 5) = 5, giving "5/5".
        assertEquals("5/5", over.findViewById<TextView>(R.id.badge_progress_textview).text.toString())
    }
}
