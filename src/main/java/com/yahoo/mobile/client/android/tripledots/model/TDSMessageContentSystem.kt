/*
 * Models a system event in a channel, such as channel deletion, member muting or announcement
 * changes, named by an action string compared against the Action values. Only the two
 * delete-channel actions produce list text, and only for the current user when a receivers list
 * names others. A missing action makes the content invalid, and system messages offer no reply
 * preview.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentSystem(
    var action: String? = null,
    var receivers: List<String>? = null,
    var content: String? = null,
    var channel: Channel? = null,
    var userId: String? = null,
    var announcements: List<Announcement>? = null
) : TDSMessageContent(), Parcelable {

    // Declared outside the constructor, so it is not written to the parcel.
    internal var customData: CustomData? = null

    enum class Action(
        val value: String
    ) {
        ANNOUNCE_DELETE_CHANNEL("announceDeleteChannel"),
        DELETE_CHANNEL("deleteChannel"),
        UPDATE_CHANNEL("updateChannel"),
        MESSAGE_RECALLED("messageRecalled"),
        MUTE_CHANNEL_MEMBER("muteChannelMember"),
        UNMUTE_CHANNEL_MEMBER("unmuteChannelMember"),
        ADD_CHANNEL_ANNOUNCEMENT("addChannelAnnouncement"),
        UPDATE_CHANNEL_ANNOUNCEMENT("updateChannelAnnouncement"),
        DELETE_CHANNEL_ANNOUNCEMENT("deleteChannelAnnouncement"),
        UPDATE_EMOJI_COUNT("updateEmojiCount")
    }

    override val messageType get() = TDSMessageType.SYSTEM

    override val version: String get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        var text = ""

        // A null or empty receivers list lets everyone see the text. Otherwise the current user's
        // registerId must be in the list. With no profile loaded the lookup uses null, which a
        // list of strings does not contain, so the result is empty.
        receivers?.let { receiverIds ->
            if (receiverIds.isNotEmpty() && !receiverIds.contains(TDSEnvironment.currentUserProfile?.registerId)) {
                return text
            }
        }

        // A listed receiver still gets content only for the delete-channel actions. For example,
        // "updateChannel" yields an empty string, and so does a null content.
        if (shouldDisplayInChannel()) {
            content?.let {
                text = it
            }
        }

        return text
    }

    override fun shouldDisplayInChannel(): Boolean =
        action == Action.ANNOUNCE_DELETE_CHANNEL.value || action == Action.DELETE_CHANNEL.value

    /**
     * Only the presence of action is checked, so an unrecognized action string still counts as
     * valid. Only the false case is logged.
     */
    override fun isValid(): Boolean =
        (action != null).also { valid ->
            if (!valid) {
                TDSLog.e(TAG, "isValid(): $valid")
            }
        }

    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData? = null


    @Parcelize
    data class Channel(
        var subject: String?,
        var endTs: String?,
        var imageUrl: String?
    ) : Parcelable


    companion object {
        private val TAG = TDSMessageContentSystem::class.java.simpleName

        /**
         * A system message that shows the given text, as the channel's regulations are shown.
         */
        fun createSystemMessageContent(content: String?) = TDSMessageContentSystem(content = content)
    }
}
