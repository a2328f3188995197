/*
 * Carries three error strings for an ad failure and maps each to its own analytics key; all three
 * are non-null, so every entry is always present.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

data class AdErrorBatsData(val errorCode: String, val errorString: String, val mediaPlaybackErrorCode: String): BatsAdData {

    override fun toParamsMap(): Map<String, Any> {
        return mapOf(
            OathAdAnalytics.ERROR_CODE.key to errorCode,
            OathAdAnalytics.ERROR_STRING.key to errorString,
            OathAdAnalytics.MEDIA_PLAYBACK_ERROR_CODE.key to mediaPlaybackErrorCode
        )
    }
}
