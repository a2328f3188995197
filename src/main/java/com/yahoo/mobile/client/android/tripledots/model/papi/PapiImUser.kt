/*
 * Holds a user's id, welcome text, avatar URL and nickname; only userAttributes is var, so only it
 * can be reassigned later.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiImUser (
    val  userId         : String?   = null,
    val  welcome        : String?   = null,
    val  avatarUrl      : String?   = null,
    val  nickname       : String?   = null,
    var  userAttributes : String?   = null
)
