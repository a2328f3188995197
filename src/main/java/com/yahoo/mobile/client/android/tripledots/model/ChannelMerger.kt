/*
 * Combines two TDSChannel views of one channel, field by field. When the ids match, each nullable
 * field takes the papi value and falls back to the juiker value only when papi's is null. subject
 * and imageUrl come from papi alone, and isLiveMode from juiker alone. When the ids differ, the
 * juiker channel is returned unchanged and papi data is ignored.
 */
package com.yahoo.mobile.client.android.tripledots.model

/**
 * Merge data from juiker channel and papi channel to TDSChannel
 */
internal class ChannelMerger {

    /**
     * Both channels must share an id; otherwise nothing is merged.
     */
    fun merge(juikerChannel: TDSChannel, papiChannel: TDSChannel) = if (juikerChannel.id == papiChannel.id) {
        // For example, if papi's type is null and juiker's is set, juiker's type is kept; if both
        // are set, papi's wins.
        val type = papiChannel.type ?: juikerChannel.type
        val category = papiChannel.category ?: juikerChannel.category
        val creatorId = papiChannel.creatorId ?: juikerChannel.creatorId
        val unreadCount = papiChannel.unreadCount ?: juikerChannel.unreadCount
        val lastMessage = papiChannel.lastMessage ?: juikerChannel.lastMessage
        val lastMessageTimestamp = papiChannel.lastMessageTimestamp ?: juikerChannel.lastMessageTimestamp
        val lastReadTimestamp = papiChannel.lastReadTimestamp ?: juikerChannel.lastReadTimestamp
        val tags = papiChannel.tags ?: juikerChannel.tags
        val memo = papiChannel.memo ?: juikerChannel.memo
        val isVisible = papiChannel.isVisible ?: juikerChannel.isVisible
        val endTs = papiChannel.endTs ?: juikerChannel.endTs
        val rules = papiChannel.rules ?: juikerChannel.rules
        val memberTotal = papiChannel.memberTotal ?: juikerChannel.memberTotal
        val members = papiChannel.members ?: juikerChannel.members
        val users = papiChannel.users ?: juikerChannel.users
        val admins = papiChannel.admins ?: juikerChannel.admins
        val announcements = papiChannel.announcements ?: juikerChannel.announcements

        // id is taken from juiker and equals papi's here. subject and imageUrl are copied from
        // papi even when null, so a juiker subject or image is dropped.
        TDSChannel(
            id = juikerChannel.id,
            type = type,
            category = category,
            creatorId = creatorId,
            subject = papiChannel.subject,
            imageUrl = papiChannel.imageUrl,
            unreadCount = unreadCount,
            lastMessage = lastMessage,
            lastMessageTimestamp = lastMessageTimestamp,
            lastReadTimestamp = lastReadTimestamp,
            tags = tags,
            memo = memo,
            isVisible = isVisible,
            endTs = endTs,
            rules = rules,
            memberTotal = memberTotal,
            members = members,
            users = users,
            admins = admins,
            announcements = announcements,
            isLiveMode = juikerChannel.isLiveMode
        )
    } else {
        // Return juiker's data as basic data source
        juikerChannel
    }
}
