package com.yahoo.mobile.client.android.ecauction

import android.app.Application

/**
 * Starts the sign-in SDK with the auction's theme.
 */
class InitPhoenixTask(
    private val application: ECAuctionApplication,
    private val app: Application
) : () -> Unit {
    override fun invoke() {
        application.initPhoenix(app)
    }
}
