/*
 * Lists the row kinds of a live host profile screen: a header with the host and any room on air,
 * the profile text, one entry per room, and two singleton rows that carry no data.
 */
package com.yahoo.mobile.client.android.ecauction.models.uimodel

import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveProfileDesc
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom

sealed class LiveProfileUiModel {
    /**
     * liveHost and liveProfileDesc are vars, so these rows can be updated in place.
     */
    class Header(var liveHost: ECLiveHost, val onAirLiveRoom: ECLiveRoom?) : LiveProfileUiModel()
    class Profile(var liveProfileDesc: ECLiveProfileDesc) : LiveProfileUiModel()
    class Room(val room: ECLiveRoom) : LiveProfileUiModel()
    object EmptyLiveEvents : LiveProfileUiModel()
    object ProfileSetupReminder : LiveProfileUiModel()
}
