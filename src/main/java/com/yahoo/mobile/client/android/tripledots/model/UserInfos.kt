package com.yahoo.mobile.client.android.tripledots.model

/**
 * The user infos that a request returned; null when the response held no list.
 */
data class UserInfos(val users: List<UserInfo>?)
