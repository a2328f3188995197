/*
 * Turns request and partner-call failures into one exception type whose sealed Type records the
 * kind of failure, optionally with telemetry parameters. Factory.create checks a Throwable's class
 * in a fixed order, logs it, builds telemetry for HTTP and JSON failures and hands off to the
 * create helpers. createRequestException further splits parsed server errors into cookie-invalid
 * or generic error-response exceptions, and createPartnerRequestException maps a fixed set of
 * partner codes to TDSPartnerIllegalStateException. The Throwable extension at the end delegates
 * to Factory.create.
 */
package com.yahoo.mobile.client.android.tripledots.exception

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Can be thrown or delivered by request to represent error situations.
 */
open class TDSRequestException protected constructor(
    val type: Type, val telemetryParams: PWTelemetryParams? = null) : RuntimeException() {

    companion object {
        /**
         * This is the simple name of Factory, not of the outer class, so toString prints
         * "[Factory]".
         */
        private val TAG = Factory::class.java.simpleName

        /**
         * For String::class.java and "send" this gives "Method: java.lang.String send " with a
         * trailing space; a local or anonymous class has a null canonical name, which prints as
         * "null".
         */
        fun getPartnerClassMethodName(clz: Class<*>, methodName: String): String {
            return "Method: ${clz.canonicalName} $methodName "
        }

        /**
         * Type and severity are fixed; the method name is bracketed in front of the description,
         * so methodName "login" and description "timeout" give "[login] timeout", and the default
         * empty methodName gives "[] timeout".
         */
        fun toJuikerTelemetryParams(errorCode: String, description: String, methodName: String): PWTelemetryParams {
            val params = PWTelemetryParams()
            params.type = "juiker"
            params.severity = "error"
            params.errorcode = errorCode
            params.message = "[$methodName] $description"
            return params
        }
    }

    override fun toString(): String {
        // Uses Type.toString, giving for example "[Factory] NetworkUnavailable".
        return "[$TAG] $type"
    }

    /**
     * Type of the exception.
     */
    sealed class Type {
        /**
         * Stays null for every type except ErrorResponse and PartnerErrorResponse, which override
         * it.
         */
        open val trackCode: String? = null

        /**
         * For the object types this is the object's own name; the data classes append details to
         * it.
         */
        override fun toString(): String = javaClass.simpleName
        object NetworkUnavailable : Type()

        object ServiceUnavailable : Type()

        data class ErrorResponse(val errors: TDSErrors) : Type() {
            /**
             * Read once at construction; null when there is no first error.
             */
            override val trackCode: String? = errors.firstError?.code

            override fun toString(): String {
                return "${super.toString()} ${errors.firstError?.code}"
            }
        }

        data class PartnerErrorResponse(val source: String, val errorCode: String,
                                        val description: String) : Type() {
            override val trackCode: String = errorCode

            override fun toString(): String {
                // No space separates the type name from the bracketed source, as in
                // "PartnerErrorResponse[tag] code".
                return "${super.toString()}[$source] $errorCode"
            }
        }

        object Unknown : Type()

        object Cancellation : Type()

        object JSONParsingError : Type()
    }

    /**
     * Factory of [TDSRequestException].
     */
    object Factory {
        fun create(error: Throwable): TDSRequestException {
            // Branches are tested top to bottom and the first matching type wins.
            return when (error) {
                is HttpException -> {
                    TDSLog.e("HttpException", error.getStackTraceString())
                    // An absent response or body becomes an empty string, which Gson parses to
                    // null, so the exception ends up as ServiceUnavailable.
                    val errorBody = error.response()?.errorBody()?.string() ?: ""
                    val errors: TDSErrors? = try {
                        Gson().fromJson(errorBody, TDSErrors::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                    val params = PWTelemetryParams()
                    // Fields are filled only when the raw response exists; otherwise an empty
                    // params object is still passed on.
                    error.response()?.raw()?.let {
                        params.severity = "error"
                        params.type = "api"
                        params.httpstatus = it.code.toString()
                        params.url = it.request.url.toString()
                        params.mtd = it.request.method
                        // Code and message stay null when the body did not parse.
                        params.errorcode = errors?.firstError?.code
                        params.message = errors?.firstError?.message
                    }
                    createRequestException(errors, params)
                }
                is IOException -> {
                    TDSLog.e("IOException", error.getStackTraceString())
                    // No telemetry is attached for I/O failures.
                    createNetworkUnavailableException()
                }
                is JsonParseException, is JSONException -> {
                    TDSLog.e("JsonParseException", error.getStackTraceString())
                    val params = PWTelemetryParams()
                    params.severity = "error"
                    params.type = "parse"
                    params.errorcode = TDSErrorCode.TDS_VALIDATION_ERROR_INVALID_JSON.code
                    // The full printed stack trace becomes the telemetry message.
                    StringWriter().let {
                        error.printStackTrace(PrintWriter(it))
                        params.message = it.toString()
                    }
                    createJSONParseException(params)
                }
                is CancellationException -> {
                    // Logged at info level, unlike every other branch.
                    TDSLog.i("CancellationException", error.getStackTraceString())
                    createCancellationException()
                }
                else -> {
                    TDSLog.e("RequestException", error.getStackTraceString())
                    createUnknownException()
                }
            }
        }

        /**
         * Wraps a single code and message into a one-entry TDSErrors and applies the same
         * classification as the overload below.
         */
        fun createRequestException(code: String, message: String? = null,
                                   telemetryParams: PWTelemetryParams? = null): TDSRequestException =
            createRequestException(TDSErrors(listOf(TDSError(code = code, message = message))), telemetryParams)

        fun createRequestException(errors: TDSErrors?, telemetryParams: PWTelemetryParams? = null): TDSRequestException {
            // A null errors object yields ServiceUnavailable and drops any telemetryParams passed
            // in.
            if (errors == null)
                return TDSRequestException(Type.ServiceUnavailable)
            // Compares the enum errorCode, not the string code; a null first error or any other
            // code falls through to a generic ErrorResponse.
            when (errors.firstError?.errorCode) {
                TDSErrorCode.MISSING_WSSID,
                TDSErrorCode.WSSID_CHECK_FAIL,
                TDSErrorCode.COOKIE_INVALID -> return TDSCookieInvalidRequestException(errors, telemetryParams)
                else -> {}
            }
            return TDSRequestException(Type.ErrorResponse(errors), telemetryParams)
        }

        /**
         * Telemetry is built before branching, so both possible results carry the juiker
         * parameters.
         */
        fun createPartnerRequestException(tag: String, errorCode: String, description: String, methodName: String = ""): TDSRequestException {
            val params = toJuikerTelemetryParams(errorCode, description, methodName)
            // Matches against the string codes of the listed enum constants; any other code
            // becomes a PartnerErrorResponse type.
            return when(errorCode) {
                TDSErrorCode.JUIKER_UNTHORIZED_EXCEPTION.code,
                TDSErrorCode.JUIKER_INVALID_AUTHORIZATION_EXCEPTION.code,
                TDSErrorCode.JUIKER_NO_AUTHORIZATION_EXCEPTION.code,
                TDSErrorCode.JUIKER_NO_NETWORK_EXCEPTION.code,
                TDSErrorCode.JUIKER_NO_CONNECTION_EXCEPTION.code,
                TDSErrorCode.JUIKER_INTERRUPTED_EXCEPTION.code,
                TDSErrorCode.JUIKER_NOT_LOGGED_EXCEPTION.code,
                TDSErrorCode.JUIKER_PROCESS_EXCEPTION.code,
                TDSErrorCode.JUIKER_RUNTIME_EXCEPTION.code -> {
                    // Authorization, connection and process failures become TDSPartnerIllegalStateException
                    TDSPartnerIllegalStateException(tag, errorCode, description, params)
                }
                else ->
                    TDSRequestException(Type.PartnerErrorResponse(tag, errorCode, description), params)
            }
        }

        fun createJSONParseException(telemetryParams: PWTelemetryParams? = null): TDSRequestException {
            return TDSRequestException(Type.JSONParsingError, telemetryParams)
        }

        fun createNetworkUnavailableException(): TDSRequestException {
            return TDSRequestException(Type.NetworkUnavailable)
        }

        fun createUnknownException(): TDSRequestException {
            return TDSRequestException(Type.Unknown)
        }

        /**
         * Private, so a Cancellation type is only produced through create.
         */
        private fun createCancellationException(): TDSRequestException {
            return TDSRequestException(Type.Cancellation)
        }
    }
}

/**
 * Converts any Exception `Throwable` to [TDSRequestException]. If
 * appropriate, a more concrete subclass of exception is created.
 */
fun Throwable.toRequestException(): TDSRequestException = TDSRequestException.Factory.create(this)
