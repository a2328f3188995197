/*
 * Models an auction order that is read from JSON, passed between Android components as a
 * Parcelable, and queried for shipping facts. parseOrder and parseCacheOrder hand the text to
 * parseArgument. The class-level annotation routes Jackson through OrderDeserializer, which reads
 * a tree and fills a default ECOrder one field at a time. Nested objects go through treeToValue
 * with MAPPER, while the ad trace map becomes a sorted AdTrace list. The derived getters read only
 * the listings' shipping details, and deliveryStatus keeps its first computed answer in a field
 * that is not parceled.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser
import com.yahoo.mobile.client.android.libs.auction.models.ECOrderReceiver
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Every constructor parameter has a default, so the deserializer can start from ECOrder() and
 * assign each field. NON_NULL keeps null fields out of serialized output.
 */
@Parcelize
@JsonDeserialize(using = ECOrder.OrderDeserializer::class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
data class ECOrder(
    @JsonProperty("id")
    var id: String? = null,
    @JsonProperty("url")
    var url: String? = null,
    @JsonProperty("price")
    var price: Double = 0.0,
    @JsonProperty("createTime")
    var createTime: Long = 0,
    @JsonProperty("escrow")
    var escrow: Escrow? = null,
    @JsonProperty("paidAmount")
    var paidAmount: Double = 0.0,
    @JsonProperty("payableAmount")
    var payableAmount: Double = 0.0,
    @JsonProperty("payment")
    var payment: ECOrderPayment? = null,
    @JsonProperty("shipping")
    var shipping: ECOrderShipping? = null,
    @JsonProperty("aggregate")
    var aggregate: ECOrderAggregate? = null,
    @JsonProperty("buyer")
    var buyer: ECBuyer? = null,
    @JsonProperty("seller")
    var seller: ECSeller? = null,
    @JsonProperty("sellerMemo")
    var sellerMemo: String? = null,
    @JsonProperty("action")
    var action: ECOrderAction? = null,
    @JsonProperty("ratingStatus")
    var ratingStatus: Int = 0,
    @JsonProperty("messageBoard")
    var messageBoard: ECOrderMessageBoard? = null,
    @JsonProperty("listings")
    var listings: List<ECOrderListing> = emptyList(),
    @JsonProperty("invoiceReceiver")
    var invoiceReceiver: ECOrderInvoice? = null,
    @JsonProperty("summary")
    var summary: ECOrderSummary? = null,
    @JsonProperty("receiver")
    var receiver: ECOrderReceiver? = null,
    @JsonProperty("shippingLabelUrl")
    var shippingLabelUrl: String? = null,
    @JsonProperty("postageChargeSlipUrl")
    var postageChargeSlipUrl: String? = null,
    @JsonProperty("ratings")
    var ratings: List<ECOrderRating> = emptyList(),
    @JsonProperty("withBargain")
    private var _isWithBargain: Boolean = false,
    @JsonProperty("fvf")
    var fvf: ECOrderFvf? = null,
    @JsonProperty("adtrace")
    var adTraces: List<AdTrace>? = null,
    @JsonProperty("error")
    var error: List<ECError>? = null
) : ECDataModel(), Parcelable {

    // Starts from the constructor value. The deserializer and setWithBargain write both this
    // field and _isWithBargain, which copy(), equals and the parcel use.
    @JsonIgnore private var isWithBargain: Boolean = _isWithBargain
    fun isWithBargain() = isWithBargain
    fun setWithBargain(withBargain: Boolean) { isWithBargain = withBargain; _isWithBargain = withBargain }

    // Reads only the keys named below, so any other key in the order JSON is skipped.
    class OrderDeserializer : JsonDeserializer<ECOrder>() {
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ECOrder {
            // The whole order is read into a tree first, so each key can be looked up on its own.
            // A missing key makes get return null, and the field then falls back to the default
            // after the elvis operator.
            val node: JsonNode = p.codec.readTree(p)

            return ECOrder().apply {
                // asText(null) gives null for a JSON null, so id stays null instead of becoming
                // the text of the null node.
                id = node.get("id")?.asText(null)
                url = node.get("url")?.asText(null)
                price = node.get("price")?.asDouble() ?: 0.0
                createTime = node.get("createTime")?.asLong() ?: 0
                escrow = node.get("escrow")?.let { it.treeToValue(MAPPER, Escrow::class.java) }
                paidAmount = node.get("paidAmount")?.asDouble() ?: 0.0
                payableAmount = node.get("payableAmount")?.asDouble() ?: 0.0
                payment = node.get("payment")?.let { it.treeToValue(MAPPER, ECOrderPayment::class.java) }
                shipping = node.get("shipping")?.let { it.treeToValue(MAPPER, ECOrderShipping::class.java) }
                aggregate = node.get("aggregate")?.let { it.treeToValue(MAPPER, ECOrderAggregate::class.java) }
                buyer = node.get("buyer")?.let { it.treeToValue(MAPPER, ECBuyer::class.java) }
                seller = node.get("seller")?.let { it.treeToValue(MAPPER, ECSeller::class.java) }
                sellerMemo = node.get("sellerMemo")?.asText(null)
                action = node.get("action")?.let { it.treeToValue(MAPPER, ECOrderAction::class.java) }
                ratingStatus = node.get("ratingStatus")?.asInt() ?: 0
                messageBoard = node.get("messageBoard")?.let { it.treeToValue(MAPPER, ECOrderMessageBoard::class.java) }
                // Listings are replaced only for a non-empty array. A missing key, a non-array
                // value or [] leaves the emptyList default, so listings is never null, and
                // elements that map to null are dropped by mapNotNull.
                node.get("listings")?.takeIf { it.isArray && it.size() > 0 }
                    ?.asSequence()
                    ?.mapNotNull { it.treeToValue(MAPPER, ECOrderListing::class.java) }
                    ?.toList()
                    ?.let { listings = it }
                invoiceReceiver = node.get("invoiceReceiver")?.let { it.treeToValue(MAPPER, ECOrderInvoice::class.java) }
                summary = node.get("summary")?.let { it.treeToValue(MAPPER, ECOrderSummary::class.java) }
                receiver = node.get("receiver")?.let { it.treeToValue(MAPPER, ECOrderReceiver::class.java) }
                shippingLabelUrl = node.get("shippingLabelUrl")?.asText(null)
                postageChargeSlipUrl = node?.get("postageChargeSlipUrl")?.asText(null)
                node.get("ratings")?.takeIf { it.isArray && it.size() > 0 }
                    ?.asSequence()
                    ?.mapNotNull { it.treeToValue(MAPPER, ECOrderRating::class.java) }
                    ?.toList()
                    ?.let { ratings = it }
                isWithBargain = node.get("withBargain")?.asBoolean() ?: false
                _isWithBargain = isWithBargain
                fvf = node.get("fvf")?.let { it.treeToValue(MAPPER, ECOrderFvf::class.java) }
                // adtrace is read as a JSON object whose keys become traceCode and whose values
                // become content. For example, {"MBF":"x","HP":"y","BCST":"z"} gives types mobile,
                // fp and BCST, sorted by the type's value string into BCST, HP, MBF, because
                // uppercase letters order before lowercase in String.compareTo. An absent or empty
                // object leaves adTraces null.
                adTraces = node.get("adtrace")?.takeIf { it.size() > 0 }
                    ?.fields()?.asSequence()
                    ?.map { (key, value) -> AdTrace(traceCode = key, content = value.asText()) }
                    ?.sortedWith(AdTrace.comparator)
                    ?.toList()
                // Unlike listings and ratings, error has no list default, so a missing or empty
                // array sets it to null.
                error = node.get("error")?.takeIf { it.isArray && it.size() > 0 }
                    ?.asSequence()
                    ?.mapNotNull { it.treeToValue(MAPPER, ECError::class.java) }
                    ?.toList()
            }
        }
    }

    /**
     * Order deliver status
     */
    enum class DeliveryStatus {
        NONE,
        PARTIAL,
        ALL
    }

    // Takes the latest positive deliverTime across listings and skips listings with no shipping
    // detail or a zero or negative time. For example, times 0, 1500 and 1700 give 1700, and no
    // usable time gives 0.
    @get:JsonIgnore val latestDeliveredTimestamp: Long
        get() =
            listings.mapNotNull { it.shippingDetail?.deliverTime }
                .filter { it > 0L }
                .maxOrNull() ?: 0L

    // Returns the logistics URL of the first listing that has a non-empty one, or an empty string
    // when none does. The two getters below follow the same rule for pickup and shipping numbers.
    @get:JsonIgnore
    val listingLogisticsInfoUrl: String get() =
        listings.firstOrNull { !it.shippingDetail?.logisticsInfoUrl.isNullOrEmpty() }?.shippingDetail?.logisticsInfoUrl ?: ""

    @get:JsonIgnore
    val listingPickupNo: String get() =
        listings.firstOrNull { !it.shippingDetail?.pickupNo.isNullOrEmpty() }?.shippingDetail?.pickupNo ?: ""

    @get:JsonIgnore
    val listingShippingNo: String get() =
        listings.firstOrNull { !it.shippingDetail?.shippingNo.isNullOrEmpty() }?.shippingDetail?.shippingNo ?: ""

    // Computed from the listings on the first read and reused on later reads, so changes to
    // listings after that read do not change it. It is excluded from the parcel, so it is computed
    // again after unparceling.
    @IgnoredOnParcel @get:JsonIgnore var deliveryStatus: DeliveryStatus? = null
        private set
        get() {
            if (field == null) {
                val deliverStatus = this.listings.count { it.shippingDetail?.isDeliver ?: false }
                // With three listings, two delivered give PARTIAL, three give ALL and none gives
                // NONE, and a listing without a shipping detail counts as not delivered. The empty
                // case is checked first because zero delivered would otherwise equal a size of
                // zero and yield ALL.
                field = when {
                    this.listings.isEmpty() -> {
                        Log.e(ECOrder::class.java.simpleName, "Order $id contains no listings")
                        DeliveryStatus.NONE
                    }
                    // If all shippingDetails are deliver, return ALL
                    deliverStatus == this.listings.size -> DeliveryStatus.ALL
                    // If any shippingDetail is deliver, return PARTIAL
                    deliverStatus != 0 -> DeliveryStatus.PARTIAL
                    else -> DeliveryStatus.NONE
                }
            }
            return field
        }

    companion object {

        /**
         * Parses stored JSON text directly as an order and returns null for null or empty input.
         */
        @JvmStatic
        fun parseCacheOrder(response: String?): ECOrder? {
            if (response.isNullOrEmpty()) {
                return null
            }
            return parseArgument(response, ECOrder::class.java)
        }

        /**
         * Accepts a response in which the order may be wrapped under an "order" key. When that key
         * holds an object, only that object is parsed; otherwise the whole parsed result is
         * treated as the order. Empty input returns null, as does a null from parseResult.
         */
        @JvmStatic
        @ECDataModelParser(testGetError = true)
        fun parseOrder(response: String?): ECOrder? {
            if (TextUtils.isEmpty(response)) {
                return null
            }

            return parseResult(response)?.let {
                val orderObject = it.optJSONObject("order")
                if (orderObject != null) {
                    parseArgument(orderObject.toString(), ECOrder::class.java)
                } else {
                    parseArgument(it.toString(), ECOrder::class.java)
                }
            }
        }

    }

    // The value strings, not the enum order, are the primary sort key in AdTrace.comparator.
    enum class AdTraceType(val value: String) {
        MOBILE("mobile"),
        SEARCH("search"),
        FP("fp"),
        BCST("BCST"),
        LIVE("LIVE"),
        SOCIALDD("SOCIALDD"),
        UNKNOWN("unknown")
    }

    @Parcelize
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Keep
    data class AdTrace(
        val traceCode: String,
        val content: String
    ) : Parcelable {

        /**
         * Maps known trace codes to a type, with PDSF joining the search group. Any other code,
         * including a different letter case such as "mbf", is UNKNOWN.
         */
        val type: AdTraceType get() =
            when (traceCode) {
                "MBF", "MFF", "MFC" -> AdTraceType.MOBILE
                "BF", "FF", "FC" -> AdTraceType.SEARCH
                "HP", "NHP", "MIP", "HA", "ITP" -> AdTraceType.FP
                "BCST" -> AdTraceType.BCST
                "LIVE" -> AdTraceType.LIVE
                "SOCIALDD" -> AdTraceType.SOCIALDD
                "PDSF" -> AdTraceType.SEARCH
                else -> AdTraceType.UNKNOWN
            }

        companion object {
            /**
             * Orders by the type's value string and, for equal types, by traceCode, so HP comes
             * before ITP within fp.
             */
            val comparator = Comparator<AdTrace> { o1, o2 ->
                val typeCompare = o1.type.value.compareTo(o2.type.value)
                if (typeCompare == 0) o1.traceCode.compareTo(o2.traceCode) else typeCompare
            }
        }
    }
}
