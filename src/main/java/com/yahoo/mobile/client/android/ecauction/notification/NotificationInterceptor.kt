/*
 * Defines one step in handling a notification. An interceptor reads the request from a Chain and
 * either answers itself or calls proceed to pass a request, changed or not, onward.
 */
package com.yahoo.mobile.client.android.ecauction.notification

interface NotificationInterceptor {
    fun intercept(chain: Chain): NotificationResponse
    interface Chain {
        /**
         * Returns the notification from request
         */
        fun request(): NotificationRequest

        /**
         * proceed the next interceptor chain
         */
        fun proceed(request: NotificationRequest): NotificationResponse
    }

    companion object {
        /**
         * Lets a lambda act as an interceptor, for example NotificationInterceptor {
         * it.proceed(it.request()) }.
         */
        inline operator fun invoke(
            crossinline block: (chain: Chain) -> NotificationResponse
        ): NotificationInterceptor = object : NotificationInterceptor {
            override fun intercept(chain: Chain): NotificationResponse = block(chain)
        }
    }
}
