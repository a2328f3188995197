/*
 * Models a chat channel as a parcelable data class whose nested Category, Rule, User and Member
 * types carry its sub-records, with Gson accepting either "channelId" or "id" for the identifier.
 * Top-level extensions derive flags and permissions from these fields, matching ids through
 * isSameUserId against the current user's registerId from TDSEnvironment or UserProfileRegistry.
 * Pinning and read-count analytics also depend on switches in the configured behavior delegate, so
 * their results can change while the channel stays the same.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId
import kotlinx.parcelize.Parcelize

/**
 * Data Class for channel information
 */
@Parcelize
data class TDSChannel(
    /**
     * channel's id
     */
    @SerializedName(value = "channelId", alternate = ["id"])
    val id: String? = null,

    /**
     * channel type
     */
    @SerializedName(value = "channelType")
    val type: TDSChannelType? = null,

    /**
     * channel category
     */
    val category: Category? = null,

    /**
     * channel creatorId
     */
    val creatorId: String? = null,

    /**
     * channel subject
     */
    val subject: String? = null,

    /**
     * channel image url
     */
    val imageUrl: String? = null,

    /**
     * channel unread count
     */
    val unreadCount: Int? = null,

    /**
     * channel last message
     */
    val lastMessage: TDSMessage? = null,

    /**
     * channel last message timestamp
     */
    val lastMessageTimestamp: Long? = null,

    /**
     * channel last read timestamp
     */
    val lastReadTimestamp: Long? = null,

    /**
     * channel tags
     */
    val tags: List<TDSChannelTag>? = null,

    /**
     * channel memo
     */
    val memo: String? = null,

    /**
     * channel visible or not
     */
    val isVisible: Boolean? = null,

    /**
     * channel end time
     */
    val endTs: String? = null,

    /**
     * channel rules
     */
    val rules: List<Rule>? = null,

    /**
     * member count
     */
    val memberTotal: Long? = null,

    /**
     * channel members
     */
    val members: List<Member>? = null,

    /**
     * channel users
     */
    val users: List<User>? = null,

    /**
     * channel admins
     */
    val admins: List<Member>? = null,

    /**
     * channel announcements
     */
    val announcements: List<Announcement>? = null,

    /**
     * channel is in live mode or not
     */
    val isLiveMode: Boolean = false,

    /**
     * channel hashtags
     */
    val hashTags: List<String>? = null

) : Parcelable {

    /**
     * The isAnonymous extension treats a channel as anonymous only when this id equals the string
     * "1".
     */
    @Parcelize
    data class Category(
        val id: String? = null
    ) : Parcelable

    @Parcelize
    data class Rule(
        val message: String?,
        val avatar: String?,
        val name: String?
    ) : Parcelable

    @Parcelize
    data class User(
        val id: String? = null,
    ) : Parcelable

    /**
     * Every field except userId is var, so a Member held in members or admins can be changed in
     * place. isMuted reads status, and hasCustomIdentity needs both nickname and avatar to be
     * non-empty.
     */
    @Parcelize
    data class Member(
        val userId: String? = null,
        var nickname: String? = null,
        var avatar: String? = null,
        var subscription: Boolean? = null,
        var role: String? = null,
        var status: String? = null
    ) : Parcelable

    /**
     * Recomputed on each read by a linear scan. Returns the first member whose userId matches the
     * current registerId, or null when there is no profile, no registerId, no members list or no
     * match.
     */
    val meInMembers: Member? get() {
        var member: Member? = null
        val profile = TDSEnvironment.getCurrentUserProfile()
        if (profile != null && profile.registerId != null && members != null) {
            for (m in members.iterator()) {
                if (m.userId.isSameUserId(profile.registerId)) {
                    member = m
                    break
                }
            }
        }
        return member
    }
}

val TDSChannel.isAnonymous: Boolean
    get() = category?.id == "1"

val TDSChannel.Member.isMuted: Boolean
    get() = status == "mute"

/**
 * With no argument, this compares creatorId against the current user's registerId, which is the
 * form canPinMessage relies on.
 */
fun TDSChannel.isOwner(userId: String? = null): Boolean {
    return creatorId.isSameUserId(userId ?: TDSEnvironment.currentUserProfile?.registerId)
}

/**
 * Null or blank ids return false without scanning, and a null admins list acts as empty.
 */
fun TDSChannel.isAdmin(userId: String?): Boolean{
    return if(userId.isNullOrBlank()){
        false
    }else{
        (admins?: listOf()).any { it.userId.isSameUserId(userId) }
    }
}

/**
 * A timestamp of 0 is treated the same as a missing one.
 */
fun TDSChannel.containsLastMessage(): Boolean {
    return lastMessageTimestamp != null && lastMessageTimestamp != 0L
}

fun TDSChannel.Member.hasCustomIdentity(): Boolean {
    return !avatar.isNullOrEmpty() && !nickname.isNullOrEmpty()
}

/**
 * For example, a GROUP channel created by someone else yields false even when the feature is
 * enabled, and a null type falls to the else branch.
 */
fun TDSChannel.canPinMessage(): Boolean {
    val isPinMessageAvailable = when (type) {
        TDSChannelType.SINGLE -> true
        TDSChannelType.GROUP, TDSChannelType.BROADCAST -> isOwner()
        else -> false
    }
    return isPinMessageAvailable && TDSEnvironment.config.behaviorDelegate.enablePinMessage()
}

val TDSChannel.Rule.isValid: Boolean
    get() = !message.isNullOrBlank()

/**
 * Throws IllegalStateException instead of returning null, for callers that need a definite type.
 */
fun TDSChannel.requireChannelType(): TDSChannelType {
    return type ?: throw IllegalStateException("channelType is null")
}

/**
 * A null channel gives false. Otherwise it needs the delegate switch, a BROADCAST type and the
 * current registerId among the admins, so a missing registerId also gives false through isAdmin.
 */
val TDSChannel?.isReadCountAnalyticsEnabled
    get() = TDSEnvironment.config.behaviorDelegate.enableReadCountAnalytics() && this?.let {
        it.type == TDSChannelType.BROADCAST && it.isAdmin(UserProfileRegistry.currentRegisterId)
    } ?: false

/**
 * Only a non-null channel in live mode selects PAPI; everything else, including a null channel,
 * selects ALL.
 */
fun TDSChannel?.toUpdateReadInfoType(): UpdateReadInfoType = if (this!=null && isLiveMode) UpdateReadInfoType.PAPI else UpdateReadInfoType.ALL
