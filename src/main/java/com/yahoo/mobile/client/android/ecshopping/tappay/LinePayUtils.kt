/*
 * Connects a web checkout page in a WebView to the LINE Pay SDK and turns the payment result back
 * into a page URL. nativeLinePay checks the return URL's host, builds a TPDLinePay kept in the
 * shared tpdLinePay field, requests a prime and reports back through JavaScript callbacks run on
 * the main thread. paymentUrlForLinePay then hands the payment URL to that same stored instance,
 * so it only has an effect after nativeLinePay built one. When the app is relaunched with a result
 * intent, handleLinePayResult reuses the stored instance or builds a new one, then suspends until
 * the SDK parses the result and returns an order URL. Each outcome is also logged to the tracker.
 */
package com.yahoo.mobile.client.android.ecshopping.tappay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.Toast

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

import tech.velreto.tpdirect.api.TPDCardInfo
import tech.velreto.tpdirect.api.TPDLinePay
import tech.velreto.tpdirect.api.TPDLinePayResult
import tech.velreto.tpdirect.callback.TPDTokenFailureCallback
import tech.velreto.tpdirect.callback.TPDTokenSuccessCallback
import tech.velreto.tpdirect.callback.TPDLinePayResultListener
import tech.velreto.tpdirect.exception.TPDLinePayException

object LinePayUtils {

    /**
     * Shared across calls: nativeLinePay sets it, or resets it to null when construction throws.
     * handleLinePayResult and paymentUrlForLinePay read it. Nothing here clears it after a
     * success, so later calls reuse the last instance built.
     */
    private var tpdLinePay: TPDLinePay? = null

    @JvmStatic
    fun isLinePayAvailable(): Boolean {
        // Delegates the check to the SDK, always passing the application context rather than a
        // caller's context.
        return TPDLinePay.isLinePayAvailable(ECShoppingApplication.context)
    }

    @JvmStatic
    fun isLinePayResult(intent: Intent): Boolean {
        // An intent with no data URI is never a result; the empty-string check below covers a URI
        // that prints as nothing.
        val data: Uri = intent.data ?: return false
        val merchantUrl = data.toString()
        if (merchantUrl.isEmpty()) {
            return false
        }
        // LinePay result must contain non-empty "action" and "url_id" in the querystring
        // of the intent
        val action = data.getQueryParameter("action")
        if (action.isNullOrEmpty()) {
            return false
        }
        val urlId = data.getQueryParameter("url_id")
        return urlId != null && urlId.isNotEmpty()
    }

    @VisibleForTesting
    fun createMerchantAppLaunchUri(url: String): String {
        return Uri.parse(url).buildUpon().scheme("yecshopping").clearQuery().toString()
    }

    @VisibleForTesting
    fun getOrderDetailUri(returnUrl: String, tpdLinePayResult: TPDLinePayResult): String {
        // Branches are tried in order, by plain substring match on the return URL. The two detail
        // pages take the order number under two keys each, and the group key is spelled ordrgrpid
        // for one page and ordrgrp_id for the other. Any other return URL maps to the order list.
        return when {
            returnUrl.contains("my/order/orderDetail") ->
                Uri.parse(WebConstants.URL_ORDER_DETAIL_STORE).buildUpon()
                    .appendQueryParameter("status", tpdLinePayResult.status.toString())
                    .appendQueryParameter("ordrgrpid", tpdLinePayResult.orderNumber)
                    .appendQueryParameter("order_number", tpdLinePayResult.orderNumber)
                    .appendQueryParameter("rec_trade_id", tpdLinePayResult.recTradeId)
                    .appendQueryParameter("bank_transaction_id", tpdLinePayResult.bankTransactionId)
                    .toString()
            returnUrl.contains("myaccount/orderdetail") ->
                Uri.parse(WebConstants.URL_ORDER_DETAIL_SHOPPING).buildUpon()
                    .appendQueryParameter("status", tpdLinePayResult.status.toString())
                    .appendQueryParameter("ordrgrp_id", tpdLinePayResult.orderNumber)
                    .appendQueryParameter("order_number", tpdLinePayResult.orderNumber)
                    .appendQueryParameter("rec_trade_id", tpdLinePayResult.recTradeId)
                    .appendQueryParameter("bank_transaction_id", tpdLinePayResult.bankTransactionId)
                    .toString()
            else -> WebConstants.URL_ORDER_LIST
        }
    }

