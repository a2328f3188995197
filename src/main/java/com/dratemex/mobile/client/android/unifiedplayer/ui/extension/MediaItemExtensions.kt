/*
 * Runs the given block on this media item only when its status code is present, non-empty and
 * counted as an error by YVideoErrorCodes.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.extension

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.unifiedplayer.ui.YVideoErrorCodes

fun SapiMediaItem.onSapiError(block: (SapiMediaItem) -> Unit) {
    statusCode?.let {
        if (it.isNotEmpty() && YVideoErrorCodes.isError(it)) {
            block(this)
        }
    }
}
