/*
 * Turns a JSON object into NotificationPreferences. It keeps only the fields named in
 * NotificationPreferences.KEYS, converts each to a NotificationPreference, tags it with its field
 * name and passes it to the matching constructor slot.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils

class NotificationPreferencesDeserializer : JsonDeserializer<NotificationPreferences>() {

    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): NotificationPreferences {
        val codec = p?.codec
        val node = codec?.readTree<JsonNode>(p)
        val preferences = mutableMapOf<String, NotificationPreference>()
        // Only top-level fields are read. For input {"chat": {...}, "foo": {...}}, chat is set
        // with key "chat", every other slot is null, and keyPreferenceMap holds only "chat". A
        // null parser gives a null tree and all slots null.
        node?.fields()?.forEach { entry ->
            val key = entry.key
            if (key in NotificationPreferences.KEYS) {
                // The value is written back to a JSON string and parsed again. A null result skips
                // the field, so its slot stays null.
                StringUtils.fromJson(
                    StringUtils.toJson(entry.value),
                    NotificationPreference::class.java
                )?.apply {
                    // The key must be set here, because the init block indexes preferences by this
                    // field and drops any whose key is empty.
                    this.key = key
                    preferences[key] = this
                }
            }
        }
        return NotificationPreferences(
            adExpire = preferences[NotificationPreferences.KEY_AD_EXPIRE],
            bidding = preferences[NotificationPreferences.KEY_BIDDING],
            chat = preferences[NotificationPreferences.KEY_CHAT],
            cmsEventPush = preferences[NotificationPreferences.KEY_CMS_EVENT_PUSH],
            favorDecrease = preferences[NotificationPreferences.KEY_FAVOR_DECREASE],
            favoriteHostLive = preferences[NotificationPreferences.KEY_FAVORITE_HOST_LIVE],
            listingQna = preferences[NotificationPreferences.KEY_LISTING_QNA],
            newFans = preferences[NotificationPreferences.KEY_NEW_FANS],
            someoneLikesYourItem = preferences[NotificationPreferences.KEY_SOMEONE_LIKES_YOUR_ITEM],
            order = preferences[NotificationPreferences.KEY_ORDER],
            promotion = preferences[NotificationPreferences.KEY_PROMOTION],
            rating = preferences[NotificationPreferences.KEY_RATING],
            relatedListingLive = preferences[NotificationPreferences.KEY_RELATED_LISTING_LIVE],
            relatedListingPriceCut = preferences[NotificationPreferences.KEY_RELATED_LISTING_PRICE_CUT],
            socialPackage = preferences[NotificationPreferences.KEY_SOCIAL_PACKAGE],
            zeroQtyNotifyMail = preferences[NotificationPreferences.KEY_ZERO_QTY_NOTIFY_MAIL],
            zeroQtyOffShelf = preferences[NotificationPreferences.KEY_ZERO_QTY_OFF_SHELF]
        )
    }
}
