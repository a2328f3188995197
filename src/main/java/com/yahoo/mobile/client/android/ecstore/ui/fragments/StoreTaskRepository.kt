package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.models.ShoppingNotesData
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository

/**
 * The store pages' loads as suspend calls: a store's spec (its purchase notes) and the store
 * header banner (the top banner of the promoted store banners), for pages whose store has no banner
 * of its own.
 */
object StoreTaskRepository {

    class StoreSpec(val purchaseInfo: ShoppingNotesData?)

    class Banner(val bannerUrl: String?)

    suspend fun getStoreSpec(storeId: String): StoreSpec = StoreSpec(GraphQLRepository.getShoppingNotes(storeId))

    suspend fun getStoreHeaderBanner(): Banner? =
        ECStoreClient.getPromoteStoreBanners(false)?.dsBanners?.firstOrNull { it.isTopBanner }?.let { Banner(it.bannerImage) }
}
