package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The chat users of the store are its stores: each user id is a store's IM id, shown with the
 * store's name and icon. An id of no store (the signed-in user) gets a user of that id alone, so that the room
 * finds each sender's user by its id.
 */
class TDSUserDataSourceImpl : TDSUserDataSource {
    override fun loadUserProfiles(userIds: List<String>, callback: TDSCallback<List<TDSImUser>>) {
        MainScope().launch {
            val stores = GraphQLRepository.getStoresByIMUUID(userIds.joinToString(","), false)
            if (stores == null) {
                callback.onFailure(IllegalStateException("no stores for the chat users"))
            } else {
                callback.onSuccess(userIds.map { id ->
                    val store = stores.find { it.imUUID.equals(id, ignoreCase = true) }
                    TDSImUser(userId = id, avatarUrl = store?.iconUrl, nickname = store?.storeName)
                })
            }
        }
    }
}
