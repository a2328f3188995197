/*
 * Wraps GraphQLService calls for a category lookup, search-assist suggestions with categories,
 * smart collection themes and smart search assist. Each method starts its request through the
 * execute extension, hands the resulting failure or success to a caller-supplied ResponseListener,
 * and returns the UUID that execute yields. Only getSearchAssistWithCategory reshapes the payload,
 * turning AssistWithCategoryResult into MNCSuggestionResult through AssistResponseConverter; the
 * other three pass the response on unchanged. Every listener parameter is nullable, so a null
 * listener means the outcome is simply dropped.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionResult
import com.yahoo.mobile.client.android.monocle.model.assist.AssistWithCategoryResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlBodyBuilder
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCategoryResult
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.AssistResponseConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.GraphQLService
import java.util.UUID

class MonocleGraphQLClient(private val graphQLService: GraphQLService) {

    fun getCategory(id: String, property: String, listener: ResponseListener<GqlCategoryResult>?): UUID {
        // getCategory is the only method here that builds a request body; the id and property
        // values become entries under those two keys, and the other methods pass their arguments
        // straight to the service.
        val body = GqlBodyBuilder()
            .add("id", id)
            .add("property", property)
            .build()
        // Failures are forwarded with the status code and message untouched, so callers see
        // exactly what execute reported.
        return graphQLService.getCategory(body).execute(object : IMNCApiCallback<GqlCategoryResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: GqlCategoryResult) {
                listener?.onSuccess(response)
            }
        })
    }

    fun getSearchAssistWithCategory(property: String,
                                    query: String,
                                    hits: Int? = null,
                                    categoryId: String? = null,
                                    recommendCategoryLevels: List<Int>? = null,
                                    recommendCategoryHits: Int? = null,
                                    spaceId: String? = null,
                                    listener: ResponseListener<MNCSuggestionResult>?): UUID {
        // The service takes query before property, the reverse of this method's own parameter
        // order; keep this order when editing, or the two strings would be sent in each other's
        // place.
        return graphQLService.getSearchAssistWithCategory(query,
                property,
                hits,
                categoryId,
                recommendCategoryLevels,
                recommendCategoryHits,
                spaceId)
            .execute(object : IMNCApiCallback<AssistWithCategoryResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode, errorMsg)
            }

            override fun onSuccess(response: AssistWithCategoryResult) {
                // The listener never receives the raw AssistWithCategoryResult; a converter built
                // from response.data?.searchAssistWithCategory produces the MNCSuggestionResult
                // instead, and when data is null the converter receives null.
                listener?.onSuccess(AssistResponseConverter(response.data?.searchAssistWithCategory).toSuggestionResult())
            }
        })
    }

    fun getSmartCollectionThemes(listener: ResponseListener<MNCSmartCollectionThemeResult>?): UUID {
        return graphQLService.getSmartCollectionThemes()
            .execute(object : IMNCApiCallback<MNCSmartCollectionThemeResult> {
                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }

                override fun onSuccess(response: MNCSmartCollectionThemeResult) {
                    listener?.onSuccess(response)
                }
            })
    }

    fun getSmartSearchAssist(property: String,
                             keywords: String,
                             cid: String? = null,
                             clv: Int? = null,
                             listener: ResponseListener<MNCSmartSearchAssistResult>?): UUID {
        // The safe call turns clv into its decimal text, so 3 is sent as "3", while a null clv
        // stays null.
        return graphQLService.getSmartSearchAssist(property, keywords, cid, clv?.toString())
            .execute(object : IMNCApiCallback<MNCSmartSearchAssistResult> {
                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode, errorMsg)
                }

                override fun onSuccess(response: MNCSmartSearchAssistResult) {
                    listener?.onSuccess(response)
                }
            })
    }
}
