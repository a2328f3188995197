/*
 * Maps each reminder to the preference key string it is stored under. toString returns that key
 * instead of the constant name, so string templates and concatenation produce the key.
 */
package com.yahoo.mobile.client.android.ecstore.models

/**
 * the enum for the raw key of each reminder.
 * @property value String reminder pref key.
 */
enum class ReminderType(private val value: String) {
    IMAGE_SEARCH_CROP_TUTORIAL("pref_image_search_crop_tutorial"),
    /**
     * The key does not follow the constant name, so lookups must use toString and not name.
     */
    PRODUCT_DETAIL_SHORTCUT("pref_itempage_image_reminder_acknowledged"),
    NEVER_REMIND_ADD_TO_FAVORITE_STORE_AND_SHORTCUT("pref_never_reminder_add_to_favorite_store_and_shortcut"),
    DISCOVERY_STREAM_TUTORIAL("pref_discovery_stream_tutorial"),
    NEW_ITEM_PAGE_TUTORIAL("pref_new_item_page_tutorial"),
    FAVORITE_STORE_REMINDER("pref_favorite_store_reminder"),
    DIGGER_TUTORIAL("pref_digger_tutorial"),
    PROMOTION_FILTER_REMINDER("pref_promotion_filter_reminder"),
    STORE_FEED_TUTORIAL("pref_store_feed_tutorial"),
    RATING_VOICE_INOUT("pref_voice_input"),
    RATING_PROFILE_TUTORIAL("pref_rating_profile_tutorial"),
    /**
     * Several keys, from here to the end, have no "pref_" prefix.
     */
    BOOTH_PAGE_CHAT_FAB("booth_chat_fab"),
    ITEM_PAGE_CHAT_BUTTON("item_page_chat_button"),
    BOTTOM_NAVIGATION_UNREAD_INDICATOR("bottom_navigation_unread_message"),
    NEW_ALL_CATEGORIES_ENTRY("new_all_categories_entry"),
    IM_PERMANENT_MENU("im_permanent_menu"),
    IM_ACTION_TOGGLE("im_action_toggle");

    /**
     * For example, FAVORITE_STORE_REMINDER prints as "pref_favorite_store_reminder".
     */
    override fun toString(): String {
        return value
    }
}
