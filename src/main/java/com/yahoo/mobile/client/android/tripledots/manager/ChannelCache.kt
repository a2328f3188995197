/*
 * In-memory lookups for one chat screen: the current channel, user info, per-user read times,
 * order and campaign extras, web page metadata, messages, lotteries and localized strings. Each
 * getter returns null on a miss, and each save overwrites any entry under the same key. All maps
 * are insertion-ordered, and findReadBubbles returns its results in the order of the read map.
 * Switching the channel clears none of the maps.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

class ChannelCache() {

    private var channel: TDSChannel? = null
    private val userInfoMap = linkedMapOf<String, UserInfo>()
    /**
     * Maps a user id to that user's last read timestamp.
     */
    private val readInfoMap = linkedMapOf<String, Long>()
    /**
     * Order and campaign extras are keyed by the content objects themselves, so lookups depend on
     * those classes' equals and hashCode.
     */
    private val ordersMap = linkedMapOf<TDSMessageContentOrder, TDSOrderMessageExtra>()
    private val campaignsMap = linkedMapOf<TDSMessageContentCampaign, TDSCampaignMessageExtra>()
    private val webPageMetaMap = linkedMapOf<Int, WebPageMeta>()
    private val messageMap = linkedMapOf<String, TDSMessage>()
    private val collectionLotteryMap = linkedMapOf<String, TDSLottery>()
    private val l10nStringTable = linkedMapOf<L10nString.KeyType, String>()

    /**
     * Only set and read by callers; nothing in this class uses it.
     */
    var needRequestUserInfoFromApp = false


    fun findReadBubbles(myUserId: String, messages: List<MessageBubble>): List<MessageBubble> {
        return readInfoMap
            .mapNotNull { (userId, lastReadTime) ->
                if (userId == myUserId) {
                    return@mapNotNull null
                }
                messages
                    .findLast { bubble ->
                        val sendTime = bubble.message?.sendTime ?: 0L
                        bubble.isSentByMe && (lastReadTime >= sendTime)
                    }
            }
    }

    fun getCampaignExtraOrNull(content: TDSMessageContentCampaign): TDSCampaignMessageExtra? {
        return this.campaignsMap[content]
    }


    fun getL10nStringOrNull(type: L10nString.KeyType): String? {
        return this.l10nStringTable[type]
    }


    fun getLotteryOrNull(id: String): TDSLottery? {
        return this.collectionLotteryMap[id]
    }

    fun getMessageOrNull(id: String): TDSMessage? {
        return this.messageMap[id]
    }

    fun getOrderExtraOrNull(content: TDSMessageContentOrder): TDSOrderMessageExtra? {
        return this.ordersMap[content]
    }

    fun getUserInfoOrNull(userId: String): UserInfo? {
        return this.userInfoMap[userId]
    }

    fun getWebPageMetaOrNull(id: Int): WebPageMeta? {
        return this.webPageMetaMap[id]
    }

    /**
     * Throws IllegalStateException until setCurrentChannel has been given a non-null channel.
     */
    fun requireCurrentChannel(): TDSChannel {
        return channel ?: throw IllegalStateException("channel is required, but it is null")
    }

    fun saveCachedCampaignExtra(content: TDSMessageContentCampaign, extra: TDSCampaignMessageExtra) {
        this.campaignsMap[content] = extra
    }


    fun saveCachedL10String(type: L10nString.KeyType, value: String) {
        this.l10nStringTable[type] = value
    }


    fun saveCachedLottery(eventId: String, lottery: TDSLottery) {
        this.collectionLotteryMap[eventId] = lottery
    }

    fun saveCachedMessage(messageId: String, message: TDSMessage) {
        this.messageMap[messageId] = message
    }

    fun saveCachedOrderExtra(content: TDSMessageContentOrder, extra: TDSOrderMessageExtra) {
        this.ordersMap[content] = extra
    }

    /**
     * Replaces the whole map, so users missing from readInfo lose their read time.
     */
    fun saveCachedReadInfo(readInfo: Map<String, Long>) {
        this.readInfoMap.clear()
        this.readInfoMap.putAll(readInfo)
    }

    /**
     * Updates or adds a single user and keeps all other entries.
     */
    fun saveCachedReadInfo(userId: String, lastReadTime: Long) {
        readInfoMap[userId] = lastReadTime
    }

    fun saveCachedUserInfo(userId: String, userInfo: UserInfo) {
        this.userInfoMap[userId] = userInfo
    }

    fun saveCachedWebPageMeta(id: Int, value: WebPageMeta) {
        this.webPageMetaMap[id] = value
    }

    /**
     * Passing null makes later requireCurrentChannel calls throw.
     */
    fun setCurrentChannel(channel: TDSChannel?) {
        this.channel = channel
    }

}
