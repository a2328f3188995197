/*
 * Gives Java callers two static entry points. One turns a bucket group into an ads delegate; the
 * other draws a bucket group from a Skyhigh percentage. Both hand the work to package-level
 * functions.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator

object BucketResolver {

    @JvmStatic
    @Throws(Exception::class)
    fun provideAdsDelegate(
        bucketGroup: BucketGroup,
        config: SapiMediaItemProviderConfig
    ): AdsDelegate<SapiMediaItem> {

        // Every group, including the else branch, gets the same Skyhigh delegate, so an exception
        // from createSkyhighAdsDelegate reaches the caller whatever the group.
        return when (bucketGroup) {
            BucketGroup.SKYHIGHV1 -> createSkyhighAdsDelegate(config)
            BucketGroup.SKYHIGHV2 -> createSkyhighAdsDelegate(config)
            else -> createSkyhighAdsDelegate(config)
        }
    }

    @JvmStatic
    fun resolveDistribution(percentSkyhigh: Int, randomGenerator: RandomGenerator): BucketGroup {
        return chooseBucketGroup(percentSkyhigh, randomGenerator)
    }
}
