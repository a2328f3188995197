package com.yahoo.mobile.client.android.tripledots.config

/**
 * Told when the connection snackbar shows and when its action is tapped.
 */
interface SnackbarListener {
    fun onShown()

    fun onActionClicked()
}
