package com.yahoo.mobile.client.android.ecauction.notification

/**
 * The groups of notifications that the user turns on and off, one bit each, so that a set of
 * groups is one Int (the stored preference). USER_ALL is every group but the promotions; ALL
 * holds them all.
 */
enum class NotificationGroup(val value: Int) {
    NONE(0),
    LISTING_QA(1),
    ORDER(1 shl 1),
    RATING(1 shl 2),
    BIDDING(1 shl 3),
    CHAT(1 shl 4),
    LIKED_HOST(1 shl 5),
    INTERESTED_LIVE_ROOM(1 shl 6),
    LIKED_LISTING(1 shl 7),
    BROWSED_LISTING(1 shl 8),
    AD_EXPIRE(1 shl 9),
    PROMOTION(1 shl 10),
    CMS_EVENT_PUSH(1 shl 11),
    NEW_FANS(1 shl 12),
    SOMEONE_LIKES_YOUR_ITEM(1 shl 13),
    SOCIAL_PACKAGE(1 shl 14),
    ALL((1 shl 15) - 1),
    USER_ALL(((1 shl 15) - 1) and (1 shl 10).inv())
}
