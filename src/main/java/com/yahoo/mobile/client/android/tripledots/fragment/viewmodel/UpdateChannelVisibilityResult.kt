/*
 * Outcome of a channel visibility update: success, or failure carrying the thrown error.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

sealed class UpdateChannelVisibilityResult {

    object Succeed : UpdateChannelVisibilityResult()
    class Failed constructor(val error: Throwable) : UpdateChannelVisibilityResult()
}
