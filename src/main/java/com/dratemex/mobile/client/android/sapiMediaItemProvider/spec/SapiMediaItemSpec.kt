package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import kotlinx.android.parcel.Parcelize

/**
 * How a [SapiMediaItem] is asked for, besides what identifies it: the experience it plays in and
 * the analytics values of [SapiMediaItemInstrumentationSpec].
 */
@Parcelize
data class SapiMediaItemSpec(
    val experienceName: String? = null,
    val instrumentationSpec: SapiMediaItemInstrumentationSpec = SapiMediaItemInstrumentationSpec()
) : Parcelable {

    /** The item with the identifier that the builder holds and this spec's values. */
    fun build(identifierBuilder: SapiMediaItemIdentifier.Builder): SapiMediaItem {
        val mediaItem = SapiMediaItem()
        mediaItem.mediaItemIdentifier = identifierBuilder.build()
        mediaItem.experienceName = experienceName
        mediaItem.customAnalytics = instrumentationSpec.customAnalytics
        return mediaItem
    }
}
