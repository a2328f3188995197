/*
 * Outcome of loading one message: either the loaded TDSMessage or the error that stopped it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal sealed class LoadMessageResult {
    class Succeed(val message: TDSMessage) : LoadMessageResult()
    class Failed(val error: Throwable) : LoadMessageResult()
}
