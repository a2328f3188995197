package com.yahoo.mobile.client.android.ecauction

/**
 * Hands the live media browser its tracking delegate.
 */
class InitLiveMediaTask(private val application: ECAuctionApplication) : () -> Unit {
    override fun invoke() {
        application.initLiveMedia()
    }
}
