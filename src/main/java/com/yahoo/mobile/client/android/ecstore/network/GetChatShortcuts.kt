package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut

suspend fun getChatShortcuts() = GraphQLRepository.run {
    // Shortcuts are fetched once and then served from the cache
    cachedChatShortcuts?.let { return@run it }

    // Only a non-null result is cached, so a failed fetch is retried on the next call.
    graphQLApi.getChatShortcuts()?.shortcuts?.map { TDSShortcut(it) }?.apply {
        cachedChatShortcuts = this
    }
}
