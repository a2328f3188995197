/*
 * Wraps Retrofit's RxJava2 call adapter so that every error reaching a Flowable, Observable,
 * Single, Maybe or Completable becomes an ApiRequestException. The factory first asks the async
 * RxJava2CallAdapterFactory for an adapter. It then wraps that adapter in RxCallAdapterWrapper,
 * which delegates the response type and the adaptation. The wrapper then attaches
 * onErrorResumeNext to swap the error. For an HttpException, the error body is parsed into a list
 * of ECError. Instances are made only through create().
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * This is an extension for Retrofit RxJava support. This factory wraps the default factory
 * [RxJava2CallAdapterFactory] to modify the HTTP response before entering RxJava.
 */
class RxErrorHandlingCallAdapterFactory private constructor() : CallAdapter.Factory() {
    /**
     * createAsync makes the wrapped calls run through Call.enqueue, not on the subscribing thread.
     */
    private val original: RxJava2CallAdapterFactory =
        RxJava2CallAdapterFactory.createAsync()

    /**
     * Returning null when the wrapped factory declines the return type lets Retrofit try the next
     * registered adapter factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any?, Any>?
            ?: return null
        return RxCallAdapterWrapper<Any?>(
            retrofit,
            wrapped
        )
    }

    /**
     * This holds the delegate adapter, which get() never passes as null, so the !! uses below
     * depend on that.
     */
    private class RxCallAdapterWrapper<R>(
        val retrofit: Retrofit,
        val wrappedAdapter: CallAdapter<R, Any>?
    ) : CallAdapter<R, Any> {
        /**
         * The delegate's type is returned so that the converter decodes the same body type the
         * RxJava2 adapter expects.
         */
        override fun responseType(): Type {
            return wrappedAdapter!!.responseType()
        }

        /**
         * Map HTTP error response to a representation of [ApiRequestException]
         */
        private fun toRequestException(throwable: Throwable): ApiRequestException {
            // An HttpException yields errors parsed from the body. An IOException or any other
            // throwable yields an ApiRequestException with no errors, logged under a different
            // tag.
            return when (throwable) {
                is HttpException -> {
                    Log.e("HttpException", throwable.toString())
                    val response = throwable.response()
                    // The error body is read into a string once and reused for both parse attempts
                    // below.
                    val string = response?.errorBody()?.string()
                    // The body is first parsed as an ECErrors list. If that yields no list, it is
                    // parsed as a single ECError and wrapped in a one-item list.
                    val errors = string?.let { StringUtils.fromJson(it, ECErrors::class.java) }?.errors
                        ?: string?.let { StringUtils.fromJson(it, ECError::class.java) }?.let { listOf(it) }
                    // A missing body, or a body that fits neither shape, gives a plain
                    // ApiRequestException.
                    if (errors == null) {
                        return ApiRequestException()
                    }
                    return ApiRequestException(errors)
                }

                is IOException -> {
                    Log.e("IOException", throwable.toString())
                    ApiRequestException()
                }

                else -> {
                    Log.e("RequestException", throwable.toString())
                    ApiRequestException()
                }
            }
        }

        /**
         * The delegate builds the Rx type first. The when then matches its runtime class to attach
         * the matching error mapping.
         */
        override fun adapt(call: Call<R>): Any {
            val adaptWith = wrappedAdapter!!.adapt(call)
            // A type other than these five passes through unchanged, with its errors not mapped.
            return when (adaptWith) {
                is Flowable<*> -> (adaptWith as Flowable<Any?>).onErrorResumeNext { throwable: Throwable ->
                    Flowable.error(
                        toRequestException(throwable)
                    )
                }

                is Observable<*> -> (adaptWith as Observable<Any?>).onErrorResumeNext { throwable: Throwable ->
                    Observable.error<Any?>(
                        toRequestException(throwable)
                    )
                }

                is Single<*> -> (adaptWith as Single<Any?>).onErrorResumeNext { throwable: Throwable ->
                    Single.error<Any?>(
                        toRequestException(throwable)
                    )
                }

                is Maybe<*> -> (adaptWith as Maybe<Any?>).onErrorResumeNext { throwable: Throwable ->
                    Maybe.error<Any?>(
                        toRequestException(throwable)
                    )
                }

                is Completable -> adaptWith.onErrorResumeNext { throwable: Throwable ->
                    Completable.error(
                        toRequestException(throwable)
                    )
                }

                else -> adaptWith
            }
        }
    }

    /**
     * The constructor is private, so this is the only way to get an instance.
     */
    companion object {
        fun create(): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory()
        }
    }
}
