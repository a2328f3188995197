/*
 * Sends app analytics events through OathAnalytics and keeps a little local state about them: the
 * screen name from the latest view event, the names of timed events that are open, and the last
 * ten standard events. Each of the three logging methods first drops calls with a blank name or
 * null params, and does nothing at all in functional-test builds. Each then builds the same
 * parameter map from params.map, with user interaction on and the user-analytics reason code. A
 * timed event needs logFlurryTimedEvent before endFlurryTimedEvent for the same name, and
 * ECFlurryEventHistory lets a history entry travel through a Parcel, keeping only String-valued
 * params.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import android.os.Parcel
import android.os.Parcelable
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.Config.ReasonCode
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.Collections
import java.util.HashSet
import java.util.LinkedList

/**
 * A singleton, so the last screen name, the open timed events and the event history are shared by
 * every caller in the process. The constants below are the string values that callers pass as
 * event names or parameter values; only the string value reaches the analytics call, not the
 * constant's name.
 */
object FlurryTracker {

    /*
        Event names
     */
    const val EVENTNAME_APP_LAUNCH_NOTIFICATION_DISPLAY: String = "applaunch_notification_display"
    const val EVENTNAME_APP_LAUNCH_SHORTCUT: String = "applaunch_shortcut"
    const val EVENTNAME_APP_LAUNCH_DEEPLINK: String = "applaunch_deeplink"
    const val EVENTNAME_APP_LAUNCH_INDEX: String = "applaunch_index"
    const val EVENTNAME_APP_LAUNCH_FACEBOOK: String = "applaunch_facebook"
    const val EVENTNAME_APP_LAUNCH_NOTIFICATION: String = "applaunch_notification"
    const val EVENTNAME_APP_LAUNCH_URI: String = "applaunch_uri"
    const val EVENTNAME_DATA_TEAM_NOTIFICATION_RECEIVED: String = "msg_received_notification"
    const val EVENTNAME_DATA_TEAM_NOTIFICATION_READ: String = "msg_read_notification"
    /**
     * Any event name ending in "_view_classic", like this one, makes logFlurryEvent copy the
     * "screen_name" param into lastScreenName. Adding a new view event with that suffix opts it
     * in, and any other suffix leaves lastScreenName untouched.
     */
    const val EVENTNAME_ACKNOWLEDGEMENT_VIEW_CLASSIC: String = "acknowledgement_view_classic"
    const val EVENTNAME_ALBUM_VIEW_CLASSIC: String = "album_view_classic"
    const val EVENTNAME_BADGE_VIEW_CLASSIC: String = "badge_view_classic"
    const val EVENTNAME_BOOTH_VIEW_CLASSIC: String = "booth_view_classic"
    const val EVENTNAME_BOOTH_ITEM_CLICK: String = "boothlisting_item_click"
    const val EVENTNAME_BOOTH_SALEITEM_CLICK: String = "boothlisting_saleitem_click"
    const val EVENTNAME_BOOTH_SPECIALITEM_CLICK: String = "boothlisting_specialitem_click"
    const val EVENTNAME_BOOTH_PROMOTION_CLICK: String = "boothlisting_promotion_click"
    const val EVENTNAME_BOOTH_SIMILAR_CLICK: String = "boothlisting_similar_click"
    const val EVENTNAME_BOOTH_SHARE_CLICK: String = "boothlisting_share_click"
    const val EVENTNAME_BOOTH_FOLLOW_CLICK: String = "boothlisting_follow_click"
    const val EVENTNAME_BOOTH_FAVORITE_CLICK: String = "boothlisting_favorite_click"
    const val EVENTNAME_BOOTH_OPTION_CLICK: String = "boothlisting_option_click"
    const val EVENTNAME_BOOTH_TOP10_CLICK: String = "boothlisting_top10_click"
    const val EVENTNAME_CARTLIST_VIEW_CLASSIC: String = "cartlist_view_classic"
    const val EVENTNAME_CATEGORYHOME_VIEW_CLASSIC: String = "categoryhome_view_classic"
    const val EVENTNAME_CATEGORYHOME_CATEGORY_CLICK: String = "categoryhome_category_click"
    const val EVENTNAME_CATEGORYHOME_STORE_CLICK: String = "categoryhome_store_click"
    const val EVENTNAME_CATEGORYHOME_SUBCATEGORY2_CLICK: String = "categoryhome_subcategory2_click"
    const val EVENTNAME_CATEGORYHOME_SUBCATEGORY3_CLICK: String = "categoryhome_subcategory3_click"
    const val EVENTNAME_CATEGORYLISTING_VIEW_CLASSIC: String = "categorylisting_view_classic"
    const val EVENTNAME_COLLECTION_VIEW_CLASSIC: String = "collection_view_classic"
    const val EVENTNAME_COLLECTION_ITEM_CLICK: String = "collection_item_click"
    const val EVENTNAME_COLLECTION_SIMILAR_CLICK: String = "collection_similar_click"
    const val EVENTNAME_COLLECTION_OPTIONS_CLICK: String = "collection_options_click"
    const val EVENTNAME_COLLECTION_FAVORITE_CLICK: String = "collection_favorite_click"
    const val EVENTNAME_COMMON_PULL_REFRESH: String = "common_pull_refresh"
    const val EVENTNAME_COMMON_SIDEBAR_DISPLAY: String = "common_sidebar_display"
    const val EVENTNAME_COMMON_SEGMENT_CLICK: String = "common_segment_click"
    /**
     * The value ends with "_view_classic" even though the constant says DISPLAY, so logging it can
     * update lastScreenName.
     */
    const val EVENTNAME_CREDIT_CARD_MANAGER_DISPLAY: String = "cardpicker_view_classic"
    const val EVENTNAME_CROP_CONFIRM_CLICK: String = "crop_confirm_click"
    const val EVENTNAME_DISCOVER_ACTIVITY_CLICK: String = "discover_activity_click"
    const val EVENTNAME_DISCOVER_BANNER_CLICK: String = "discover_banner_click"
    const val EVENTNAME_DISCOVER_CATEGORY_CLICK: String = "discover_category_click"
    const val EVENTNAME_DISCOVER_CATEGORY_DISPLAY: String = "discover_category_display"
    const val EVENTNAME_DISCOVER_COUPON_CLICK: String = "discover_coupon_click"
    const val EVENTNAME_DISCOVER_COUPON_SWIPE: String = "discover_coupon_swipe"
    const val EVENTNAME_DISCOVER_FLASHSALE_CLICK: String = "discover_flashsale_click"
    const val EVENTNAME_DISCOVER_FLASHSALE_DISPLAY: String = "discover_flashsale_display"
    const val EVENTNAME_DISCOVER_FLASHSALE_NOTIFY: String = "discover_flashsale_notify"
    const val EVENTNAME_DISCOVER_HOTBUY_CLICK: String = "discover_hotbuy_click"
    const val EVENTNAME_DISCOVER_HOTBUY_DISPLAY: String = "discover_hotbuy_display"
    const val EVENTNAME_DISCOVER_HOTSTORE_CLICK: String = "discover_hotstore_click"
    const val EVENTNAME_DISCOVER_ITEM_SCROLL: String = "discover_item_scroll"
    const val EVENTNAME_DISCOVER_MARQUEES_CLICK: String = "discover_marquees_click"
    const val EVENTNAME_DISCOVER_NOTICE_DISPLAY: String = "discover_notice_display"
    const val EVENTNAME_DISCOVER_PERSONAL_CLICK: String = "discover_personal_click"
    const val EVENTNAME_DISCOVER_PERSONAL_DISPLAY: String = "discover_personal_display"
    const val EVENTNAME_DISCOVER_SHORTCUT_CLICK: String = "discover_shortcut_click"
    const val EVENTNAME_DISCOVER_SIMILAR_CLICK: String = "discover_similar_click"
    const val EVENTNAME_DISCOVER_STREAM_DISPLAY: String = "discover_stream_display"
    const val EVENTNAME_DISCOVER_TOPIC_CLICK: String = "discover_topic_click"
    const val EVENTNAME_DIGGER_VIEW_CLASSIC: String = "digger_view_classic"
    const val EVENTNAME_DIGGER_CATEGORY_CLICK: String = "digger_category_click"
    const val EVENTNAME_DIGGER_STORE_CLICK: String = "digger_store_click"
    const val EVENTNAME_DIGGER_PROMOTION_CLICK: String = "digger_promotion_click"
    const val EVENTNAME_DIGGER_TYPE_CLICK: String = "digger_type_click"
    const val EVENTNAME_DISCOVERY_VIEW_CLASSIC: String = "discover_view_classic"
    const val EVENTNAME_DISCOVERY_EVENT_CLICK: String = "discover_event_click"
    const val EVENTNAME_DISCOVERY_ITEM_CLICK: String = "discover_item_click"
    const val EVENTNAME_DISCOVERY_PROMOTION_CLICK: String = "discover_promotion_click"
    const val EVENTNAME_DISCOVERY_PROMOTION_DISPLAY: String = "discover_promotion_display"
    const val EVENTNAME_DISCOVERY_FAVORITE_CLICK: String = "discover_favorite_click"
    const val EVENTNAME_DS_ALL_CATEGORY_CLICK: String = "discover_cat_click"
    const val EVENTNAME_DS_RECENT_CATEGORY_CLICK: String = "discover_historycat_click"
    const val EVENTNAME_EXPERIMENT: String = "Experiment"
    const val EVENTNAME_FEATUREINTRO_VIEW_CLASSIC: String = "featureintro_view_classic"
    const val EVENTNAME_FAVORITES_VIEW_CLASSIC: String = "favorites_view_classic"
    const val EVENTNAME_FAVORITES_DELETE_CLICK: String = "favorites_delete_click"
    const val EVENTNAME_FAVORITES_ADDTOCART_CLICK: String = "favorites_addtocart_click"
    const val EVENTNAME_FAVORITES_ITEM_CLICK: String = "favorites_item_click"
    const val EVENTNAME_FAVORITES_STORE_CLICK: String = "favorites_store_click"
    const val EVENTNAME_FAVORITES_PROMOTION_DISPLAY: String = "favorites_promotion_display"
    const val EVENTNAME_FAVORITES_OPTIONS_CLICK: String = "favorites_options_click"
    const val EVENTNAME_FEATUREINTRO_STREAM_DISPLAY: String = "featureintro_stream_display"
    const val EVENTNAME_FEATUREINTRO_OPTIONS_CLICK: String = "featureintro_options_click"
    const val EVENTNAME_FAVSTORESDS_VIEW_CLASSIC: String = "favstoresds_view_classic"
    const val EVENTNAME_FAVSTORESDS_TYPE_CLICK: String = "favstoresds_type_click"
    const val EVENTNAME_FAVSTORESDS_STORE_CLICK: String = "favstoresds_store_click"
    const val EVENTNAME_FAVSTORESDS_PROMOTION_CLICK: String = "favstoresds_promotion_click"
    const val EVENTNAME_FAVSTORESDS_OPTIONS_CLICK: String = "favstoresds_options_click"
    const val EVENTNAME_FAVSTORES_VIEW_CLASSIC: String = "favstores_view_classic"
    const val EVENTNAME_FAVSTORES_STORE_CLICK: String = "favstores_store_click"
    const val EVENTNAME_FAVSTORES_MORE_CLICK: String = "favstores_more_click"
    const val EVENTNAME_FAVSTORES_DELETE_CLICK: String = "favstores_delete_click"
    const val EVENTNAME_HOTBUY_VIEW_CLASSIC: String = "hotbuy_view_classic"
    const val EVENTNAME_HOTBUY_ITEM_CLICK: String = "hotbuy_item_click"
    const val EVENTNAME_HOTBUY_HOT_CLICK: String = "hotbuy_hot_click"
    const val EVENTNAME_HEADER_BACK_CLICK: String = "header_back_click"
    const val EVENTNAME_HEADER_IMAGESEARCH_CLICK: String = "header_imagesearch_click"
    const val EVENTNAME_HEADER_SIDEBAR_CLICK: String = "header_sidebar_click"
    const val EVENTNAME_HEADER_MBOX_CLICK: String = "header_mbox_click"
    const val EVENTNAME_IMAGECATE_VIEW_CLASSIC: String = "imagecate_view_classic"
    const val EVENTNAME_IMAGECATE_CATEGORY_CLICK: String = "imagecate_category_click"
    const val EVENTNAME_IMAGERESULT_VIEW_CLASSIC: String = "imageresult_view_classic"
    const val EVENTNAME_IMAGERESULT_FAVORITE_CLICK: String = "imageresult_favorite_click"
    const val EVENTNAME_ITEMADDONS_SELECT_CLICK: String = "itemaddons_select_click"
    const val EVENTNAME_ITEMQNA_OPTIONS_CLICK: String = "itemqna_options_click"
    const val EVENTNAME_ITEMRATING_FILTER_CLASSIC: String = "itemrating_filter_classic"
    const val EVENTNAME_ITEMRATING_RATING_CLICK: String = "itemrating_rating_click"
    const val EVENTNAME_ITEMRATING_VIEW_CLASSIC: String = "itemrating_view_classic"
    const val EVENTNAME_ITEMRELATED_FAVORITE_CLICK: String = "itemrelated_favorite_click"
    const val EVENTNAME_ITEM_CART_CLICK: String = "item_cart_click"
    const val EVENTNAME_ITEM_BUYNOW_CLICK: String = "item_buynow_click"
    const val EVENTNAME_ITEM_CLOSE_CLICK: String = "item_close_click"
    const val EVENTNAME_ITEM_DETAILS_CLICK: String = "item_details_click"
    const val EVENTNAME_ITEM_DETAILS_SWIPE: String = "item_details_swipe"
    const val EVENTNAME_ITEM_FAVORITE_CLICK: String = "item_favorite_click"
    const val EVENTNAME_ITEM_IM_CLICK: String = "item_im_click"
    const val EVENTNAME_ITEM_INFO_CLICK: String = "item_info_click"
    const val EVENTNAME_ITEM_INFO_DISPLAY: String = "item_info_display"
    const val EVENTNAME_ITEM_PICTURE_SWIPE: String = "item_picture_swipe"
    const val EVENTNAME_ITEM_PROMOTION_CLICK: String = "item_promotion_click"
    const val EVENTNAME_ITEM_PROMOTION_DISPLAY: String = "item_promotion_display"
    const val EVENTNAME_ITEM_RATING_CLICK: String = "item_rating_click"
    const val EVENTNAME_ITEM_RATING_DISPLAY: String = "item_rating_display"
    const val EVENTNAME_ITEM_STORE_CLICK: String = "item_store_click"
    const val EVENTNAME_ITEM_RECOMMEND_CLICK: String = "item_recommend_click"
    const val EVENTNAME_ITEM_RECOMMEND_DISPLAY: String = "item_recommend_display"
    const val EVENTNAME_ITEM_RECENT_CLICK: String = "item_recent_click"
    const val EVENTNAME_ITEM_VIEW_CLASSIC: String = "item_view_classic"
    const val EVENTNAME_ITEM_VIDEO_DISPLAY: String = "item_video_display"
    const val EVENTNAME_ITEM_VIDEO_CLICK: String = "item_video_click"
    const val EVENTNAME_ITEM_ADDTOCART_CLICK: String = "item_addtocart_click"
    const val EVENTNAME_ITEM_BANNER_CLICK: String = "item_banner_click"
    const val EVENTNAME_ITEM_BANNER_DISPLAY: String = "item_banner_display"
    const val EVENTNAME_ANIMATION_DISPLAY: String = "animation_display"
    const val EVENTNAME_BARCODE_SCANNER_SCAN: String = "barcode_scanner_scan"
    const val EVENTNAME_MY_MOBILE_PAYMENT_CLICK: String = "my_mobile_payment_click"
    const val EVENTNAME_MARKETING_ITEM_CLICK: String = "marketing_item_click"
    const val EVENTNAME_MARKETING_BANNER_CLICK: String = "marketing_banner_click"
    const val EVENTNAME_MARKETING_BANNER_SWIPE: String = "marketing_banner_swipe"
    const val EVENTNAME_MOREITEMS_VIEW_CLASSIC: String = "moreitems_view_classic"
    const val EVENTNAME_MOREITEMS_ITEM_CLICK: String = "moreitems_item_click"
    const val EVENTNAME_MOREITEMS_DELETE_CLICK: String = "moreitems_delete_click"
    const val EVENTNAME_MY_VIEW_CLASSIC: String = "my_view_classic"
    const val EVENTNAME_MY_NOTICE_DISPLAY: String = "my_notice_display"
    const val EVENTNAME_MY_OPTIONS_CLICK: String = "my_options_click"
    const val EVENTNAME_MYORDER_VIEW_CLASSIC: String = "myorder_view_classic"
    const val EVENTNAME_MYORDER_OPTIONS_CLICK: String = "myorder_options_click"
    const val EVENTNAME_MYREVIEW_VIEW_CLASSIC: String = "myreview_view_classic"
    const val EVENTNAME_MYREVIEW_OPTIONS_CLICK: String = "myreview_options_click"
    const val EVENTNAME_PAGE_VIEW_CLASSIC: String = "page_view_classic"
    const val EVENTNAME_PAYMENTINFO_VIEW_CLASSIC: String = "paymentinfo_view_classic"
    /**
     * As with the card picker name above, the value ends with "_view_classic" and so takes part in
     * the lastScreenName update.
     */
    const val EVENTNAME_ADDRESS_MANAGER_DISPLAY: String = "addresspicker_view_classic"
    const val EVENTNAME_PRELOAD: String = "Preload"
    const val EVENTNAME_PROMOTIONS_VIEW_CLASSIC: String = "promotions_view_classic"
    const val EVENTNAME_PROMOTIONS_ITEM_CLICK: String = "promotions_item_click"
    const val EVENTNAME_PROMOTIONS_INFO_CLICK: String = "promotions_info_click"
    const val EVENTNAME_PROMOTIONS_BUYNOW_CLICK: String = "promotions_buynow_click"
    const val EVENTNAME_RATINGALBUM_VIEW_CLASSIC: String = "ratingalbum_view_classic"
    const val EVENTNAME_RATINGCROP_VIEW_CLASSIC: String = "ratingcrop_view_classic"
    const val EVENTNAME_RATINGCROP_CONFIRM_CLICK: String = "ratingcrop_confirm_click"
    /**
     * This value ends with "_view_display", not "_view_classic", so logging it never changes
     * lastScreenName.
     */
    const val EVENTNAME_RATINGCONFIRM_VIEW_DISPLAY: String = "ratingconfirm_view_display"
    const val EVENTNAME_RATINGCONFIRM_OPTIONS_CLICK: String = "ratingconfirm_options_click"
    const val EVENTNAME_RATINGCONFIRM_RATE_CLICK: String = "ratingconfirm_rate_click"
    const val EVENTNAME_RATINGDETAILS_VIEW_CLASSIC: String = "ratingdetails_view_classic"
    const val EVENTNAME_RATINGDETAILS_PICTURE_SWIPE: String = "ratingdetails_picture_swipe"
    const val EVENTNAME_RATINGDETAILS_OPTIONES_CLICK: String = "ratingdetails_options_click"
    const val EVENTNAME_RATINGITEM_OPTIONS_CLICK: String = "ratingitem_options_click"
    const val EVENTNAME_RATINGITEM_CONFIRM_CLICK: String = "ratingitem_confirm_click"
    const val EVENTNAME_RATINGITEM_CONFIRM_SUBMIT: String = "ratingitem_confirm_submit"
    const val EVENTNAME_RATINGITEM_CANCEL_CLICK: String = "ratingitem_cancel_click"
    const val EVENTNAME_RATINGITEM_RATE_CLICK: String = "ratingitem_rate_click"
    const val EVENTNAME_RATINGITEM_VIEW_DISPLAY: String = "ratingitem_view_display"
    const val EVENTNAME_RATINGLIST_VIEW_CLASSIC: String = "ratinglist_view_classic"
    const val EVENTNAME_RATINGLIST_EDIT_CLICK: String = "ratinglist_edit_click"
    const val EVENTNAME_RATINGLIST_RATE_CLICK: String = "ratinglist_rate_click"
    const val EVENTNAME_RATINGSTORE_VIEW_DISPLAY: String = "ratingstore_view_display"
    const val EVENTNAME_RATINGSTORE_RATE_CLICK: String = "ratingstore_rate_click"
    const val EVENTNAME_RATINGSTORE_CONFIRM_CLICK: String = "ratingstore_confirm_click"
    const val EVENTNAME_RECOMSTORE_STORE_CLICK: String = "recomstore_store_click"
    const val EVENTNAME_RECOMSTORE_STORE_DISPLAY: String = "recomstore_store_display"
    const val EVENTNAME_RECENTITEMS_ITEM_CLICK: String = "recentitems_item_click"
    const val EVENTNAME_RECENTITEMS_FAVORITE_CLICK: String = "recentitems_favorite_click"
    const val EVENTNAME_RECENTITEMS_DELETE_CLICK: String = "recentitems_delete_click"
    const val EVENTNAME_RECENTSTORES_ITEM_CLICK: String = "recentstores_item_click"
    const val EVENTNAME_SEARCHLISTING_VIEW_CLASSIC: String = "searchlisting_view_classic"
    const val EVENTNAME_SEARCHLISTING_ITEM_LOADMORE: String = "searchlisting_item_loadmore"
    const val EVENTNAME_SIDEBAR_OPTIONS_CLICK: String = "sidebar_options_click"
    const val EVENTNAME_SIDEBAR_LOGIN_CLICK: String = "sidebar_login_click"
    const val EVENTNAME_SPECIALEVENT_CONFIRM_CLICK: String = "specialevent_confirm_click"
    const val EVENTNAME_SPECIALEVENT_DISPLAY: String = "specialevent_display"
    const val EVENTNAME_STORECUSTOMER_VIEW_CLASSIC: String = "storecustomer_view_classic"
    const val EVENTNAME_STORELISTING_VIEW_CLASSIC: String = "storelisting_view_classic"
    const val EVENTNAME_STORELISTING_OPTIONS_CLICK: String = "storelisting_options_click"
    const val EVENTNAME_STORELISTING_FAVSTORE_CLICK: String = "storelisting_favstore_click"
    const val EVENTNAME_STORELISTING_IMFAB_CLICK: String = "storelisting_imfab_click"
    const val EVENTNAME_STORELISTING_MORE_CLICK: String = "storelisting_more_click"
    const val EVENTNAME_STOREPROMOTS_VIEW_CLASSIC: String = "storepromots_view_classic"
    const val EVENTNAME_STOREPROMOTS_BANNER_CLICK: String = "storepromots_banner_click"
    const val EVENTNAME_STOREPROMOTS_PROMOTION_CLICK: String = "storepromots_promotion_click"
    const val EVENTNAME_STOREPROMOTS_IMFAB_CLICK: String = "storepromots_imfab_click"
    const val EVENTNAME_STOREPROMOTS_NOTICE_CLICK: String = "storepromots_notice_click"
    const val EVENTNAME_STOREPROMOTS_BANNER_DISPLAY: String = "storepromots_banner_display"
    const val EVENTNAME_STOREPROMOTS_NOTICE_DISPLAY: String = "storepromots_notice_display"
    const val EVENTNAME_TOPICLIST_VIEW_CLASSIC: String = "topiclist_view_classic"
    const val EVENTNAME_TOPIC_VIEW_CLASSIC: String = "topic_view_classic"
    const val EVENTNAME_TOPIC_CATEGORY_DISPLAY: String = "topic_category_display"
    const val EVENTNAME_TOPIC_FEATURED_DISPLAY: String = "topic_featured_display"
    const val EVENTNAME_TUTORIAL2_VIEW_CLASSIC: String = "tutorial2_view_classic"
    const val EVENTNAME_TUTORIAL2_STORE_SWIPE: String = "tutorial2_store_swipe"
    const val EVENTNAME_TUTORIAL2_FAVSTORE_CLICK: String = "tutorial2_favstore_click"
    const val EVENTNAME_TUTORIAL2_OPTIONS_CLICK: String = "tutorial2_options_click"
    /**
     * The sent value uses "categories", while the constant name says CATEGORY. Match on the string
     * value when you search event data.
     */
    const val EVENTNAME_TABBAR_CATEGORY_CLICK: String = "tabbar_categories_click"
    const val EVENTNAME_TABBAR_DISCOVERY_CLICK: String = "tabbar_discovery_click"
    const val EVENTNAME_TABBAR_SHOPPING_CLICK: String = "tabbar_shoppingcart_click"
    const val EVENTNAME_TABBAR_FAVSTORE_CLICK: String = "tabbar_favstores_click"
    const val EVENTNAME_TABBAR_MYACCOUNT_CLICK: String = "tabbar_myaccount_click"
    const val EVENTNAME_TABBAR_IM_CLICK: String = "tabbar_im_click"
    const val EVENTNAME_VOUCHER_VIEW_CLASSIC: String = "voucher_view_classic"
    /**
     * The value does not share the constant's name: this constant sends
     * "item_cobrandedcard_click".
     */
    const val EVENTNAME_CARD_PROMOTION_CLICK: String = "item_cobrandedcard_click"
    const val EVENTNAME_VOUCHERACTIVITY_ITEM_CLICK: String = "voucheractivity_item_click"
    const val EVENTNAME_VOUCHERACTIVITY_BANNER_CLICK: String = "voucheractivity_banner_click"
    const val EVENTNAME_VOUCHERACTIVITY_BANNER_SWIPE: String = "voucheractivity_banner_swipe"
    const val EVENTNAME_UNUSED_VOUCHER_CLICK: String = "unused_voucher_click"
    const val EVENTNAME_USED_VOUCHER_CLICK: String = "used_voucher_click"
    const val EVENTNAME_EXPIRED_VOUCHER_CLICK: String = "expired_voucher_click"
    const val EVENTNAME_EXPLORESTORES_VIEW_CLASSIC: String = "explorestores_view_classic"
    const val EVENTNAME_EXPLORESTORES_SIMILARITY_DISPLAY: String = "explorestores_similarity_display"
    const val EVENTNAME_EXPLORESTORES_SIMILARITY_CLICK: String = "explorestores_similarity_click"
    const val EVENTNAME_BOOTH_IMFAB_CLICK: String = "boothlisting_imfab_click"

