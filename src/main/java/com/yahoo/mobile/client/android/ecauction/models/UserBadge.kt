/*
 * Holds a user's nickname and avatar, read from JSON through a custom deserializer, and converts
 * them into an ECBadge carrying a given id.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = UserBadgeGraphQLDeserializer::class)
data class UserBadge(
    val nickname: String,
    val avatar: String
)

/**
 * The qualified this is needed because inside apply the bare names refer to the new ECBadge's own
 * properties.
 */
fun UserBadge.toECBadge(id: String): ECBadge = ECBadge().apply {
    nickname = this@toECBadge.nickname
    avatar = this@toECBadge.avatar
    ecid = id
}
