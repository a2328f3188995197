/*
 * Runs a list of interceptors in order, with each chain object pointing at one position in the
 * list. proceed gives the interceptor at that position a new chain one step further on, so each
 * interceptor decides whether to continue. Each returned response is logged as the calls unwind.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import com.yahoo.mobile.client.share.logging.Log

class NotificationInterceptorChain(
    private val interceptors : List<NotificationInterceptor>,
    private val request : NotificationRequest,
    private val index : Int
) : NotificationInterceptor.Chain {

    private fun log(response : NotificationResponse, interceptorName : String) {
        Log.d(TAG, "$interceptorName executed, result: ${response.isSuccessful()}, code: ${response.code}")
    }

    override fun request(): NotificationRequest = request

    override fun proceed(request: NotificationRequest): NotificationResponse {
        return if (index < interceptors.size) {
            val nextChain = NotificationInterceptorChain(interceptors, request, index + 1)
            val interceptor = interceptors[index]
            val response = interceptor.intercept(nextChain)
            log(response, interceptor.javaClass.simpleName)
            response
        } else {
            // Reached when the last interceptor calls proceed. With interceptors A and B, A gets
            // index 1 and B gets index 2, and proceeding from index 2 throws, so the final
            // interceptor must answer itself.
            throw AssertionError()
        }
    }

    companion object {
        private const val TAG = "NotificationInterceptorChain"
    }
}