    /*
    Value for TARGET_ID param.
     */
    const val TARGET_ID_RECOMMEND = "recommend" // used for tracking the item cell which is clicked on when item recommendations

    const val CONTENT_TYPE_OWNER = "owner"
    const val CONTENT_TYPE_VIEWER = "viewer"

    /*
        Value for TARGET_TYPE param.
     */
    const val TARGETTYPE_ADD = "add" // add item to cart
    const val TARGETTYPE_REMOVE = "remove" // remove item from cart
    const val TARGETTYPE_DOWN = "down"
    const val TARGETTYPE_NEXT = "next"
    const val TARGETTYPE_TOP = "top" // go to top up top of the current page.
    const val TARGETTYPE_PREVIOUS = "previous"
    const val TARGETTYPE_SWIPE_FIRST = "swipefirst"
    const val TARGETTYPE_SWIPE_MIDDLE = "swipemiddle"
    const val TARGETTYPE_SWIPE_END = "swipeend"
    const val TARGETTYPE_CHAT = "chat"
    /**
     * "na" is also the starting value of sLastScreenName, so a screen name of "na" can mean that
     * no view event with a screen_name has been logged yet.
     */
    const val TARGETTYPE_NONE = "na"
    const val TARGETTYPE_NOT_RECEIVED = "未領取"
    const val TARGETTYPE_RECEIVED = "已領取"
    const val TARGETTYPE_CROSS_PROMO = "CrossPromo"

