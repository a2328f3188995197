package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The chat users of the store are its stores: each user id is a store's IM id, shown with the
 * store's name and icon. Ids that match no store are left out.
 */
class TDSUserDataSourceImpl : TDSUserDataSource {
    override fun loadUserProfiles(userIds: List<String>, callback: TDSCallback<List<TDSImUser>>) {
        MainScope().launch {
            val stores = GraphQLRepository.getStoresByIMUUID(userIds.joinToString(","), false)
            if (stores == null) {
                callback.onFailure(IllegalStateException("no stores for the chat users"))
            } else {
                callback.onSuccess(stores.filter { it.imUUID != null }.map {
                    TDSImUser(userId = it.imUUID, avatarUrl = it.iconUrl, nickname = it.storeName)
                })
            }
        }
    }
}
