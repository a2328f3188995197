/*
 * Outcome of a channel block update: Succeed, or Failed carrying the thrown error.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

sealed class UpdateChannelBlockedResult {

    object Succeed : UpdateChannelBlockedResult()

    class Failed(val error: Throwable) : UpdateChannelBlockedResult()
}
