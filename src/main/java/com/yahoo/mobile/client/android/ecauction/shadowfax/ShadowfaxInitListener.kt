package com.yahoo.mobile.client.android.ecauction.shadowfax

/**
 * Told once the push library has tried to start, with the push token it got.
 */
interface ShadowfaxInitListener {
    fun onShadowfaxInitialized(token: String, isSuccess: Boolean, exception: ShadowfaxException?)
}
