package com.dratemex.mobile.client.android.comscore

import com.comscore.streaming.ContentType
import com.dratemex.mobile.client.android.comscore.data.ComscoreData
import com.dratemex.mobile.client.android.comscore.data.ComscoreDataType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * What a telemetry event tells of the segment that starts: the video, the ad break item (if an ad
 * plays) and whether the stream is live.
 */
class ComscoreDataInputs(
    val mediaItem: MediaItem<*, *, *, *, *, *>,
    val breakItem: BreakItem?,
    val isLive: Boolean
) {

    /**
     * Content is live or on demand; an ad is short-form on demand and is labelled as an ad
     * (ns_st_ad) with its own id and length.
     */
    fun buildFor(type: ComscoreDataType): ComscoreData {
        val labels = mutableMapOf(
            "ns_st_ci" to mediaItem.id.orEmpty(),
            "ns_st_pr" to mediaItem.title.orEmpty()
        )
        return when (type) {
            ComscoreDataType.CONTENT -> {
                mediaItem.metaData?.let { labels["ns_st_cl"] = (it.duration * 1000).toLong().toString() }
                ComscoreData(if (isLive) ContentType.LIVE else ContentType.LONG_FORM_ON_DEMAND, labels)
            }
            ComscoreDataType.CSAI_AD, ComscoreDataType.SSAI_AD -> {
                labels["ns_st_ad"] = "1"
                breakItem?.let {
                    labels["ns_st_ami"] = it.id.orEmpty()
                    labels["ns_st_cl"] = (it.duration * 1000).toLong().toString()
                }
                ComscoreData(ContentType.SHORT_FORM_ON_DEMAND, labels)
            }
        }
    }
}
