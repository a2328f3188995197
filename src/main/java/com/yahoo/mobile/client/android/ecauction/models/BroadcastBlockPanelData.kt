/*
 * Mutable holder for a panel's description and button string resource ids, button link and
 * subscribe action, defaulting to zero ids, an empty link and UNDEFINED.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsChannelViewModel

@Keep
data class BroadcastBlockPanelData(
    var descStringRes: Int = 0,
    var btnTextStringRes: Int = 0,
    var btnLink: String = "",
    var btnAction: TripleDotsChannelViewModel.SubscribeState = TripleDotsChannelViewModel.SubscribeState.UNDEFINED
)
