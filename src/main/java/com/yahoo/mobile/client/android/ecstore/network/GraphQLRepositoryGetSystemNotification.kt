/*
 * Requests the system notification and passes includeDraft through as a string. Returns the inner
 * systemNotification, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.SystemNotification

internal suspend fun GraphQLRepository.getSystemNotification(includeDraft: String): SystemNotification? {
    val body = GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
    // Returns null when the response is null.
    return graphQLApi.getSystemNotification(body)?.systemNotification
}
