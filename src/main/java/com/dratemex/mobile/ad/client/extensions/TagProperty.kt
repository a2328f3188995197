package com.dratemex.mobile.ad.client.extensions

/**
 * The log tag of this object, as [getTAG] gives it.
 */
val Any.TAG: String
    get() = getTAG(this)