    /*
        Value for TARGET_STATE param.
     */
    const val TARGETSTATE_PLAY = "play"

    /*
        Value for PARAMETERS param.
     */
    const val PARAMETERS_BARCODE = "barcode"
    const val PARAMETERS_QRCODE = "qr_code"

    /*
        Value for LINKNAME param.
     */

    const val LINKNAME_MAINTAIN_ADDRESS = "maintain_address"
    const val LINKNAME_MAINTAIN_CREDITCARD = "maintain_creditcard"
    const val LINKNAME_SHIPPING_DOWN_BOTTON = "shipping_down"
    const val LINKNAME_SHIPPING_UP_BOTTON = "shipping_up"
    const val LINKNAME_POINTS_EVENT = "超贈點活動"
    const val LINKNAME_PROMOTION = "滿額/滿件活動"
    const val LINKNAME_MY_REVIEW = "my_review"
    const val LINKNAME_ORDER_INQUIRY = "order_inquiry"
    const val LINKNAME_RECENT_HISTORY = "recent_history"
    const val LINKNAME_LEVEL = "level"
    const val LINKNAME_CUSTOMER_CARE = "customer_care"
    const val LINKNAME_LOGOUT = "logout"
    const val LINKNAME_QNA = "qna"
    const val LINKNAME_ATTRIBUTES = "attributes"
    const val LINKNAME_COMMENT = "comment"
    const val LINKNAME_ADDONS = "addons"
    const val LINKNAME_STORELISTING = "storelisting"
    const val LINKNAME_STORECAT = "storecat"
    const val LINKNAME_STOREITEMS = "storeitems"
    const val LINKNAME_STOREPROMOTS = "storepromots"
    const val LINKNAME_PRICE = "price"
    const val LINKNAME_FREEBIES = "freebies"
    const val LINKNAME_LAST_RATING = "last_rating"

