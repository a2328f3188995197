/*
 * Declares two Retrofit POSTs returning RxJava Singles: a store crumb request sent with only the
 * cookie, and a product bundle request that takes a Gson JsonObject body and wraps the result in
 * GraphQLDataModel. Companion constants name extra product fields.
 */
package com.yahoo.mobile.client.android.ecshopping.network.retrofit

import androidx.annotation.StringDef
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecshopping.models.GraphQLDataModel
import com.yahoo.mobile.client.android.ecshopping.models.sas.StoreCrumb
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductData
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface GraphQLApiService {

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/api/storeCrumb")
    fun getStoreCrumb(@Header("Cookie") cookie: String?)
            : Single<StoreCrumb>

    /**
     * Unlike the other paths here, this one has no leading slash, so Retrofit resolves it relative
     * to the base URL's path rather than its host root.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("app/sas/v1/productBundle")
    fun getProductBundle(
        @Header("Cookie") cookie: String?,
        @Body body: JsonObject
    )
            : Single<GraphQLDataModel<ProductData>>

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        FIELD_TAXONOMIES,
        FIELD_MARKETING_CONTENTS,
        FIELD_CREDIT_CARD_ADS,
        FIELD_PRODUCT_TAGS,
        FIELD_AR_INFO
    )
    annotation class ProductExtraField

    companion object {
        const val FIELD_TAXONOMIES = "taxonomies"
        const val FIELD_MARKETING_CONTENTS = "marketingContents"
        @Deprecated("")
        const val FIELD_CREDIT_CARD_ADS = "creditCardADs"
        const val FIELD_PRODUCT_TAGS = "productTags"
        const val FIELD_AR_INFO = "arInfo"
    }
}
