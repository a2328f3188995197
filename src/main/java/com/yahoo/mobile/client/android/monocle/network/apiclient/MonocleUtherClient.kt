/*
 * Wraps the Uther service calls. Each public method turns an MNCSearchConditionData into a
 * request, starts it through the execute extension and returns the UUID that execute yields. A
 * successful response goes through one of three converters into an MNCSearchResult before it
 * reaches the optional listener, and a failure passes its status code and message through
 * unchanged. The featured-product calls accept only the Sas property and throw for any other. The
 * merchant and product lists hand query building to UtherCriteriaBuilder.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.uther.UtherCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult as UtherSearchResultV3
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.UtherMerchantResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverter
import com.yahoo.mobile.client.android.monocle.network.converter.UtherSearchResultConverterV3
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.UtherService
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.util.UUID

class MonocleUtherClient(private val utherApiService: UtherService) {

    /**
     * Get Featured Products By Category Id
     */
    fun getFeaturedProductsByCategory(property: MNCAppProperty, conditionData: MNCSearchConditionData, listener: ResponseListener<MNCSearchResult>?): UUID {
        return when (property) {
            MNCAppProperty.Sas -> {
                // If the category, its id or its level is null, requireNotNull throws
                // IllegalArgumentException before any request is sent.
                val categoryId: String = requireNotNull(conditionData.category?.id)
                val level: Int = requireNotNull(conditionData.category?.level?.toInt())
                // The offset is not part of this request. It is only handed to the converter on
                // success.
                val offset: Int = conditionData.offset

                // The first and last arguments are fixed here, so only the category id and level
                // vary between calls.
                utherApiService.getFeaturedProductsByCategory("shopping", categoryId, level, 8).execute(object : IMNCApiCallback<UtherSearchResultV3> {
                    override fun onSuccess(response: UtherSearchResultV3) {
                        // Because of the safe call, a null listener skips the conversion as well
                        // as the callback.
                        listener?.onSuccess(UtherSearchResultConverterV3(response, offset, conditionData).toSearchResult())
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        listener?.onFailure(statusCode, errorMsg)
                    }
                })
            }
            else -> {
                // Any property other than Sas throws synchronously, so the caller gets no UUID and
                // the listener is never called.
                throw IllegalStateException("Unsupported property: $property")
            }
        }
    }

    /**
     * Get Featured Products By Taxonomy Id
     */
    fun getFeaturedProductsByTaxonomy(property: MNCAppProperty, conditionData: MNCSearchConditionData, listener: ResponseListener<MNCSearchResult>?): UUID {
        return when (property) {
            MNCAppProperty.Sas -> {
                // The taxonomy id is taken from the category id field. A missing category or id
                // throws before any request is made.
                val taxonomyId: String = requireNotNull(conditionData.category?.id)

                utherApiService.getFeaturedProductsByTaxonomy("shopping", taxonomyId, 8).execute(object : IMNCApiCallback<UtherSearchResultV3> {
                    override fun onSuccess(response: UtherSearchResultV3) {
                        // Unlike the category path, this converter gets only the response, with no
                        // offset or condition data.
                        listener?.onSuccess(UtherSearchResultConverterV3(response).toSearchResult())
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        listener?.onFailure(statusCode, errorMsg)
                    }
                })
            }
            else -> {
                throw IllegalStateException("Unsupported property: $property")
            }
        }
    }

    /**
     * Get Merchant List
     */
    fun getMerchantList(property: MNCAppProperty, conditionData: MNCSearchConditionData, listener: ResponseListener<MNCSearchResult>?): UUID {
        // All request parameters come from the builder as a query map. No property check happens
        // here, so any property reaches the service.
        val query = UtherCriteriaBuilder().buildForSearchMerchant(property, conditionData).queryParams

        return utherApiService.getMerchantList(query).execute(object : IMNCApiCallback<UtherSearchResult> {
            override fun onSuccess(response: UtherSearchResult) {
                listener?.onSuccess(UtherMerchantResultConverter(response).toSearchResult())
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Get One Ec Product List
     */
    fun getOneEcProductList(partner: String, conditionData: MNCSearchConditionData, listener: ResponseListener<MNCSearchResult>?): UUID {
        val query = UtherCriteriaBuilder().buildForOneEcProduct(partner, conditionData).queryParams
        // The offset is read back from the built query, so the converter sees the same value that
        // was sent. For example, "20" gives 20, while a missing or non-numeric value gives 0.
        val offset = query["offset"]?.toIntOrNull() ?: 0

        return utherApiService.getProductList(query).execute(object : IMNCApiCallback<UtherSearchResult> {
            override fun onSuccess(response: UtherSearchResult) {
                listener?.onSuccess(UtherSearchResultConverter(
                        response, offset, conditionData).toSearchResult())
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Get Product list
     */
    fun getProductList(property: MNCAppProperty, conditionData: MNCSearchConditionData, listener: ResponseListener<MNCSearchResult>?): UUID {
        val query = UtherCriteriaBuilder().buildForSearchProduct(property, conditionData).queryParams
        // Reaches the same getProductList endpoint as getOneEcProductList. Only the builder call
        // differs, and the offset falls back to 0 the same way.
        val offset = query["offset"]?.toIntOrNull() ?: 0

        return utherApiService.getProductList(query).execute(object : IMNCApiCallback<UtherSearchResult> {
            override fun onSuccess(response: UtherSearchResult) {
                listener?.onSuccess(UtherSearchResultConverter(
                        response, offset, conditionData).toSearchResult())
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }
}
