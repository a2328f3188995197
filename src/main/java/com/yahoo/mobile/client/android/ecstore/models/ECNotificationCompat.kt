/*
 * Reads notifications whose payload is nested under data.data and flattens them into
 * ECNotification.
 */
package com.yahoo.mobile.client.android.ecstore.models

class ECNotificationCompat(
    val data: DataCompat? = null,
    val rmeta: ECNotification.Rmeta? = null
) {
    class DataCompat(
        val data: ECNotification.Data
    )

    fun toNotification(): ECNotification {
        return ECNotification(data?.data, rmeta)
    }
}
