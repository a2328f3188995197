package com.yahoo.mobile.client.android.ecauction.factory

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Makes the calls of the named statements of the YQL config (through [ApiClient.getECYQLClient])
 * as Singles that run on the io scheduler. A parameter named like $KEY$ fills that part of the
 * statement's path, the others go to the query. A 2xx answer gives its body, or the model read from
 * it (at nodePath when one is given, else from the whole body); any other answer, no answer or a
 * body that gives no model fails with an [ApiRequestException] that carries the errors of the body.
 */
object RestApiRequestFactory {

    private const val METHOD_GET = "GET"
    private const val METHOD_POST = "POST"
    private const val METHOD_PUT = "PUT"
    private const val METHOD_DELETE = "DELETE"

    @JvmStatic
    fun createGetRequestSingle(action: String, queryParams: Map<String, String>?): Single<String> =
        createRequestSingle(action, METHOD_GET, queryParams, null)

    @JvmStatic
    fun <T> createGetRequestSingle(action: String, tClass: Class<T>): Single<T> =
        createGetRequestSingle(action, null, tClass)

    @JvmStatic
    fun <T> createGetRequestSingle(
        action: String,
        queryParams: Map<String, String>?,
        tClass: Class<T>,
        nodePath: String? = null
    ): Single<T> = createGetRequestSingle(action, queryParams).map { toModel(it, tClass, nodePath) }

    @JvmStatic
    fun <T> createGetRequestSingle(
        apiName: String,
        queryParams: Map<String, String>? = null,
        responseClass: Class<T>
    ): Single<T> = createGetRequestSingle(apiName, queryParams, responseClass, null)

    @JvmStatic
    fun <T> createPostRequestSingle(
        operationName: String,
        pathParams: Map<String, String>?,
        postEntity: String?,
        clazz: Class<T>
    ): Single<T> = createRequestSingle(operationName, METHOD_POST, pathParams, postEntity).map { toModel(it, clazz, null) }

    @JvmStatic
    fun createPutRequestSingle(operationName: String, pathParams: Map<String, String>?, postEntity: String?): Single<String> =
        createRequestSingle(operationName, METHOD_PUT, pathParams, postEntity)

    @JvmStatic
    fun <T> createPutRequestSingle(
        operationName: String,
        pathParams: Map<String, String>?,
        postEntity: String?,
        clazz: Class<T>
    ): Single<T> = createPutRequestSingle(operationName, pathParams, postEntity).map { toModel(it, clazz, null) }

    @JvmStatic
    fun <T> createDeleteRequestSingle(
        operationName: String,
        pathParams: Map<String, String>?,
        postEntity: String?,
        clazz: Class<T>
    ): Single<T> = createRequestSingle(operationName, METHOD_DELETE, pathParams, postEntity).map { toModel(it, clazz, null) }

    private fun createRequestSingle(
        operationName: String,
        method: String,
        params: Map<String, String>?,
        body: String?
    ): Single<String> = Single.fromCallable {
        val request = ECYQLRequest.ECYQLRequestBuilder(operationName)
            .setQueryParams(params)
            .setQueryMethod(method)
            .setBody(body)
            .build()
        val response = ApiClient.getECYQLClient().queryApiWithResponse(request)
            ?: throw ApiRequestException().setDescription("no answer to $operationName")
        val bodyString = response.bodyString
        if (response.statusCode !in 200..299 || bodyString == null) {
            throw ApiRequestException(StringUtils.fromJson(bodyString, ECErrors::class.java)?.errors)
                .setJsonBody(bodyString)
                .setDescription("$operationName answered ${response.statusCode}")
        }
        bodyString
    }.subscribeOn(Schedulers.io())

    private fun <T> toModel(body: String, clazz: Class<T>, nodePath: String?): T {
        val model = nodePath?.let { StringUtils.fromJson(body, it, clazz) } ?: StringUtils.fromJson(body, clazz)
        return model ?: throw ApiRequestException().setJsonBody(body)
    }
}
