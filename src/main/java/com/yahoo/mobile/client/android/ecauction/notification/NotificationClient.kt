/*
 * Builds a fixed client from a Builder. The builder's context and interceptor list are copied at
 * construction, and a null interceptor is rejected. Each newNotification call passes the client
 * and the request to RealNotification. A Builder can start from an existing client's interceptors,
 * so adding to that builder leaves the source client unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import android.content.Context
import java.util.Collections

/**
 * Configures and creates notifications.
 */
class NotificationClient(builder: Builder) : Notification.Factory {

    fun getAppContext(): Context {
        return this.appContext
    }

    private val appContext = builder.getAppContext()
    fun getInterceptors(): List<NotificationInterceptor> {
        return interceptors
    }

    /**
     * The builder's list is copied into a new list, so later addInterceptor calls on the same
     * Builder do not change this client.
     */
    private val interceptors = toImmutableList(builder.interceptors)

    init {
        // The cast widens the element type so contains(null) compiles, and any null entry fails
        // construction.
        if ((interceptors as List<NotificationInterceptor?>).contains(null)) {
            throw IllegalStateException("Null interceptor: $interceptors")
        }
    }

    private fun <T> toImmutableList(list : List<T>): List<T> {
        return Collections.unmodifiableList(ArrayList(list))
    }

    override fun newNotification(request: NotificationRequest): Notification {
        return RealNotification.newRealNotification(this, request)
    }

    class Builder {
        fun getAppContext(): Context {
            return appContext
        }

        private val appContext: Context
        internal var interceptors: MutableList<NotificationInterceptor>

        constructor(appContext: Context) {
            this.appContext = appContext
            interceptors = ArrayList()
        }

        constructor(appContext: Context, notificationClient: NotificationClient) {
            this.appContext = appContext
            this.interceptors = ArrayList()
            interceptors.addAll(notificationClient.getInterceptors())
        }

        fun addInterceptor(interceptor: NotificationInterceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun build() : NotificationClient {
            return NotificationClient(this);
        }
    }
}