    /*
    Value for LINK parameter
     */
    const val LINKNAME_BOOTH_OPTION_PRODUCT = "分類商品";
    const val LINKNAME_BOOTH_OPTION_PROMO = "優惠活動";
    const val LINKNAME_BOOTH_OPTION_MAIN = "主打";


    const val LINKNAME_FAVORITE_STORES = "favorite_stores"
    const val LINKNAME_MORE_BADGE = "more_badge"
    const val LINKNAME_FILTER = "filter"
    const val LINKNAME_VOICE = "voice"
    const val LINKNAME_IM = "im"
    const val LINKNAME_COUPON_MAIN = "coupon_main"
    const val LINKNAME_COUPON_RECEIVE = "coupon_receive"
    const val LINKNAME_DELETE_ITEM = "delete_item"
    const val LINKNAME_ECOUPONS = "ecoupons"
    const val LINKNAME_MY_VOUCHERS = "my_vouchers"
    const val LINKNAME_FAVORITE_ITEMS = "favorite_items"
    const val LINKNAME_SHARE = "share"
    const val LINKNAME_MORE = "more"
    const val LINKNAME_SKIP = "skip"
    const val LINKNAME_USEFUL = "useful"
    const val LINKNAME_SINGLE_RECEIVE_COUPON = "領取型折價券"
    const val LINKNAME_SEE_ALL = "看全部"
    const val LINKNAME_SHIP_CODE = "運費折扣碼"
    const val LINKNAME_PROMOTION_CODE = "商品折扣碼"

