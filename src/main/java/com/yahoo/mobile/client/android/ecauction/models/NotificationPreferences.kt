/*
 * Holds a user's notification preferences as seventeen nullable NotificationPreference slots, one
 * per JSON key. Jackson builds instances through NotificationPreferencesDeserializer, which
 * accepts only the keys in KEYS and stamps each preference with its key. The init block then
 * gathers the non-null slots into keyPreferenceMap, so callers can look a preference up by its key
 * string. Null slots are left out of serialized output.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import kotlin.reflect.full.declaredMemberProperties

/**
 * Reading goes through the custom deserializer, so these JsonProperty names only shape the written
 * JSON. They reuse the KEY_ constants, so a written object reads back into the same slots.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = NotificationPreferencesDeserializer::class)
data class NotificationPreferences(
    @JsonProperty(KEY_AD_EXPIRE)
    val adExpire: NotificationPreference?,
    @JsonProperty(KEY_BIDDING)
    val bidding: NotificationPreference?,
    @JsonProperty(KEY_CHAT)
    val chat: NotificationPreference?,
    @JsonProperty(KEY_CMS_EVENT_PUSH)
    val cmsEventPush: NotificationPreference?,
    @JsonProperty(KEY_FAVOR_DECREASE)
    val favorDecrease: NotificationPreference?,
    @JsonProperty(KEY_FAVORITE_HOST_LIVE)
    val favoriteHostLive: NotificationPreference?,
    @JsonProperty(KEY_LISTING_QNA)
    val listingQna: NotificationPreference?,
    @JsonProperty(KEY_NEW_FANS)
    val newFans: NotificationPreference?,
    @JsonProperty(KEY_SOMEONE_LIKES_YOUR_ITEM)
    val someoneLikesYourItem: NotificationPreference?,
    @JsonProperty(KEY_ORDER)
    val order: NotificationPreference?,
    @JsonProperty(KEY_PROMOTION)
    val promotion: NotificationPreference?,
    @JsonProperty(KEY_RATING)
    val rating: NotificationPreference?,
    @JsonProperty(KEY_RELATED_LISTING_LIVE)
    val relatedListingLive: NotificationPreference?,
    @JsonProperty(KEY_RELATED_LISTING_PRICE_CUT)
    val relatedListingPriceCut: NotificationPreference?,
    @JsonProperty(KEY_SOCIAL_PACKAGE)
    val socialPackage: NotificationPreference?,
    @JsonProperty(KEY_ZERO_QTY_NOTIFY_MAIL)
    val zeroQtyNotifyMail: NotificationPreference?,
    @JsonProperty(KEY_ZERO_QTY_OFF_SHELF)
    val zeroQtyOffShelf: NotificationPreference?
) : ECDataModel() {

    // This field sits outside the primary constructor and is excluded from JSON, so it plays no
    // part in equals or hashCode. copy() still reruns init and rebuilds it.
    @JsonIgnore
    val keyPreferenceMap: MutableMap<String, NotificationPreference> = mutableMapOf()

    // Reflection also returns keyPreferenceMap itself, and the type filter drops it. This works
    // only because the map is declared above this block, since Kotlin runs initializers in source
    // order.
    init {
        if (keyPreferenceMap.isEmpty()) {
            // Index every non-null preference property by its key via reflection
            NotificationPreferences::class.declaredMemberProperties
                .asSequence()
                .map { prop -> prop.get(this) }
                .filterIsInstance<NotificationPreference>()
                .forEach {
                    // The map is keyed by the preference's own key field, not by the property
                    // name. A preference built with a null or empty key is left out, and if two
                    // slots share a key, the one visited later wins.
                    val key = it.key
                    if (!key.isNullOrEmpty()) {
                        keyPreferenceMap[key] = it
                    }
                }
        }
    }

    companion object {
        const val KEY_AD_EXPIRE = "adExpire"
        const val KEY_BIDDING = "bidding"
        const val KEY_CHAT = "chat"
        const val KEY_CMS_EVENT_PUSH = "cmsEventPush"
        const val KEY_FAVOR_DECREASE = "favorDecrease"
        const val KEY_FAVORITE_HOST_LIVE = "favoriteHostLive"
        const val KEY_LISTING_QNA = "listingQna"
        const val KEY_NEW_FANS = "newFans"
        const val KEY_SOMEONE_LIKES_YOUR_ITEM = "someoneLikesYourItem"
        const val KEY_ORDER = "order"
        const val KEY_PROMOTION = "promotion"
        const val KEY_RATING = "rating"
        const val KEY_RELATED_LISTING_LIVE = "relatedListingLive"
        const val KEY_RELATED_LISTING_PRICE_CUT = "relatedListingPriceCut"
        const val KEY_SOCIAL_PACKAGE = "socialPackage"
        const val KEY_ZERO_QTY_NOTIFY_MAIL = "zeroQtyNotifyMail"
        const val KEY_ZERO_QTY_OFF_SHELF = "zeroQtyOffShelf"

        /**
         * The deserializer accepts only the JSON fields listed here. All seventeen KEY_ constants
         * appear, though not in constructor order. A new category needs a constant, a constructor
         * slot, an entry here and a constructor argument in the deserializer.
         */
        val KEYS = arrayOf(
            KEY_LISTING_QNA,
            KEY_NEW_FANS,
            KEY_SOMEONE_LIKES_YOUR_ITEM,
            KEY_ORDER,
            KEY_RATING,
            KEY_BIDDING,
            KEY_CHAT,
            KEY_FAVORITE_HOST_LIVE,
            KEY_RELATED_LISTING_LIVE,
            KEY_FAVOR_DECREASE,
            KEY_RELATED_LISTING_PRICE_CUT,
            KEY_AD_EXPIRE,
            KEY_PROMOTION,
            KEY_CMS_EVENT_PUSH,
            KEY_SOCIAL_PACKAGE,
            KEY_ZERO_QTY_NOTIFY_MAIL,
            KEY_ZERO_QTY_OFF_SHELF
        )
    }
}
