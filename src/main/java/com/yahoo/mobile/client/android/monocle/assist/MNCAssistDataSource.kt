/*
 * Base for a source of assist suggestions: callers check isEnabled for a request, then call load,
 * which reports success or failure through the listener and returns a handle that can cancel the
 * request.
 */
package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest

abstract class MNCAssistDataSource {

    interface OnCompleteListener {
        fun onSuccess(request: MNCAssistRequest, result: MNCAssistResult)
        fun onFailed(error: Throwable)
    }

    abstract fun isEnabled(request: MNCAssistRequest): Boolean
    abstract fun load(request: MNCAssistRequest, listener: OnCompleteListener): MNCCancellableRequest
}