    const val LINKNAME_START = "start"

    const val LINKNAME_ON = "on"
    const val LINKNAME_OFF = "off"
    const val LINKNAME_ADDTOCART = "addtocart"
    const val LINKNAME_ADD = "add"
    const val LINKNAME_DEDUCT = "deduct"
    const val LINKNAME_SELECTED_ITEMS = "selected_items"
    const val LINKNAME_RATING_DETAILS = "rating_details"
    const val LINKNAME_RATING = "rating"
    /**
     * The part before the underscore in these segment values matches an event-name prefix, for
     * example "favstoresds" as in EVENTNAME_FAVSTORESDS_VIEW_CLASSIC. It is followed by a label
     * that is sent as written.
     */
    const val LINKNAME_SEGMENT_FAVSTORE = "favstore_商品收藏"
    const val LINKNAME_SEGMENT_FAVORITES = "favorites_最愛店家"
    const val LINKNAME_SEGMENT_FAVSTORESDS = "favstoresds_店家動態"

    /**
     * Only logFlurryEvent writes this, and only for names ending in "_view_classic" whose params
     * contain the "screen_name" key. The cast there requires that value to be a String or null. A
     * null value sets this to null, and a missing key keeps the old value.
     */
    private var sLastScreenName: String? = "na"
    /**
     * A bounded queue with the oldest entry at the head. addEventHistory appends at the tail and
     * pops the head, so it holds at most 10 entries. Only standard events logged through
     * logFlurryEvent are recorded here.
     */
    private val sEventHistory = LinkedList<ECFlurryEventHistory>()
    /**
     * Names of timed events that have been started and not yet ended. The synchronized wrapper
     * makes each single call on the set atomic. A name is added by logFlurryTimedEvent and removed
     * by endFlurryTimedEvent.
     */
    private val sTimedEventNames: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /**
     * Exposed as a static getter for Java callers; it reads the value that logFlurryEvent last
     * stored.
     */
    @JvmStatic
    val lastScreenName: String?
        get() = sLastScreenName

