/*
 * Sends each media path through the provider's sendImage, one by one in list order; an empty list
 * sends nothing.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate

internal suspend fun sendImages(
    provider: TDSChannelDelegate.ComponentProvider,
    mediaPathList: List<String>
) {
    mediaPathList.forEach { mediaPath ->
        provider.sendImage(mediaPath)
    }
}
