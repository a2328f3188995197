/*
 * Holds one chat channel as parsed from JSON by Gson. Every field is nullable and defaults to
 * null, so a key missing from the payload leaves its field null. Callers must null-check even core
 * values such as the id or the member lists.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

/**
 * Gson fills channelId from either the "channelId" key or the "id" key, and fills hashTags from
 * the "hashtags" key.
 */
class PapiChannel(
        @SerializedName(value = "channelId", alternate = ["id"]) val channelId: String? = null,
        val channelType: String? = null,
        val category: PapiCategory? = null,
        val creatorId: String? = null,
        val subject: String? = null,
        val imageUrl: String? = null,
        val unreadCount: Int? = null,
        val lastMessage: PapiMessage? = null,
        val lastMessageTimestamp: Long? = null,
        val lastReadTimestamp: Long? = null,
        val tags: String? = null,
        val memo: String? = null,
        val isVisible: Boolean? = null,
        val endTs: String? = null,
        val rules: List<PapiRule>? = null,
        val memberTotal: Long? = null,
        val members: List<PapiMember>? = null,
        val users: List<PapiUser>? = null,
        val admins: List<PapiMember>? = null,
        val announcements: List<PapiAnnouncement>? = null,
        @SerializedName("hashtags") val hashTags: List<String>? = null
)
