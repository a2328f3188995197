/*
 * Builds telemetry events for the auction app and sends them through OathAnalytics. Each public
 * log method puts together a parameter map and hands it, with an Event, to logTelemetryEvent. Some
 * maps carry the lazily built device info, the signed-in user's ecid, or the map from
 * PWTelemetryParams. logTelemetryEvent runs on a background coroutine: it adds the event name,
 * property and timestamp, turns each remaining value into JSON text and drops the rest. Callers
 * never wait and never see failures, which are only written to the log.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.Escrow
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.util.versionName
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.threeten.bp.Instant

object SplunkTracker {

    private val TAG = SplunkTracker::class.java.simpleName

    /**
     * Splunk keys
     */
    @SuppressWarnings("UnusedPrivateMember")
    private class SplunkKey {
        companion object {
            const val EVENT_NAME = "eventname"
        }
    }

    /**
     * Built on first use and then shared by every event for the life of the process; "core" is the
     * kernel version from the os.version property. Most methods nest it whole under "device",
     * while logErrorStatus and logListingPostError copy its entries to the top level.
     */
    private val deviceInfoData: Map<String, Any?> by lazy {
        mapOf(
            "android_version" to Build.VERSION.RELEASE,
            "app_version" to versionName,
            "brand" to Build.BRAND,
            "core" to System.getProperty("os.version"),
            "device" to Build.DEVICE,
            "id" to Build.ID,
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "product" to Build.PRODUCT
        )
    }

    /**
     * Read again on each access, so it follows the current login. It is null when the account
     * manager reports no valid ecid, and a null value is later dropped from the event.
     */
    private val userEcid get() = ECAccountManager.getInstance().takeIf { it.withValidEcid() }?.ecid

    /**
     * Runs after the caller's params are copied, so "property" and "timestamp" win over caller
     * keys with the same names. The timestamp is taken when the coroutine runs, not when the log
     * method was called.
     */
    private fun appendCommonData(params: MutableMap<String, Any?>) {
        val now = Instant.now()
        params["property"] = "auction"
        params["timestamp"] = now.toEpochMilli()
    }

    private fun logTelemetryEvent(event: Event, params: Map<String, Any?>) {
        // The coroutine is tied to no lifecycle and the call returns at once. Because of the
        // SupervisorJob and handler, an exception from JSON conversion or OathAnalytics is logged
        // and goes no further.
        GlobalScope.launch(
            Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, e ->
                Log.e(TAG, "error happened when trying to log telemetry event: $e")
            }
        ) {
            // Null values are dropped, everything else is sent as JSON text
            val allParams = params.toMutableMap().also {
                it[SplunkKey.EVENT_NAME] = event.eventName
                appendCommonData(it)
            }.mapNotNull {
                // A null value, or one StringUtils.toJson gives no result for, loses its key. For
                // example, {"ecid" to null, "timeSpent" to 120} is sent with only timeSpent,
                // holding its JSON text.
                it.value?.let { value -> StringUtils.toJson(value) }?.let { json -> it.key to json }
            }.toMap()

            OathAnalytics.logTelemetryEvent(event.eventName, allParams, false)
        }
    }

    //region telemetry events

    @JvmStatic
    fun log2ndLoginChallengeHelp(ecid: String) {
        // The ecid comes from the caller rather than from userEcid, so it is sent even when the
        // account manager has no valid ecid.
        val params = mapOf(
            "device" to deviceInfoData,
            "ecid" to ecid
        )
        logTelemetryEvent(Event.YlcHelp, params)
    }

    @JvmStatic
    fun log2ndLoginChallengeStatus(action: String, ecid: String) {
        val params = mapOf(
            "action" to action,
            "device" to deviceInfoData,
            "ecid" to ecid
        )
        logTelemetryEvent(Event.SecondLoginChallenge, params)
    }

    @JvmStatic
    fun logAddToCartEvent(productDetail: ECProductDetail) {
        val params = mapOf(
            "id" to productDetail.id,
            "price" to StringUtils.getPrice(productDetail.currentPrice),
            "title" to productDetail.title,
            "url" to productDetail.firstImageUrl
        )
        logTelemetryEvent(Event.AddToCart, params)
    }

    @JvmStatic
    fun logCMSError(throwable: Throwable, modelName: String) {
        // The map comes from PWTelemetryParams.telemetryParams, and the model name is carried in
        // its url field.
        val params = PWTelemetryParams().apply { type = "wrong_data"; severity = "warn"; message = throwable.toString(); url = modelName }.telemetryParams
        logTelemetryEvent(Event.CmsError, params)
    }

    @JvmStatic
    fun logCutPriceNotify() {
        val params = mapOf(
            "action" to "cutPriceNotifyOpen"
        )
        logTelemetryEvent(Event.CutPrice, params)
    }

    @JvmStatic
    fun logDeepLinkReferral(type: String?, landingScreen: String?, referral: String?, referralUrl: String?, referralDomain: String?, destinationUrl: String?, appName: String?) {
        val params = mapOf(
            "type" to type,
            "landing_screen" to landingScreen,
            "referral" to referral,
            "referral_url" to referralUrl,
            "referral_domain" to referralDomain,
            "dest_url" to destinationUrl,
            "app_name" to appName
        )
        logTelemetryEvent(Event.DeepLinkReferral, params)
    }

    @JvmStatic
    fun logErrorStatus(
        error: String? = null,
        errorSource: String? = null,
        message: String? = null,
        errorTrack: JSONObject? = null
    ) {
        // Starts from a copy of the device map, so device fields sit at the top level and the
        // shared lazy map is not changed.
        val params = deviceInfoData.toMutableMap().apply {
            this["error"] = error
            this["errorSource"] = errorSource
            this["ecid"] = userEcid
            this["wssid"] = ApiClient.getWssid()
            // A null message leaves msg null, so the key is dropped before sending.
            this["msg"] = message?.let { TextUtils.htmlEncode(message) }

            // Unlike "msg", this key is never dropped: a null or unconvertible errorTrack falls
            // back to an empty JSONObject. HTML-encoding escapes the JSON quotes, e.g. " becomes
            // &quot;.
            this["errorTrack"] = StringUtils.toJson(errorTrack)?.let { TextUtils.htmlEncode(it) } ?: JSONObject()
        }
        logTelemetryEvent(Event.ErrorStatus, params)
    }

    @JvmStatic
    fun logListingPostError(errorCode: String?, errorMsg: String?, isImageIssue: Boolean) {
        val params = deviceInfoData.toMutableMap().apply {
            this["errorMsg"] = errorMsg
            // The error code is prefixed with its source, e.g. isImageIssue true and "413" give
            // "img_413". A null errorCode gives "post_null" or "img_null" by Kotlin string
            // concatenation.
            this["code"] = (if (isImageIssue) "img_" else "post_") + errorCode
        }
        logTelemetryEvent(Event.ListingPostError, params)
    }

    @JvmStatic
    fun logListingPosted(listingId: String, status: String, dataModel: PostDataModel) {
        // jsonData is the data model's JSON with HTML escaping, and logTelemetryEvent converts it
        // to JSON again. If the first conversion gives nothing, the key is dropped.
        val params = mapOf(
            "id" to listingId,
            "status" to status,
            "jsonData" to StringUtils.toJson(dataModel)?.let { TextUtils.htmlEncode(it) }
        )
        logTelemetryEvent(Event.ListingPosted, params)
    }

    @JvmStatic
    fun logNotificationLauncher(action: String, type: String) {
        val params = mapOf(
            "action" to action,
            "type" to type
        )
        logTelemetryEvent(Event.NotificationLauncher, params)
    }

    @JvmStatic
    fun logNotificationSent(messageText: String, remoteMessage: RemoteMessage) {
        // The message text is always present. The RemoteMessage entry disappears when it can't be
        // converted to JSON.
        val params = mapOf(
            "messageText" to TextUtils.htmlEncode(messageText),
            "remoteMessage" to StringUtils.toJson(remoteMessage)?.let { TextUtils.htmlEncode(it) }
        )
        logTelemetryEvent(Event.NotificationSent, params)
    }

    @JvmStatic
    fun logReceivedRemoteMessage(model: NotificationModel, response: NotificationResponse) {
        // Title and body are HTML-encoded only when present. isUserPerceives records whether the
        // notification response reported success.
        val params = mapOf(
            "title" to model.title?.let { TextUtils.htmlEncode(it) },
            "body" to model.body?.let { TextUtils.htmlEncode(it) },
            "notifyType" to model.notifyType,
            "rid" to model.meta?.rid,
            "isUserPerceives" to response.isSuccessful(),
            "code" to response.code
        )
        logTelemetryEvent(Event.RemoteMessageReceived, params)
    }

    @JvmStatic
    fun logSmartRating(action: String, from: String) {
        val params = mapOf(
            "action" to action,
            "from" to from
        )
        logTelemetryEvent(Event.SmartRating, params)
    }

    @JvmStatic
    fun logSmartRatingHelp(ecid: String, phone: String, mail: String, issue: String) {
        // Shares the YlcHelp event with log2ndLoginChallengeHelp. The issue, mail and phone keys
        // are what set these entries apart.
        val params = mapOf(
            "device" to deviceInfoData,
            "ecid" to ecid,
            "issue" to issue,
            "mail" to mail,
            "phone" to phone
        )
        logTelemetryEvent(Event.YlcHelp, params)
    }

    @JvmStatic
    fun logUncaughtError() {
        // With no valid ecid the event carries only the nested device map.
        val params = mapOf(
            "device" to deviceInfoData,
            "ecid" to userEcid
        )
        logTelemetryEvent(Event.UncaughtException, params)
    }

    @JvmStatic
    fun logUnknownEscrow(escrow: Escrow) {
        // Here the escrow JSON goes in as the message without HTML encoding, and it is converted
        // to JSON again before sending.
        val params = PWTelemetryParams().apply { type = "wrong_data"; severity = "error"; message = StringUtils.toJson(escrow) }.telemetryParams
        logTelemetryEvent(Event.UnknownEscrow, params)
    }

    @JvmStatic
    fun logWebDeepLink(action: String, webUrl: String) {
        val params = mapOf(
            "action" to action,
            "webrul" to webUrl
        )
        logTelemetryEvent(Event.WebDeepLink, params)
    }

    @JvmStatic
    fun logWebPerformance(uri: Uri?, timeSpent: Long) {
        // A null uri leaves both URI keys null, so they are dropped, while timeSpent is always
        // sent.
        val params = mapOf(
            "uriHost" to uri?.host,
            "uriLastPath" to uri?.lastPathSegment,
            "timeSpent" to timeSpent
        )
        logTelemetryEvent(Event.WebPerformance, params)
    }

    /**
     * eventName is used twice: as the OathAnalytics event name and as the "eventname" parameter.
     * Every subclass is a stateless object, so events can be compared by identity.
     */
    sealed class Event(val eventName: String) {
        object AddToCart : Event("add_to_cart")
        object CmsError : Event("cms_error")
        object CutPrice : Event("cut_price")
        object DeepLinkReferral : Event("referral")
        object ErrorStatus : Event("error_status")
        object ListingPosted : Event("listing_posted")
        object ListingPostError : Event("listing_posting_error")
        object NotificationLauncher : Event("notification_launcher")
        object NotificationSent : Event("notification_sent")
        object RemoteMessageReceived : Event("remote_message_received")
        object SecondLoginChallenge : Event("2nd_login_challenge")
        object SmartRating : Event("smart_rating")
        object UnknownEscrow : Event("unknown_escrow")
        object UncaughtException : Event("uncaught_exception_info")
        object WebDeepLink : Event("web_deep_link")
        object WebPerformance : Event("web_performance")
        object YlcHelp : Event("ylc_help")
    }

    //endregion
}
