/*
 * Extends the common bubble callbacks with collection-specific ones. These cover a lottery key
 * action, a lottery emoji pick, and a tap on one block of a collection.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface CollectionBubbleEventListener : CommonBubbleEventListener {
    fun onLotteryKeyActionClicked(lottery: TDSLottery)
    /**
     * Unlike the lottery key action callback, this one also gets the bubble and an isOverTime flag
     * from the caller.
     */
    fun onLotteryEmojiClicked(type: TDSEmojiType, bubble: MessageBubble, isOverTime: Boolean)
    fun onBubbleCollectionBlockClicked(block: TDSMessageContentCollection.Block, bubble: MessageBubble)
}
