package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId

val TDSChannel.isAnonymous: Boolean
    get() = category?.id == "1"

val TDSChannel.Member.isMuted: Boolean
    get() = status == "mute"

/**
 * With no userId given, compares against the current user's registerId; with no current profile
 * the fallback is null too.
 */
fun TDSChannel.isOwner(userId: String? = null): Boolean {
    return creatorId.isSameUserId(userId ?: TDSEnvironment.currentUserProfile?.registerId)
}

fun TDSChannel.isAdmin(userId: String?): Boolean{
    return if(userId.isNullOrBlank()){
        false
    }else{
        (admins?: listOf()).any { it.userId.isSameUserId(userId) }
    }
}

fun TDSChannel.containsLastMessage(): Boolean {
    // A timestamp of 0 counts as no last message, same as null.
    return lastMessageTimestamp != null && lastMessageTimestamp != 0L
}

fun TDSChannel.Member.hasCustomIdentity(): Boolean {
    return !avatar.isNullOrEmpty() && !nickname.isNullOrEmpty()
}

fun TDSChannel.canPinMessage(): Boolean {
    val isPinMessageAvailable = when (type) {
        TDSChannelType.SINGLE -> true
        // In group and broadcast channels only the owner may pin; the delegate flag below can
        // still veto any type.
        TDSChannelType.GROUP, TDSChannelType.BROADCAST -> isOwner()
        else -> false
    }
    return isPinMessageAvailable && TDSEnvironment.config.behaviorDelegate.enablePinMessage()
}

val TDSChannel.Rule.isValid: Boolean
    get() = !message.isNullOrBlank()

fun TDSChannel.requireChannelType(): TDSChannelType {
    return type ?: throw IllegalStateException("channelType is null")
}

val TDSChannel?.isReadCountAnalyticsEnabled
    get() = TDSEnvironment.config.behaviorDelegate.enableReadCountAnalytics() && this?.let {
        it.type == TDSChannelType.BROADCAST && it.isAdmin(UserProfileRegistry.currentRegisterId)
    } ?: false

fun TDSChannel?.toUpdateReadInfoType(): UpdateReadInfoType = if (this!=null && isLiveMode) UpdateReadInfoType.PAPI else UpdateReadInfoType.ALL
