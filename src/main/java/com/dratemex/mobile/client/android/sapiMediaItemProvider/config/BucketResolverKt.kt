/*
 * Holds the helpers behind BucketResolver. One checks that the Skyhigh class loads, tells the
 * config's listener, then builds a delegate. The other splits a percentage into varying, control
 * and Skyhigh bucket groups by a random draw.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator

@Throws(Exception::class)
internal fun createSkyhighAdsDelegate(
    config: SapiMediaItemProviderConfig
): SkyhighAdsDelegate<SapiMediaItem> {
    // If the class can't be loaded this throws, so the listener is not notified and no delegate is
    // built.
    Class.forName("com.dratemex.mobile.ad.client.Skyhigh")
    config.skyhighAdsDelegateResolverListener.onSkyhighAdsDelegateResolved()
    return SkyhighAdsDelegate()
}

internal fun chooseBucketGroup(percentSkyhigh: Int, randomGenerator: RandomGenerator): BucketGroup {
    // 0 and 100 skip the random draw
    return if (percentSkyhigh == 0 || percentSkyhigh == 100) {
        BucketGroup.SKYHIGHV1
    } else {
        val random = randomGenerator.untilHundred()
        // bcktHit is the smaller side of the split: 70 becomes 30, while 30 stays 30.
        val bcktHit = if (percentSkyhigh.isFiftyOrMore())
            100 - percentSkyhigh
        else
            percentSkyhigh

        // Example with percentSkyhigh 70 (bcktHit 30): a draw of 20 gives VARYING_BCKT, 45 gives
        // CONTROL_BCKT, and 80 gives SKYHIGHV1. With percentSkyhigh 30 the same draws end in
        // SKYHIGHV2 instead.
        when {
            bcktHit > random -> BucketGroup.VARYING_BCKT
            2 * bcktHit > random -> BucketGroup.CONTROL_BCKT
            percentSkyhigh.isFiftyOrMore() -> BucketGroup.SKYHIGHV1
            else -> BucketGroup.SKYHIGHV2
        }
    }
}

private fun Int.isFiftyOrMore() = this >= 50
