/*
 * Lets a Retrofit endpoint declare only its inner type. The body is parsed as GraphQLDataModel of
 * that type and then unwrapped by GraphQLConverter.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.ecstore.models.GraphQLDataModel
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class GraphQLConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation?>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return runCatching {
            val customType = TypeToken.getParameterized(GraphQLDataModel::class.java, type).type
            // nextResponseBodyConverter skips this factory when it looks for the delegate. If the
            // lookup throws, this factory returns null, and Retrofit then tries its other
            // factories.
            val delegate = retrofit.nextResponseBodyConverter<GraphQLDataModel<Any>>(this, customType, annotations)
            GraphQLConverter(delegate)
        }.getOrNull()
    }
}
