/*
 * Sends every path in the list as a separate image, in list order; an empty list sends nothing.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate

internal suspend fun sendCameraImages(
    componentProvider: TDSChannelDelegate.ComponentProvider,
    mediaPathList: List<String>
) {
    mediaPathList.forEach { imagePath ->
        componentProvider.sendImage(imagePath)
    }
}
