/*
 * Wraps FeebeeService calls for price comparison. Each public method builds its request, starts it
 * through the execute extension, and returns that call's UUID so the caller can track the request.
 * Results come back through an IMNCApiCallback that forwards them to an optional ResponseListener.
 * For the three search-style methods, FeebeeCriteriaBuilder first turns the condition data into a
 * query map. On success the FeebeeSearchResult is converted with FeebeeSearchResultConverter,
 * together with a result offset taken from that same map. Failures pass the status code and
 * message through unchanged. With a null listener the request is still made, but its outcome is
 * dropped.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.FeebeeService
import com.yahoo.mobile.client.android.monocle.pricecomparison.criteria.FeebeeCriteriaBuilder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeePopularKeywords
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeProductClickBody
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSimilarProductCount
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter.FeebeeSearchResultConverter
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import okhttp3.ResponseBody
import java.util.UUID

/**
 * Monocle Feebee Client
 */
internal class MonocleFeebeeClient(private val feebeeService: FeebeeService) {
    /**
     * Get feebee GroupProducts by the provided search condition data.
     * @param conditionData search condition data.
     * @return UUID to track the request.
     */
    fun getGroupProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<PriceCompareResult>?
    ): UUID {
        // The query map is kept in a local so that onSuccess can compute the offset from the same
        // page values that were actually sent.
        val queryParams = FeebeeCriteriaBuilder().buildGroupProductCriteria(conditionData).queryParams
        val call = feebeeService.getGroupProducts(queryParams)
        return call.execute(object : IMNCApiCallback<FeebeeSearchResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                // The failure code and message go straight through; no retry or mapping happens at
                // this layer.
                listener?.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: FeebeeSearchResult) {
                // The offset comes from the request parameters, not the response. It lets the
                // converter number results continuously across pages.
                val offset = getProductOffset(queryParams)
                listener?.onSuccess(
                    FeebeeSearchResultConverter(response, offset, conditionData)
                        .toPriceCompareResult()
                )
            }
        })
    }

    /**
     * Get feebee popular keywords.
     */
    fun getPopularKeywords(listener: ResponseListener<List<String>>?): UUID {
        return feebeeService.getPopularKeywords().execute(object : IMNCApiCallback<FeebeePopularKeywords> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: FeebeePopularKeywords) {
                // A null keyword list becomes an empty list, so the listener never receives null.
                listener?.onSuccess(response.keywords ?: listOf())
            }
        })
    }

    /**
     * Get feebee products.
     * @param conditionData search condition data.
     * @return UUID to track the request.
     */
    fun getProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<PriceCompareResult>?
    ): UUID {
        // This uses the product criteria rather than the group-product criteria. Everything after
        // building the query map works the same as in getGroupProducts.
        val queryParams = FeebeeCriteriaBuilder().buildProductCriteria(conditionData).queryParams
        return feebeeService.getProducts(queryParams).execute(object : IMNCApiCallback<FeebeeSearchResult> {
            override fun onSuccess(response: FeebeeSearchResult) {
                val offset = getProductOffset(queryParams)
                listener?.onSuccess(
                    FeebeeSearchResultConverter(response, offset, conditionData)
                        .toPriceCompareResult()
                )
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Get similar product count.
     */
    fun getSimilarProductCount(
        encodedTitle: String,
        price: Int,
        listener: ResponseListener<Int>?
    ): UUID {
        // The title is sent as given, so the caller must encode it beforehand, as the parameter
        // name indicates.
        return feebeeService.getSimilarProductCount(encodedTitle, price).execute(object : IMNCApiCallback<FeebeeSimilarProductCount> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: FeebeeSimilarProductCount) {
                // Only the count field is forwarded; the rest of the response object is discarded.
                listener?.onSuccess(response.similarProductCount)
            }
        })
    }

    /**
     * Get feebee similar products by the specified search condition data.
     * @param conditionData search condition data.
     */
    fun getSimilarProducts(
        conditionData: MNCPartnerSearchConditionData,
        listener: ResponseListener<PriceCompareResult>?
    ) : UUID {
        // The similar-product criteria are built from the same condition data, which is also given
        // to the converter on success.
        val queryParams = FeebeeCriteriaBuilder().buildSimilarProductCriteria(conditionData).queryParams
        return feebeeService.getSimilarProducts(queryParams).execute(object : IMNCApiCallback<FeebeeSearchResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: FeebeeSearchResult) {
                val offset = getProductOffset(queryParams)
                listener?.onSuccess(
                    FeebeeSearchResultConverter(response, offset, conditionData)
                        .toPriceCompareResult()
                )
            }
        })
    }

    /**
     * Reports a product click to Feebee. The raw ResponseBody is handed to the listener, and this
     * client neither reads nor closes it, so handling it is left to the listener.
     */
    fun sendClickEvent(
        title: String,
        url: String,
        type: String,
        providerId: String,
        listener: ResponseListener<ResponseBody>?
    ): UUID {
        // The four strings go into the click body in the same order as the parameters.
        val body = FeebeeProductClickBody(title, url, type, providerId)
        return feebeeService.sendClickEvent(body).execute(object : IMNCApiCallback<ResponseBody> {
            override fun onSuccess(response: ResponseBody) {
                listener?.onSuccess(response)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Converts the paging query into the index of the first result on the page. For example, page
     * "3" with pageSize "10" gives (3-1)*10 = 20. A missing or non-numeric page counts as 1, which
     * gives offset 0. A missing or non-numeric pageSize counts as 20.
     */
    private fun getProductOffset(queryParams: Map<String, String>): Int {
        val page = queryParams["page"]?.toIntOrNull() ?: 1
        val pageSize = queryParams["pageSize"]?.toIntOrNull() ?: 20
        return (page - 1) * pageSize
    }
}
