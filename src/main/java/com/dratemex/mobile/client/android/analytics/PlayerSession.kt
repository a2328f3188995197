/*
 * Holds timing marks for one player instance, each -1 until recorded, plus a generated id and
 * player dimensions, as a parcelable data class.
 */
package com.dratemex.mobile.client.android.analytics

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PlayerSession(
    var playerSessionId: String = TelemetryUtil.generatePlayerInstanceGUID(),
    var timeRequested: Long = -1,
    var timeInitialized: Long =  -1,
    var timePrepared: Long =  -1,
    var timeReleased: Long =  -1,
    var _timeLoaded: Long =  -1,
    var timeToLoad: Long =  -1,
    var playerDimensions: PlayerDimensions = PlayerDimensions(-1, -1)
) : Session(), Parcelable {
    var timeLoaded: Long
        get() = _timeLoaded
        set(loadedTime) {
            // Set timeRequested first: a request at 1000 and a load at 1450 give timeToLoad 450,
            // but an unset request of -1 gives 1451.
            timeToLoad = loadedTime - timeRequested
            _timeLoaded = loadedTime
        }
}
