/*
 * Adapts a cancellable continuation into a (String) -> Unit callback that resumes the suspended
 * caller with the chosen reason.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ChannelFragmentLotteryCancelReasonCallback(
    private val continuation: CancellableContinuation<String?>,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        continuation.resume(reason)
    }
}
