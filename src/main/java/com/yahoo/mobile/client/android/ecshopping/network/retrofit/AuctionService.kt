/*
 * Declares one Retrofit GET for the category tree, returned as an RxJava Single; the path fixes
 * property, tree id and footer flag, so callers choose only maxLevel.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCategoryEgs
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AuctionService {
    @GET("/api/category/v1/categories?inFooter=0&property=shopping&treeId=tw_shopping_mobile")
    @Headers("Content-Type:application/json;charset=UTF-8")
    fun getCategories(@Query("maxLevel") maxLevel: Int): Single<ECCategoryEgs>
}
