package com.yahoo.mobile.client.android.ecshopping.datamanager

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory
import com.yahoo.mobile.client.android.ecshopping.models.sas.CreditCardAD
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotions
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons

/**
 * The data that the shopping screens share for the life of the process, each piece in a LiveData
 * that holds null until it is loaded and again once it is cleared.
 */
class ECDataCacheManager private constructor() {

    val cartLiveData = MutableLiveData<CartCount>()

    val wishListProductIdListLiveData = MutableLiveData<Set<String>>()

    val collectionStores = MutableLiveData<CollectionStores>()

    /** The ids of the stores whose seller EDM the user subscribes to. */
    val storeSellerEdmSubscriptionList = MutableLiveData<Set<String>>()

    val shoppingUserUnusedCouponLiveData = MutableLiveData<ECCouponList>()

    val shoppingUserTotalRedeemedCouponLiveData = MutableLiveData<ECCouponList>()

    val storeUserCouponLiveData = MutableLiveData<StoreCoupons>()

    val coBrandedCardPromotions = MutableLiveData<CoBrandedCardPromotions>()

    val creditCardAD = MutableLiveData<CreditCardAD>()

    val creditCardADs = MutableLiveData<CreditCardADs>()

    val productItemPromisesLiveData = MutableLiveData<ProductPromises>()

    /**
     * The taxonomy categories of level one and two, and the same categories by id for each level.
     */
    val taxonomyLevelOneAndTwo = MutableLiveData<List<EgsTaxonomyCategory>>()

    val taxonomyIdsLevelOne = MutableLiveData<Map<String, EgsTaxonomyCategory>>()

    val taxonomyIdsLevelTwo = MutableLiveData<Map<String, EgsTaxonomyCategory>>()

    companion object {
        @JvmField
        val instance = ECDataCacheManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
