/*
 * Unwraps a GraphQL response envelope that the delegate has parsed into the value the endpoint
 * asked for.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.yahoo.mobile.client.android.ecstore.models.GraphQLDataModel
import com.yahoo.mobile.client.android.ecstore.models.ProductCollectionsData
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class GraphQLConverter<T>(private val delegate: Converter<ResponseBody, GraphQLDataModel<T>>?)
    : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        val result = delegate?.convert(value)
        return result?.run {
            // ProductCollectionsData is returned even when errors are present. Other data is
            // returned only when there are no errors; otherwise the result is the first error's
            // extensions.response. A null delegate or a null result gives null.
            when {
                data is ProductCollectionsData -> data
                errors.isNullOrEmpty() -> data
                else -> errors.firstOrNull()?.extensions?.response
            }
        } as? T
    }
}
