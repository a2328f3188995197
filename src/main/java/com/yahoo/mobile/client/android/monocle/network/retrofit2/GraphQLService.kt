/*
 * Declares Retrofit endpoints for search assist, smart collection themes and category data. Three
 * of the four are GET calls built from query parameters; getCategory instead POSTs a caller-built
 * Gson JsonObject.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.assist.AssistWithCategoryResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategoryResult

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GraphQLService {

    /**
     * Retrofit leaves null arguments out of the URL, so with the defaults cid and level are not
     * sent at all.
     */
    @GET("web/search/v1/ajax/smartSearchAssist")
    fun getSmartSearchAssist(@Query("property") property: String,
                             @Query("keywords") keywords: String,
                             @Query("cid") categoryId: String? = null,
                             @Query("level") categoryLevel: String? = null): Call<MNCSmartSearchAssistResult>

    @GET("web/search/v1/smartCollectionThemes")
    fun getSmartCollectionThemes(): Call<MNCSmartCollectionThemeResult>

    /**
     * A list in recommendCategoryLevels becomes one repeated parameter per element, so [1, 2]
     * gives recommendCategoryLevels=1&recommendCategoryLevels=2. spaceId has no default, so Kotlin
     * callers must pass it, even as null.
     */
    @GET("web/search/v2/searchAssistWithCategory")
    fun getSearchAssistWithCategory(@Query("q") keywords: String,
                                    @Query("property") property: String,
                                    @Query("hits") hits: Int? = null,
                                    @Query("categoryId") categoryId: String? = null,
                                    @Query("recommendCategoryLevels")
                                    recommendCategoryLevels: List<Int>? = null,
                                    @Query("recommendCategoryHits") recommendCategoryHits: Int? = null,
                                    @Query("spaceId") spaceId: String?): Call<AssistWithCategoryResult>

    @POST("web/search/v1/category")
    fun getCategory(@Body body: JsonObject): Call<GqlCategoryResult>
}
