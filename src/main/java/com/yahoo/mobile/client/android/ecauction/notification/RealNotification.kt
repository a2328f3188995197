/*
 * Runs one request through the client's interceptors followed by a push-notification interceptor,
 * at most once per instance. execute marks the instance as used under its lock, then starts the
 * chain at index 0 and returns its response.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import com.yahoo.mobile.client.android.ecauction.notification.interceptors.PushNotificationNotificationInterceptor

internal class RealNotification private constructor (
        private val client: NotificationClient,
        private val originalRequest: NotificationRequest
) : Notification {

    private var executed = false

    private fun getResponseWithInterceptorChain(): NotificationResponse {
        // Copies the client's interceptors into a fresh list and appends the push interceptor
        // last, so client interceptors run first and can answer without reaching it.
        val interceptors = ArrayList<NotificationInterceptor>()
        interceptors.addAll(client.getInterceptors())
        interceptors.add(PushNotificationNotificationInterceptor(client.getAppContext()))

        val chain = NotificationInterceptorChain(
                interceptors,
                originalRequest,
                0
        )
        return chain.proceed(originalRequest)
    }

    override fun execute(): NotificationResponse {
        // The check and set happen under one lock so two threads can't both run the chain. A
        // second call throws IllegalStateException, and the chain itself runs outside the lock.
        synchronized(this) {
            check(!executed) { "Already Executed" }
            executed = true
        }

        val responseWithInterceptorChain = getResponseWithInterceptorChain()

        return responseWithInterceptorChain
    }

    @Synchronized
    override fun isExecuted(): Boolean = executed

    override fun request(): NotificationRequest = originalRequest

    companion object {
        fun newRealNotification(client: NotificationClient, originalRequest: NotificationRequest): RealNotification {
            return RealNotification(client, originalRequest)
        }
    }
}
