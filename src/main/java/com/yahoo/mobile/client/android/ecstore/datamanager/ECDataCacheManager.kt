/*
 * Holds one shared DataCacheManager for each kind of cached data: cart list, recently browsed
 * stores, recently browsed products, trophy profile and city districts. Each manager is typed by a
 * container model and an item model and is tagged with its CacheDataType. Callers reach the caches
 * only through these properties.
 */
package com.yahoo.mobile.client.android.ecstore.datamanager

import com.yahoo.mobile.client.android.ecstore.datamanager.impl.DataCacheManager
import com.yahoo.mobile.client.android.ecstore.models.Cart
import com.yahoo.mobile.client.android.ecstore.models.Carts
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedProducts
import com.yahoo.mobile.client.android.ecstore.models.ECBrowsedStores
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile

object ECDataCacheManager {
    val shoppingCartList = DataCacheManager<Carts, Cart>(
        CacheDataType.SHOPPING_CART_LIST
    )
    val recentBrowsedStore = DataCacheManager<ECBrowsedStores, ECStore>(
        CacheDataType.RECENT_BROWSED_STORE
    )
    val recentBrowsedProduct = DataCacheManager<ECBrowsedProducts, ECProduct>(
        CacheDataType.RECENT_BROWSED_PRODUCT
    )
    /**
     * The trophy profile and city district caches use the same type as both container and item, so
     * each holds a single model.
     */
    val trophyProfile = DataCacheManager<ECTrophyProfile, ECTrophyProfile>(
        CacheDataType.TROPHY_PROFILE
    )
    val cityDistrict = DataCacheManager<ECCityDistrictCollection, ECCityDistrictCollection>(
        CacheDataType.CITY_DISTRICT
    )

    /**
     * Each entry matches one of the cache properties above.
     */
    enum class CacheDataType {
        SHOPPING_CART_LIST,
        RECENT_BROWSED_STORE,
        RECENT_BROWSED_PRODUCT,
        TROPHY_PROFILE,
        CITY_DISTRICT
    }

    enum class DataChangeType {
        INSERT,
        REMOVE,
        REPLACE_DATA_SET,
        CLEAR_DATA_SET
    }
}