    /**
     * Ends a timed event only if logFlurryTimedEvent started it under the same name and it is
     * still open. Otherwise it returns silently. Unlike logFlurryEvent, it adds nothing to the
     * history, leaves no breadcrumb and writes no debug log.
     */
    @JvmStatic
    fun endFlurryTimedEvent(eventName: String, params: ECFlurryParams?) {
        if (eventName.isBlank() || params == null) {
            return
        }
        // Functional-test builds skip the whole method, including the set update. Because the
        // start method skips the same way, no names pile up in sTimedEventNames in those builds.
        if (ECSuperEnvironment.getBuildType().isFunctionalTest()) {
            return
        }
        // Example: logFlurryTimedEvent("x", p) leaves the set as {x}. endFlurryTimedEvent("x", q)
        // then sends TIMED_END with q's params and empties the set. A second end for "x" finds
        // nothing and sends nothing. Removing the name is what allows "x" to be started again
        // later.
        if (sTimedEventNames.contains(eventName)) {
            sTimedEventNames.remove(eventName)
            // The end event carries the params given here, not the ones passed at start, so
            // callers must pass again whatever the end event should include.
            val eventParamMap = EventParamMap.withDefaults()
                .customParams(params.map)
                .userInteraction(true)
                .reasonCode(ReasonCode.USER_ANALYTICS)
            OathAnalytics.logEvent(eventName, EventType.TIMED_END, EventTrigger.UNCATEGORIZED, eventParamMap);
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logFlurryEvent(
        eventName: String,
        params: ECFlurryParams? = ECFlurryParams()
    ) {
        if (eventName.isBlank() || params == null) {
            return
        }
        // In functional-test builds every side effect below is skipped as well: the screen name,
        // the history, the breadcrumb and the OrderTracker update.
        if (ECSuperEnvironment.getBuildType().isFunctionalTest()) {
            return
        }
        // Same parameter construction as the two timed-event methods. params.map supplies the
        // custom params, user interaction is marked true and the reason code is USER_ANALYTICS.
        val eventParamMap = EventParamMap.withDefaults()
            .customParams(params.map)
            .userInteraction(true)
            .reasonCode(ReasonCode.USER_ANALYTICS)
        OathAnalytics.logEvent(eventName, EventType.STANDARD, EventTrigger.UNCATEGORIZED, eventParamMap);

        // Runs after the event is sent. Example: "item_view_classic" with screen_name "item" sets
        // lastScreenName to "item". A later "item_info_display" leaves it as "item".
        // "page_view_classic" without a screen_name key also leaves it unchanged.
        if (eventName.endsWith("_view_classic")) {
            if (params.map.containsKey("screen_name")) {
                sLastScreenName = params.map["screen_name"] as String?
            }
        }

        // Every standard event that passes the guards is recorded, so getLast10Events reflects
        // these calls and never timed starts or ends.
        addEventHistory(eventName, params)
        // %1$s and %2$s are positional, so the name always comes first. The params part is
        // whatever ECFlurryParams.toString returns. The same string serves as the crash breadcrumb
        // and the debug log line.
        val breadcrumbMessage = String.format("eventName=%1\$s; params=%2\$s", eventName, params.toString())
        YCrashManager.leaveBreadcrumb(breadcrumbMessage)
        // OrderTracker is passed every event name that reaches this point, including clicks and
        // displays, not only names ending in "_view_classic".
        OrderTracker.updateLastPageViewEventname(eventName)
        // Verbose logging under the "ec_flurry" tag happens only in debug builds. It comes after
        // the breadcrumb, so both always carry identical text.
        if (ECSuperEnvironment.getBuildType().isDebug()) {
            ECLog.v("ec_flurry", breadcrumbMessage)
        }
    }

    /**
     * Starts a timed event at most once per name. Repeated starts with the same name are ignored
     * until endFlurryTimedEvent removes it. Timed starts are not added to the event history and
     * leave no breadcrumb.
     */
    @JvmStatic
    fun logFlurryTimedEvent(eventName: String, params: ECFlurryParams?) {
        if (eventName.isBlank() || params == null) {
            return
        }
        if (ECSuperEnvironment.getBuildType().isFunctionalTest()) {
            return
        }
        // Example: the first call with "y" adds it and sends TIMED_START. A second call with "y"
        // before any end finds it in the set and sends nothing, and its params are dropped.
        if (!sTimedEventNames.contains(eventName)) {
            sTimedEventNames.add(eventName)
            val eventParamMap = EventParamMap.withDefaults()
                .customParams(params.map)
                .userInteraction(true)
                .reasonCode(ReasonCode.USER_ANALYTICS)
            OathAnalytics.logEvent(eventName, EventType.TIMED_START, EventTrigger.UNCATEGORIZED, eventParamMap);

            // This debug line is written only when a start is actually sent, not when a repeated
            // start is ignored.
            if (ECSuperEnvironment.getBuildType().isDebug()) {
                ECLog.v(
                    "ec_flurry",
                    String.format(
                        "logFlurryEvent(eventName=%1\$s, params=%2\$s)",
                        eventName,
                        params.toString()
                    )
                )
            }
        }
    }

    /**
     * This has no blank or null guards and no functional-test check, so a direct call records the
     * entry as given, nulls included. logFlurryEvent calls it only after its own guards pass.
     */
    fun addEventHistory(eventName: String?, params: ECFlurryParams?) {
        sEventHistory.add(ECFlurryEventHistory(eventName, params))
        // only keep the last 10 events.
        if (sEventHistory.size > 10) {
            // pop removes the head, which is the oldest entry. Example: with 10 entries, the 11th
            // add makes the size 11, and this pop brings it back to 10 with the first-added entry
            // gone. One pop per add keeps the size at or below 10 after every call.
            sEventHistory.pop()
        }
    }

    /**
     * Returns the backing list itself, not a copy, ordered from oldest to newest. What a caller
     * holds changes as later events are logged.
     */
    @JvmStatic
    fun getLast10Events(): List<FlurryTracker.ECFlurryEventHistory> {
        return sEventHistory
    }



    /**
     * One history entry: an event name and its params. It implements Parcelable so entries can be
     * written to a Parcel. The layout is the name string, an int count, then that many key/value
     * string pairs, and the reading constructor must follow exactly the order that writeToParcel
     * uses.
     */
    class ECFlurryEventHistory : Parcelable {
        @JvmField
        var eventName: String?
        @JvmField
        var params: ECFlurryParams? = null


        /**
         * Stores the given references as they are. Both may be null, as addEventHistory allows.
         */
        constructor(eventName: String?, params: ECFlurryParams?) {
            this.eventName = eventName
            this.params = params
        }

        /**
         * Used only by CREATOR. It reads fields in the order writeToParcel wrote them: name, pair
         * count, then the pairs.
         */
        private constructor(`in`: Parcel) {
            eventName = `in`.readString()
            val paramCount = `in`.readInt()
            // params stays null when the count is zero, for example when the original had no
            // params or no String-valued ones. It also stays null when the name read back is null
            // or blank.
            if (!eventName.isNullOrBlank() && paramCount > 0) {
                params = ECFlurryParams()
                repeat (paramCount) {
                    // entries are written as key/value string pairs
                    val key = `in`.readString()
                    val value = `in`.readString()
                    // Every restored value is a String, because writeToParcel skips values of any
                    // other type.
                    params?.put(key, value)
                }
            }
        }

        /**
         * Writes the name, then a count, then key/value string pairs. Only entries whose value is
         * a String are written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(eventName)
            val paramMap = params?.map
            // The count is taken with the same String filter as the loop below, so it always
            // equals the number of pairs written. Example: the map {a="x", b=5} writes count 1 and
            // then the pair a, x. Null params write a count of 0.
            dest.writeInt(paramMap?.count { it.value is String } ?: 0)
            paramMap?.forEach { entry ->
                val key = entry.key
                val value = entry.value
                if (value is String) {
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }
        }

        /**
         * Returns 0 because the written data holds only strings and an int, and no file
         * descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion object CREATOR gives Java callers, and Android's Parcelable lookup,
         * a static field called CREATOR on ECFlurryEventHistory.
         */
        companion object CREATOR : Parcelable.Creator<ECFlurryEventHistory> {
            override fun createFromParcel(parcel: Parcel): ECFlurryEventHistory {
                return ECFlurryEventHistory(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null, to be filled by the
             * caller.
             */
            override fun newArray(size: Int): Array<ECFlurryEventHistory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
