/*
 * Wraps one ECLiveRoom as the UI model for a popular live entry.
 */
package com.yahoo.mobile.client.android.ecauction.models.uimodel

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom

data class PopularLiveUiModel(
    val liveRoom: ECLiveRoom
)