    /**
     * @return Line Pay order detail page uri; null in any other way.
     */
    suspend fun handleLinePayResult(context: Context, intent: Intent): String? {
        // Intents that are not results are logged and return null without creating or using an SDK
        // instance.
        if (!isLinePayResult(intent)) {
            SplunkTracker.getInstance().logLinePayInformation(
                mapOf("intent" to (intent.dataString ?: "na"),
                    "message" to "intent is not line pay result")
            )
            return null
        }

        val merchantUrl = intent.data.toString()
        // A missing stored instance is rebuilt from the intent's own URL, but it is used only for
        // this call and never written back to the field.
        val pay: TPDLinePay = tpdLinePay
            ?: try {
                TPDLinePay(ECShoppingApplication.context, createMerchantAppLaunchUri(merchantUrl))
            } catch (e: TPDLinePayException) {
                SplunkTracker.getInstance().logLinePayInformation(
                    mapOf("message" to "tappy initials linepay fail at handleLinePayResult")
                )
                // Toasts appear only in debug or dogfood builds, here and in the other callbacks.
                if (ECShoppingApplication.isDebugOrDogfood()) {
                    ViewUtils.showToast("tappy initials linepay fail at handleLinePayResult", Toast.LENGTH_LONG)
                }
                return null
            }

        // The caller's coroutine waits here until one of the listener methods resumes it. A
        // successful parse always gives a URL, and only a failed parse gives null.
        return suspendCancellableCoroutine { continuation ->
            val parseStart = System.currentTimeMillis()
            pay.parseToLinePayResult(
                context,
                intent.data,
                object : TPDLinePayResultListener {
                    override fun onParseSuccess(tpdLinePayResult: TPDLinePayResult?) {
                        val elapsedTime = System.currentTimeMillis() - parseStart
                        // A successful parse with a null result still yields the order list URL
                        // rather than null.
                        val orderDetailUri = if (tpdLinePayResult != null) {
                            getOrderDetailUri(merchantUrl, tpdLinePayResult)
                        } else {
                            WebConstants.URL_ORDER_LIST
                        }

                        SplunkTracker.getInstance().logLinePayInformation(
                            mapOf("url" to orderDetailUri,
                                "message" to "parse to LinePay result success",
                                "elapsed_time" to elapsedTime.toString())
                        )
                        if (ECShoppingApplication.isDebugOrDogfood()) {
                            ViewUtils.showToast("parseToLinePayResultSuccess ${elapsedTime}ms", Toast.LENGTH_LONG)
                        }
                        continuation.resume(orderDetailUri)
                    }

                    override fun onParseFail(status: Int, reportMsg: String?) {
                        val elapsedTime = System.currentTimeMillis() - parseStart
                        SplunkTracker.getInstance().logLinePayInformation(
                            mapOf("status" to status.toString(),
                                "message" to "parse to LinePay result fail, ${reportMsg ?: "na"}",
                                "elapsed_time" to elapsedTime.toString())
                        )
                        if (ECShoppingApplication.isDebugOrDogfood()) {
                            ViewUtils.showToast("parseToLinePayResultFail ${elapsedTime}ms", Toast.LENGTH_LONG)
                        }
                        // Resumes with null only while the continuation is still active.
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
            )
        }
    }

    internal fun nativeLinePay(webView: WebView, linePayReturnUrl: String) {
        // The host is checked before any SDK use. On a mismatch the method only logs and returns,
        // so the page receives neither callback.
        if (!DeepLinkUtils.isShoppingHost(Uri.parse(linePayReturnUrl))) {
            SplunkTracker.getInstance().logLinePayInformation(
                mapOf("url" to linePayReturnUrl,
                    "message" to "it might be a security issue, app got a invalid return-url")
            )

            return
        }

        if (LinePayUtils.isLinePayAvailable()) {
            val merchantAppLaunchUri = createMerchantAppLaunchUri(linePayReturnUrl)
            try {
                // If construction throws, the field is cleared and the page gets the same
                // failure callback as when LinePay isn't available.
                tpdLinePay = TPDLinePay(ECShoppingApplication.context, merchantAppLaunchUri)
            } catch (e: TPDLinePayException) {
                // Construction failure is reported to the page with the same code 998 and message
                // as the unavailable branch at the end.
                e.printStackTrace()
                tpdLinePay = null
                SplunkTracker.getInstance().logLinePayInformation(
                    mapOf("message" to "tappy initials linepay fail at nativeLinePay")
                )
                GlobalScope.launch(Dispatchers.Main) {
                    webView.loadUrl("javascript:linePayFailureCallback(998, \"LinePay isn't Available\")")
                }
                return
            }
            // The start time feeds only the debug toasts; the success log carries no elapsed time.
            val parseStart = System.currentTimeMillis()
            // getPrime answers through callbacks. WebView must be driven from the UI thread, so
            // each loadUrl call is posted to Dispatchers.Main.
            tpdLinePay?.getPrime(object : TPDTokenSuccessCallback {
                    override fun onSuccess(prime: String, info: TPDCardInfo) {
                        val elapsedTime = System.currentTimeMillis() - parseStart
                        // Notify UI to continue payment
                        GlobalScope.launch(Dispatchers.Main) {
                            // JSONObject.quote turns the prime into a quoted, escaped JavaScript
                            // string. Example: abc"d becomes "abc\"d", so it stays a single
                            // argument.
                            webView.loadUrl("javascript:linePaySuccessCallback(${JSONObject.quote(prime)})")
                        }
                        SplunkTracker.getInstance().logLinePayInformation(
                            mapOf("url" to linePayReturnUrl, "message" to "get prime success")
                        )
                        if (ECShoppingApplication.isDebugOrDogfood()) {
                            ViewUtils.showToast("getPrimeSuccess ${elapsedTime}ms", Toast.LENGTH_LONG)
                        }
                    }
                }, object : TPDTokenFailureCallback {
                    override fun onFailure(status: Int, reportMsg: String) {
                        val elapsedTime = System.currentTimeMillis() - parseStart
                        GlobalScope.launch(Dispatchers.Main) {
                            // The status goes in as a bare number, and the SDK's message is quoted
                            // the same way as the prime.
                            webView.loadUrl("javascript:linePayFailureCallback($status, ${JSONObject.quote(reportMsg)})")
                        }
                        SplunkTracker.getInstance().logLinePayInformation(
                            mapOf("status" to status.toString(), "message" to "get prime fail, $reportMsg")
                        )
                        if (ECShoppingApplication.isDebugOrDogfood()) {
                            ViewUtils.showToast("getPrimeFail ${elapsedTime}ms", Toast.LENGTH_LONG)
                        }
                    }
                }
            )
        } else {
            // When LINE Pay is unavailable the field is left untouched, and the page gets failure
            // code 998.
            GlobalScope.launch(Dispatchers.Main) {
                webView.loadUrl("javascript:linePayFailureCallback(998, \"LinePay isn't Available\")")
            }
            SplunkTracker.getInstance().logLinePayInformation(
                mapOf("status" to 998.toString(), "message" to "LinePay isn't Available")
            )
        }
    }

    internal fun paymentUrlForLinePay(paymentUrl: String) {
        // Does nothing through the SDK if no instance is stored, yet the send is logged either
        // way.
        tpdLinePay?.redirectWithUrl(paymentUrl)
        SplunkTracker.getInstance().logLinePayInformation(
            mapOf("url" to paymentUrl, "message" to "send payment url for linepay")
        )
    }
}
