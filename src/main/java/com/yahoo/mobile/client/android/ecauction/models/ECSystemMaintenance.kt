package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A maintenance window (epoch times) and the notice shown while it lasts. The default window
 * (0 to 0) holds no current time, so it means no maintenance.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class ECSystemMaintenance : ECDataModel() {
    var desc: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
}
