/*
 * Defines a closed set of item types, each tying one fixed view id from the core module's R.id to
 * a CheckCommand supplied by whoever builds it. The base class stores the command and leaves the
 * id abstract. Code can therefore take any item, read its id to match a view, and use its command
 * without knowing the subtype. Because the hierarchy is sealed, a when expression over it can be
 * exhaustive, and a new subtype must then be handled wherever such a when appears.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.core.R

sealed class MyAuctionFuncItem(val checkCommand: CheckCommand) {
    /**
     * Every instance of a given subtype reports the same id, so the id names the kind of item
     * rather than one instance.
     */
    abstract val id: Int
    /**
     * These are plain classes, not data classes: two Order objects with the same command are still
     * unequal, since equality is by reference.
     */
    class Order(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_order
    }

    class PostedListings(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_posted_listings
    }

    class ListingQna(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_listing_qna
    }

    class BidListings(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_bid_listings
    }

    class Broadcast(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_broadcast
    }

    class Coupon(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_coupon
    }

    /**
     * Its id resource is named co_brand_card rather than after the class, so search for that name
     * when changing the view.
     */
    class CoBrandedCard(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_co_brand_card
    }

    class Live(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_live
    }

    class LiveProfile(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_live_profile
    }

    class MyBooth(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_booth
    }

    class FollowedListings(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_followed_listings
    }

    class FollowedSellers(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_followed_sellers
    }

    class PostLive(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_post_live
    }

    class PostListing(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_post_listing
    }

    class AuctionUniversity(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_auc_university
    }

    class Buyee(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_buyee
    }

    class BrowsingHistory(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_browsing_history
    }

    class MetroExpress(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_metro_express
    }

    class SellerEventCenter(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_seller_event_center
    }

    /**
     * The class name is singular while its id resource is notification_settings.
     */
    class NotificationSetting(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_notification_settings
    }

    class AdvertisementDashboard(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_advertisement_dashboard
    }

    class BoothSetting(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_booth_setting
    }

    /**
     * As in every subtype, only the id is fixed here; the CheckCommand comes from the caller.
     */
    class SellerSettings(checkCommand: CheckCommand) : MyAuctionFuncItem(checkCommand) {
        override val id: Int = R.id.auc_func_item_seller_settings
    }
}
