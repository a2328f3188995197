/*
 * Builds a TDSChannel from a network channel object. toChannel copies scalar fields directly and
 * hands each nested part to a private helper. Member and admin lists share one member mapping,
 * announcements go to a PapiAnnouncementConverter, and the last message goes to a
 * PapiMessageConverter. Both delegate converters are created once per instance and reused for
 * every channel. Every list helper returns null when its source list is missing, so the result
 * tells missing lists apart from empty ones.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiMember

class PapiChannelConverter {

    /**
     * Built once per PapiChannelConverter, and PapiChannelListConverter keeps a single instance,
     * so all channels in a list share these delegates.
     */
    private val messageConverter = PapiMessageConverter()
    private val announcementConverter = PapiAnnouncementConverter()

    private fun convertAdmins(papiChannel: PapiChannel): List<TDSChannel.Member>? {
        return papiChannel.admins?.map {
            convertMember(it)
        }
    }

    private fun convertAnnouncements(papiChannel: PapiChannel): List<Announcement>? {
        return papiChannel.announcements?.map {
            announcementConverter.toAnnouncement(it)
        }
    }

    /**
     * A category carries only its id; a missing category gives null.
     */
    private fun convertCategory(papiChannel: PapiChannel): TDSChannel.Category? {
        return papiChannel.category?.let { papiCategory ->
            TDSChannel.Category(
                id = papiCategory.id
            )
        }
    }

    /**
     * Scans every TDSChannelType constant for one whose value equals the raw channelType. If none
     * matches, for example when the server sends an unknown type, the channel's type is null
     * rather than an error.
     */
    private fun convertChannelType(papiChannel: PapiChannel): TDSChannelType? {
        return TDSChannelType.values().firstOrNull {
            it.value == papiChannel.channelType
        }
    }

    /**
     * Null when the channel has no last message; otherwise the conversion is left entirely to
     * PapiMessageConverter.toMessage.
     */
    private fun convertLastMessage(papiChannel: PapiChannel): TDSMessage? {
        return papiChannel.lastMessage?.let { papiMessage ->
            messageConverter.toMessage(papiMessage)
        }
    }

    /**
     * The fields map one to one. Members and admins both use this mapping.
     */
    private fun convertMember(papiMember: PapiMember): TDSChannel.Member {
        return TDSChannel.Member(
            userId = papiMember.userId,
            nickname = papiMember.nickname,
            avatar = papiMember.avatar,
            subscription = papiMember.subscription,
            role = papiMember.role,
            status = papiMember.status
        )
    }

    private fun convertMembers(papiChannel: PapiChannel): List<TDSChannel.Member>? {
        return papiChannel.members?.map {
            convertMember(it)
        }
    }

    /**
     * Each rule keeps its message, avatar and name, and rule order is kept as received.
     */
    private fun convertRules(papiChannel: PapiChannel): List<TDSChannel.Rule>? {
        return papiChannel.rules?.map {
            TDSChannel.Rule(
                message = it.message,
                avatar = it.avatar,
                name = it.name
            )
        }
    }

    /**
     * Only each user's id is kept.
     */
    private fun convertUsers(papiChannel: PapiChannel): List<TDSChannel.User>? {
        return papiChannel.users?.map {
            TDSChannel.User(
                id = it.id
            )
        }
    }

    /**
     * unreadCount, the timestamps and endTs are passed through unchanged, so their units are
     * whatever the network object carries.
     */
    fun toChannel(papiChannel: PapiChannel): TDSChannel {
        return TDSChannel(
            id = papiChannel.channelId,
            type = convertChannelType(papiChannel),
            category = convertCategory(papiChannel),
            creatorId = papiChannel.creatorId,
            subject = papiChannel.subject,
            imageUrl = papiChannel.imageUrl,
            unreadCount = papiChannel.unreadCount,
            lastMessage = convertLastMessage(papiChannel),
            lastMessageTimestamp = papiChannel.lastMessageTimestamp,
            lastReadTimestamp = papiChannel.lastReadTimestamp,
            memo = papiChannel.memo,
            isVisible = papiChannel.isVisible,
            endTs = papiChannel.endTs,
            rules = convertRules(papiChannel),
            memberTotal = papiChannel.memberTotal,
            members = convertMembers(papiChannel),
            users = convertUsers(papiChannel),
            admins = convertAdmins(papiChannel),
            announcements = convertAnnouncements(papiChannel),
            hashTags = papiChannel.hashTags
        )
    }
}
