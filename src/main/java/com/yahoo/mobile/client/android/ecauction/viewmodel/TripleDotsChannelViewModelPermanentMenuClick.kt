/*
 * Handles a tap on a permanent chat menu row. The fans-campaign row runs a stored callback on the
 * IO dispatcher. Any other row becomes an auto-QnA question aimed at the peer user, which is
 * posted as an event and tracked.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.tracking.ChatPermanentMenuTracker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TripleDotsChannelViewModel.handlePermanentMenuItemClick(position: Int, channelId: String, peerUserId: String) {
    // The fans-campaign item sits right after the optional welcome item
    if (isShowForFansCampaign && ((isShowWelcome && position == 1) || !isShowWelcome && position == 0)) {
        withContext(Dispatchers.IO) {
            // The callback receives this view model as its argument.
            permanentMenuClickBlock(this@handlePermanentMenuItemClick)
        }
    } else {
        // Shifts the position past the optional leading rows; e.g. with both welcome and
        // fans-campaign shown, position 3 maps to autoQnas[1].
        val index = position - (if (isShowWelcome) 1 else 0) - (if (isShowForFansCampaign) 1 else 0)
        val qnaContent = autoQnas[index]
        val permanentMenuItemClick = TDSMessage(
            content = TDSMessageContentAutoQna(
                qnaType = TDSMessageContentAutoQna.Type.QUESTION.value,
                qnaId = qnaContent.qnaId,
                qnaOwner = peerUserId,
                content = qnaContent.question
            )
        )
        // postValue lets this be called from a background thread.
        _permanentMenuClickLiveData.postValue(Event(permanentMenuItemClick))
        ChatPermanentMenuTracker.logQnaClicked()
    }
}
