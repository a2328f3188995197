/*
 * Turns push-notification JSON into an ECNotification through Gson, and exposes values derived
 * from the parsed payload. parse first reads the payload as flat fields under "data". If that
 * gives no type, it reads the JSON again through ECNotificationCompat, where the payload sits one
 * level deeper. Data holds the payload fields, NotificationType maps the "t" code to a constant,
 * and Rmeta carries the metadata block. The derived properties only read data, so they return null
 * or false when it is missing.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.util.getGson
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECNotification(
    val data: Data? = null,
    val rmeta: Rmeta? = null
) {

    /**
     * Title and oid are joined with a semicolon, so title "Sale" and oid "42" give "Sale;42". This
     * is null only when data is null; a null title or oid is written into the text as "null".
     */
    val dataTeamI13nText: String?
        get() = data?.let {
            "${it.title};${it.oid}"
        }

    /**
     * Only these four types count as in-app reminders. Any other type, a null type or null data
     * gives false.
     */
    val isInAppReminder: Boolean
        get() {
            return data?.type?.let {
                when (it) {
                    NotificationType.VOUCHER,
                    NotificationType.SHOPPING_CART,
                    NotificationType.PRODUCT_COLLECTION_NEW_COUPON,
                    NotificationType.SNAPUP_SELLING
                    -> true
                    else -> false
                }
            } ?: false
        }

    /**
     * Gson fills each field from its SerializedName key, and an alternate key fills the same
     * field, so "body" sets alert. Fields without an annotation are read by their property name.
     */
    class Data(
        // for all
        @SerializedName("title")
        val title: String? = null,

        @SerializedName(value = "alert", alternate = ["body"])
        val alert: String? = null,

        @SerializedName("t")
        val type: NotificationType? = null,

        // for all
        @SerializedName("sid")
        val storeId: String? = null,

        @SerializedName("pid")
        val productId: String? = null,

        @SerializedName("prid")
        val promotionId: String? = null,

        // social
        @SerializedName("mid")
        val moduleId: String? = null,

        @SerializedName("dkey")
        val moduleKey: String? = null,

        // search
        @SerializedName("kword")
        val searchKeyword: String? = null,

        // cat
        @SerializedName("custid")
        val categoryId: String? = null,

        // order
        @SerializedName("orderid")
        val orderId: String? = null,

        @SerializedName("transaction_id")
        val transactionId: String? = null,

        // uri
        val uri: String? = null,

        // point
        val storeIds: List<String>? = null,

        // new_promotion
        val topic: String? = null,

        // product_review
        @SerializedName("ONEPUSH_MSG_SDK_GCM_DEDUP_ID")
        val messageId: String? = null,

        val img: String? = null,

        @SerializedName("universal_link")
        val universalLink: String? = null,

        // voucher notification (ibfs in app notification)
        @SerializedName("oid")
        val oid: String? = null,

        @SerializedName(value = "csn1", alternate = ["co_servername1"])
        val csn1: String? = null,

        @SerializedName(value = "csn2", alternate = ["co_servername2"])
        val csn2: String? = null,

        @SerializedName("actc")
        val actc: String? = null,

        // chat
        val imuuid: String? = null,

        // landing page
        @SerializedName("property")
        val property: String? = null

    ) {
        // A null title falls back to the default title resource. An empty title is returned
        // unchanged.
        fun getDisplayTitle(): String {
            return title ?: string(R.string.sto_notification_default_title)
        }
    }

    /**
     * Gson picks the constant by its SerializedName, which matches id for every constant. A type
     * string that matches no constant leaves type null, and parse then tries the nested shape.
     */
    enum class NotificationType(val id: String) {
        // for all
        @SerializedName("d") DISCOVERY_STREAM("d"),
        @SerializedName("st") STORE_MAIN_PAGE("st"),
        @SerializedName("i") PRODUCT_ITEM("i"),
        @SerializedName("ap") AMOUNT_PROMOTION("ap"),
        @SerializedName("pp") PRICE_PROMOTION("pp"),
        @SerializedName("ep") ECOUPON_PROMOTION("ep"),
        @SerializedName("a") MARKET_ACTIVITY("a"),
        @SerializedName("kw") STORE_SEARCH("kw"),
        @SerializedName("scid") STORE_CATEGORY("scid"),
        @SerializedName("o") ORDER("o"),
        @SerializedName("product_review") PRODUCT_REVIEW("product_review"),
        @SerializedName("point") POINT("point"),
        @SerializedName("uri") URI("uri"),

        // BEBE based type
        @SerializedName("voucher") VOUCHER("voucher"),
        @SerializedName("product_collection_new_coupon") PRODUCT_COLLECTION_NEW_COUPON("product_collection_new_coupon"),
        @SerializedName("shoppingcart") SHOPPING_CART("shoppingcart"),
        @SerializedName("snapup_selling") SNAPUP_SELLING("snapup_selling"),


        // chat notification type
        @SerializedName("chatReceiveMessage") CHAT_RECEIVE_MESSAGE("chatReceiveMessage");

        companion object {
            /**
             * Compares against id, so "kw" gives true and "KW" gives false. A null id gives false.
             */
            fun isSupported(id: String?): Boolean {
                id?.let {
                    return values().any { it.id == id }
                }

                return false
            }
        }
    }

    class Rmeta(
        var rid: String? = null,
        var nid: String? = null,
        @SerializedName("mType")
        var type: String? = null,
        @SerializedName("mProducer")
        var producer: String? = null,
        var association: Association? = null
    ) {
        class Association(
            var type: String? = null,
            var value: String? = null
        )
    }

    companion object {
        /**
         * Returns null for null or empty input.
         */
        fun parse(jsonString: String?): ECNotification? {
            if (jsonString.isNullOrEmpty()) {
                return null
            }

            var result: ECNotification? = null

            val stringWithoutEmptyJSONArray = StringUtils.replaceEmptyArrayByNull(jsonString)
            try {
                val notification = getGson().fromJson(stringWithoutEmptyJSONArray, ECNotification::class.java)
                // A parsed type means the flat shape fits. Otherwise the same string is read as
                // the nested shape, and that result is returned even if its type is also null.
                result = if (notification.data?.type != null) {
                    notification
                } else {
                    getGson().fromJson(stringWithoutEmptyJSONArray, ECNotificationCompat::class.java).toNotification()
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            return result
        }
    }

}
