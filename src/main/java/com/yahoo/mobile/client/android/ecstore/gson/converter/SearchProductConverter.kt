/*
 * Turns one search product JSON object into an MNCProduct by running the shared search result
 * parser on it. It then overrides the fields that come from the flags array and the rating fields.
 * deserialize reads the flag set once and hands it to small helpers, most of which check a single
 * flag. The result is a copy of the parsed product with those fields replaced.
 */
package com.yahoo.mobile.client.android.ecstore.gson.converter

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.util.MNCSearchResultParser
import java.lang.reflect.Type

/**
 * Converts a single search product JSON object to an MNCProduct, then fills in
 * the values derived from its flags and ratings.
 */
class SearchProductConverter : JsonDeserializer<MNCProduct?> {
    /**
     * One parser instance is reused for every product this converter handles.
     */
    private val parser = MNCSearchResultParser()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MNCProduct? {
        // Input that is not an object, such as a primitive or an array, yields null rather than an
        // exception.
        if (!json.isJsonObject) return null

        // The parser takes a whole response string, so the product is wrapped as {"products":
        // [product]} and serialized. The first parsed product is the only one, and an empty result
        // returns null.
        val result = JsonObject().apply {
            val array = JsonArray(1).apply {
                add(json.asJsonObject)
            }
            add("products", array)
        }
        val parsedProduct = parser.parseV3(result.toString()).products.firstOrNull() ?: return null
        // Missing or non-array flags give an empty set, so every flag check below is then false.
        val flags = getFlagSet(json)

        // Values the parser does not fill in from this JSON
        val price = parsedProduct.currentPrice.takeIf { it > 0.0 } ?: parsedProduct.listPrice
        // The price chosen above is currentPrice when it is above zero, else listPrice. For
        // example, currentPrice 0.0 and listPrice 299.0 give 299.0, and that value also becomes
        // the basic promotion price.
        val ad = parseAd(flags)
        val promotions = parseCrossStorePromotions(flags)
        val events = parseEvents(flags)
        val isAdult = parseIsAdult(flags)
        // Both rating fields must be present in the JSON and hold numbers.
        val ratingScore = getRatingScore(json)
        val ratingCount = getRatingCount(json)

        // Do the overriding
        return parsedProduct.copy(
            currentPrice = price,
            options = parseHasVideoOption(flags, parsedProduct.options),
            promotions = parseBasicPromotions(flags, price.toFloat()),
            ad = ad,
            status = parseStatus(flags).value,
            midasRatingCount = ratingCount,
            midasRating = ratingScore,
            crossStorePromotions = promotions,
            events = events,
            isAdultProduct = isAdult
        )
    }

    // Extract the (potential) supported values
    private fun getFlagSet(json: JsonElement) = json.asJsonObject.get("flags")?.run {
        when (isJsonArray) {
            // Duplicate flags collapse into one entry in the set.
            true -> asJsonArray.map { it.asString }.toSet()
            false -> null
        }
    }.orEmpty()

    private fun getRatingScore(json: JsonElement) = json.asJsonObject.get("ratingScore").asFloat

    private fun getRatingCount(json: JsonElement) = json.asJsonObject.get("ratingCount").asInt

    /**
     * The flag makes the product a highlighted ad; without it the ad is null.
     */
    private fun parseAd(flags: Set<String>) = when (flags.contains("IS_MOBILE_HIGHLIGHT_ADS")) {
        // An ad created from this flag is always marked as both an ad and a highlight.
        true -> MNCAd(isAD = true,
            isHighlight = true)
        false -> null
    }

    /**
     * Gives at most one Basic promotion, only when HAS_ACTIVITY is present, and it carries the
     * chosen price.
     */
    private fun parseBasicPromotions(flags: Set<String>, price: Float) = mutableListOf<MNCPromotion>().apply {
        if (flags.contains("HAS_ACTIVITY")) {
            add(MNCPromotion.buildPromotion {
                setId("")
                setType(MNCPromotionType.Basic)
                setPrice(price)
            })
        }
    }

    /**
     * Gives at most one Cross promotion, only when HAS_CROSS_PROMO is present, and it has no
     * price.
     */
    private fun parseCrossStorePromotions(flags: Set<String>) = mutableListOf<MNCPromotion>().apply {
        if (flags.contains("HAS_CROSS_PROMO")) {
            add(MNCPromotion.buildPromotion {
                setId("")
                setType(MNCPromotionType.Cross)
            })
        }
    }

    /**
     * Always returns an empty list, whatever the flags are.
     */
    private fun parseEvents(flags: Set<String>) = mutableListOf<MNCEvent>() // We are not going to use flags.

    private fun parseIsAdult(flags: Set<String>) = flags.contains("IS_ADULT")

    /**
     * Copies the parser's options into a new list so the original is not changed, then appends
     * has_video when HAS_VIDEO is present.
     */
    private fun parseHasVideoOption(flags: Set<String>, origin: List<String>) = origin.toMutableList().apply {
        if (flags.contains("HAS_VIDEO")) {
            add("has_video")
        }
    }

    /**
     * SOLD_OUT gives OnlineNoStock and every other product is Online; the caller stores the enum's
     * value as the status.
     */
    private fun parseStatus(flags: Set<String>) = when (flags.contains("SOLD_OUT")) {
        true -> MNCProductStatus.OnlineNoStock
        false -> MNCProductStatus.Online
    }
}
