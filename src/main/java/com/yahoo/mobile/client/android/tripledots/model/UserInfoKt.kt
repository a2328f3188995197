/*
 * True only when the cache permits asking the app and holds no entry for this user's id. A null
 * receiver or id counts as having no entry.
 */
@file:JvmName("UserInfoKt")

package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache

fun UserInfo?.needRequestDataFromApp(channelCache: ChannelCache): Boolean =
        channelCache.needRequestUserInfoFromApp
                && this?.id?.let { channelCache.getUserInfoOrNull(it) } == null
