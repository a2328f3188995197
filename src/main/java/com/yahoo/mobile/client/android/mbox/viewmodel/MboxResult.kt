/*
 * The outcome each load and update function posts: either the API response or the caught error.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse

internal sealed class MboxResult {
    class Succeed(val response: MboxApiResponse) : MboxResult()

    class Failed(val error: Throwable) : MboxResult()
}
