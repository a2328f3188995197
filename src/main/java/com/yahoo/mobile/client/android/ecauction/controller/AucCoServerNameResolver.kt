package com.yahoo.mobile.client.android.ecauction.controller

import android.content.Intent

/**
 * Sends the co-server names that a launching link carries, for the cookies that come back.
 */
interface AucCoServerNameResolver {
    fun resolveCoServerName(intent: Intent?)
}
