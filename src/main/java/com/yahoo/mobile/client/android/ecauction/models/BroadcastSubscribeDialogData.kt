/*
 * Groups what a subscribe dialog needs: a subscribe state, string resource ids for its title,
 * description and both buttons, and a link for each button, all mutable and defaulted.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsChannelViewModel

@Keep
data class BroadcastSubscribeDialogData(
    var subscribeState: TripleDotsChannelViewModel.SubscribeState = TripleDotsChannelViewModel.SubscribeState.UNDEFINED,
    var titleStringRes: Int = 0,
    var descStringRes: Int = 0,
    var posBtnTextStringRes: Int = 0,
    var negBtnTextStringRes: Int = 0,
    var posBtnLink: String = "",
    var negBtnLink: String = ""
)
