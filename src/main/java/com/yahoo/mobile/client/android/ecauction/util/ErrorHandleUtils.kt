/*
 * Turns server error codes and thrown exceptions into what the user sees: a toast, a one-button
 * alert, a redirect dialog, the 2LC screen or a silent account refresh. Every public errorHandling
 * overload reduces its input to the first ECError. getErrorMsgToUser maps that error's code to a
 * string resource or the server's own message and logs it through SplunkTracker. The private
 * errorHandling then picks the UI by the raw code. Two object-wide flags are shared by all callers
 * and activities: isDialogShow allows only one redirect dialog at a time, and isFreshCookie
 * records that one account refresh is pending. The isErrorTarget overloads compare the first code
 * against a single target or one of the code arrays declared here.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri

import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity
import com.yahoo.mobile.client.android.ecauction.activity.ECRegisterActivity.RegisterType
import com.yahoo.mobile.client.android.ecauction.controller.find2lcController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.exception.ImRegistrationException
import com.yahoo.mobile.client.android.ecauction.exception.ImRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Use to transform each error to the proper message and handling.
 *
 */
object ErrorHandleUtils {
    const val ERROR_NO_NEED_TO_HANDLE = ""
    /**
     * Unlike the other codes this constant holds letters and spaces, so if it reaches
     * getErrorMsgToUser as a code it fails the all-digits check and is logged as not a number. In
     * chatErrorsToCatch it is only compared by plain string equality.
     */
    const val UNKNOWN_TRACK_BID = "Bidding unknown track"

    /**
     * Prepended to most codes sent to SplunkTracker from this object, so code 10310002 is logged
     * as "E 10310002". The "No Error Code", ImRegistrationException and UnknownException tracks
     * send their values without it.
     */
    private const val PREFIX_FOR_SPLUNK = "E "

    // Redirect urls
    const val REDIRECT_TO_BILLING = "https://pay.shop.example/tw/show/billing"
    /**
     * These web addresses are not among the four hint values that isRegister and mapRegisterType
     * recognise. A redirect dialog given one of them therefore labels its button auc_btn_go and
     * opens the address with an ACTION_VIEW intent.
     */
    private const val REDIRECT_TO_REGISTER = "https://pay.shop.example/register/register_profile"
    private const val REDIRECT_TO_SELECT_TYPE = "https://www.shop.example/partner/merchandise/select_type"

    const val ARGUMENT_IS_ERROR_CODE = "ARGUMENT_IS_ERROR_CODE"

    // Redirect hint
    private const val SHOW_SMS = "/ShowSMS"
    /**
     * The hint values in this group are matched by exact string in isRegister and mapRegisterType.
     * SHOW_SMS maps to SMS, SHOW_TOS to TOS, SHOW_UPDATE to RE_CERTIFIED and SHOW_REGISTER to NEW.
     * Any hint that matches none of them is treated as a web address to open.
     */
    private const val SHOW_TOS = "/ShowTOS"
    private const val SHOW_UPDATE = "/ShowUpdate"
    private const val SHOW_REGISTER = "/showRegister"

    /**
     * Set when a redirect dialog is shown and cleared by that dialog's cancel or dismiss listener.
     * While it is true, showRedirectTypeErrorDialog returns at once, so this object has at most
     * one redirect dialog open at a time, in any activity.
     */
    private var isDialogShow = false

    /**
     * True after refreshCookie has started one account refresh. A following ERROR_NO_LOGIN then
     * only shows its message and clears the flag. Any other code passing through the private
     * errorHandling also clears it.
     */
    private var isFreshCookie = false

    /**
     * Most codes are eight digits, but some are six or nine, such as ERROR_COMMON_2, the 104xxx
     * bidding codes and the ad-promo and order-cancel codes. getErrorMsgToUser checks only that a
     * code is all digits, not its length.
     */
    const val ERROR_COMMON = "00210003"
    /**
     * Shorter form of ERROR_COMMON. getErrorMsgToUser gives both codes the same message and the
     * same tracking label, ERROR_COMMON.
     */
    private const val ERROR_COMMON_2 = "210003"
    /**
     * ERROR_NO_LOGIN is the only code that routes to refreshCookie in the private errorHandling.
     * It is also the only code that does not clear a pending isFreshCookie.
     */
    const val ERROR_NO_LOGIN = "00310001"
    const val ERROR_CRUMB_EMPTY = "10100003"
    const val ERROR_CRUMB_VALIDATE_FAIL = "10100004"
    /**
     * Besides its own message, ERROR_TOS opens a redirect dialog with SHOW_TOS. Pressing its
     * button posts an AUCTION_REGISTER event.
     */
    const val ERROR_TOS = "10310002"
    private const val ERROR_SELLER_SUSPEND_PERM = "10310004"
    private const val ERROR_SELLER_SUSPEND_NORM = "10310005"
    /**
     * ERROR_NO_MOBILE_VERIFY uses SHOW_UPDATE, which maps to RE_CERTIFIED and posts an event.
     * ERROR_NEED_MOBILE_REVERIFY uses SHOW_SMS, which starts ECRegisterActivity directly.
     */
    const val ERROR_NO_MOBILE_VERIFY = "10310003"
    const val ERROR_NEED_MOBILE_REVERIFY = "10310007"
    /**
     * Public so callers can test for it. The dispatch step turns this code into a dialog whose
     * button opens REDIRECT_TO_BILLING.
     */
    const val ERROR_BILLING_STATUS = "10310008"
    private const val ERROR_NEED_IDENTITY_VERIFY = "10310009"
    private const val ERROR_NO_EMAIL_VERIFY = "10310010"
    private const val ERROR_BUYER_SUSPEND = "10310011"
    private const val ERROR_C2C_SUSPEND = "10310012"
    private const val ERROR_SELLER_CST_SUSPEND_PERM_OF_SELLER = "10310013"
    private const val ERROR_BUYER_BLACK_LIST_OF_SELLER = "10310014"
    const val ERROR_NOT_AUCTIONS = "10310015"
    /**
     * ERROR_IVR and ERROR_IVR_REVERIFY show the same message text. The private errorHandling,
     * however, redirects them to different web pages: the register page and the select-type page.
     */
    private const val ERROR_IVR = "10310016"
    private const val ERROR_IVR_REVERIFY = "10310022"
    private const val ERROR_SELLER_NEED_IDENTITY_VERIFY = "10310019"
    private const val ERROR_NOT_ACHIEVE_SELLER_REQUIREMENT = "10310001"
    private const val ERROR_ORDER_SHIPMENT_FAIL = "15200011"
    /**
     * No branch in getErrorMsgToUser names this code, so it takes the else path: the server's
     * message, or the common error if that message is blank.
     */
    private const val ERROR_ECID_IS_DIFFERENT = "00310002"
    private const val ERROR_DIFFERENT_SHIPPING_PAYMENT = "14110001"
    const val ERROR_INVALID_QUANTITY = "16300001"
    private const val ERROR_BUYER_SUFFER_SELLER_CST_SUSPEND = "10310018"
    /**
     * Has the same value as ERROR_REGISTER_POST_VALIDATION. getErrorMsgToUser therefore handles it
     * through that constant's branch, which checks the server message for a price limit.
     */
    private const val ERROR_TOO_HIGH_PRICE = "00110001"

    private const val ERROR_POST_NO_PREFERENCE_SHIPPING_RULE_APPLIED = "14210005"
    private const val ERROR_POST_OWNERSHIP_VALIDATE = "14210003"
    private const val ERROR_POST_CATEGORY_BLOCK_SUBMIT = "14210007"
    private const val ERROR_POST_SHELVE_DELETED = "14221003"
    private const val ERROR_POST_SHELVE_BARGAIN_HAS_SPEC = "14221006"

    private const val ERROR_MESSAGE_BOARD_ORDER_CANCELED = "22300002"
    private const val ERROR_MESSAGE_BOARD_CANT_UPDATE_BID_CHECKEDOUT = "22300003"

    private const val ERROR_MISSING_STORE_ID = "13210001"

    private const val ERROR_UNEXPECTED_ERROR_1 = "21200001"
    private const val ERROR_UNEXPECTED_ERROR_2 = "21200002"
    private const val ERROR_INEXIST_ECID = "21100001"
    private const val ERROR_MERCHANDISE_SYSTEM = "31250001"
    private const val ERROR_CHAT_IM_SUSPEND = "42240012"
    private const val ERROR_CHAT_TARGET_USER_IM_SUSPEND = "42240013"
    private const val ERROR_CHAT_TARGET_USER_NOT_AUCTION_MEMBER = "42240002"
    // User information
    private const val ERROR_WRONG_ECID_FORMAT = "21100002"
    private const val ERROR_FIRST_NAME_FORMAT = "21100003"
    private const val ERROR_LAST_NAME_FORMAT = "21100004"
    private const val ERROR_WRONG_ZIP_CODE = "21100005"
    private const val ERROR_WRONG_FORMAT = "21100006"
    private const val ERROR_WRONG_NATIONAL_ID = "21100007"
    private const val ERROR_UNVERIFIED_EMAIL = "21100008"
    private const val ERROR_UNVERIFIED_PHONE_NUMBER = "21100009"
    private const val ERROR_MOBILE_NUMBER_NOT_VERIFIED = "21100010"
    private const val ERROR_CAN_NOT_CHANGE_VERIFIED_PRIMARY_MOBILE_NUMBER = "21100011"

    private const val ERROR_NO_USER_INFO_FOR_THE_USER = "21210002"
    private const val ERROR_REACH_RATIONAL_ID_LIMIT = "21300002"
    private const val ERROR_COMPANY_ID_IS_USED = "21300003"
    private const val ERROR_REGISTER_ALREADY_FINISHED = "21300004"
    private const val ERROR_REGISTER_MIGRATE_CELLPHONE = "21300005"
    private const val ERROR_REGISTER_POST_VALIDATION = "00110001"
    /**
     * Part of liveRoomRefreshError. It has no message branch of its own, so its text is the server
     * message or the common error.
     */
    private const val ERROR_INVALID_INPUT = "99140001"

    // Chat
    private const val ERROR_NO_MESSAGE_LIB = "22200008"
    // Live Room
    private const val ERROR_LIVE_ROOM_INVALID_INPUT_YIV = "99140002"
    private const val ERROR_LIVE_ROOM_ONLY_ALLOW_SINGLE_BEGIN_ROOM = "36240013"
    private const val ERROR_LIVE_ROOM_LISTING_EXCEED_LIMIT = "36240009"
    private const val ERROR_LIVE_ROOM_LISTING_OFF_SHELF = "36240003"
    private const val ERROR_LIVE_ROOM_STREAMING_INVALID_IMAGE = "36240016"
    private const val ERROR_LIVE_ROOM_NOT_IN_ALLOW_LIST = "36240304"
    private const val ERROR_LIVE_ROOM_NOT_OWNER_OF_THIS_LIVE_ROOM = "36240019"
    private const val ERROR_LIVE_ROOM_REACHED_LIVE_ROOMS_CAPACITY_LIMIT = "36240021"
    private const val ERROR_LIVE_ROOM_LISTING_ALREADY_EXIST = "36240900"
    private const val ERROR_LIVE_ROOM_INVALID_LIVE_ROOM_CATEGORY = "36240020"
    private const val ERROR_LIVE_ROOM_NOT_FOUND = "36240400"
    private const val ERROR_LIVE_ROOM_STREAMING_GENERAL_EXCEPTION = "36250000"
    // Question
    private const val ERROR_DELETER_IS_NOT_SELLER = "17300001"
    private const val ERROR_QUESTION_IS_DELETED = "17300002"
    private const val ERROR_REPLYER_IS_NOT_SELLER = "17300003"
    private const val ERROR_QUESTION_REPLY_TIME_LIMIT = "17300004"
    private const val ERROR_QUESTION_IS_NOT_EXIST = "17300008"
    private const val ERROR_QNA_PERMISSION_DENIED = "17310001"
    /**
     * Shares its value with ERROR_QNA_PERMISSION_DENIED. The when in getErrorMsgToUser names only
     * this constant, so either code yields auc_error_cant_view_this_question.
     */
    private const val ERROR_CANT_VIEW_THIS_QUESTION = "17310001"

    // Add merchandise
    private const val ERROR_MERCHANDISE_DELETE_RESHELVE = "14221002"
    private const val ERROR_MERCHANDISE_DELETE_SHELVE = "14223002"
    private const val ERROR_MERCHANDISE_DELETE = "14223004"
    private const val ERROR_MERCHANDISE_CLOSE = "14222001"
    private const val ERROR_MERCHANDISE_HAS_BAD_WORD = "31110001"
    private const val ERROR_MERCHANDISE_VIDEO_SET_INVALID_FORMAT = "14110009"
    private const val ERROR_ITEM_HAS_TAKEN_OFF = "17300012"
    /**
     * Public so other code can test for it, for example through isErrorTarget. Its message is
     * auc_product_item_not_exist.
     */
    const val ERROR_ITEM_NOT_EXIST = "14200008"
    private const val ERROR_ITEM_QNA_FAIL = "17300011"
    private const val ERROR_ITEM_INVALID_OWNERSHIP = "14210002"

    // Cart
    private const val ERROR_NID_QUALIFY_ERROR_TITLE = "16300002"
    private const val ERROR_CART_NUM_LIMIT = "16310003"
    private const val ERROR_MAX_CART_LIMIT = "16310004"
    const val ERROR_ALREADY_IN_CART = "16310005"
    private const val ERROR_NOT_WON_BIDDER = "16310006"
    private const val ERROR_ORDER_CREATED = "16310007"

    // Rating
    private const val ERROR_RATING_LOWER_THAN_SETTING = "10310030"
    private const val ERROR_NEGATIVE_RATING_OVER_THAN_SETTING = "10310031"
    private const val ERROR_OVER_CVS_NO_PICKUP_LIMIT = "10310032"
    private const val ERROR_OVER_CVS_NEGATIVE_RATING_LIMIT = "10310033"
    private const val ERROR_OVER_COD_NO_PICKUP_LIMIT = "10310034"
    private const val ERROR_OVER_COD_NEGATIVE_RATING_LIMIT = "10310035"

    private const val ERROR_RATING_ALREADY_REPLIED = "23110005"
    const val ERROR_RATING_NOT_READY = "23110003"
    const val ERROR_RATING_PASS_DEADLINE = "23110004"
    const val ERROR_RATING_REPLY_EXCEED = "23200001"
    private const val ERROR_RATING_CONTENT_REPEAT = "23200002"
    private const val ERROR_RATING_ORDER_ALREADY_CANCELED = "23200003"

    // 2LC
    const val ERROR_2LC = "10310026"

    // Register
    private const val ERROR_REGISTER_REQUIRED_TEN_MINUTES = "21312001"
    private const val ERROR_REGISTER_WRONG_TOKEN = "21311102"
    private const val ERROR_REGISTER_WRONG_TOKEN_FIVE_TIME = "21311106"
    private const val ERROR_REGISTER_WRONG_TOKEN_TEN_TIME = "21311108"
    private const val ERROR_REGISTER_REQUIRE_RESEND = "21311200"
    private const val ERROR_REGISTER_OVER_FIFTEEN_TIMES = "21312002"
    private const val ERROR_REGISTER_AT_MOST_THREE_ACCOUNT_FOR_SAME_NUMBER = "21312020"
    private const val ERROR_REGISTER_REQUIRED_WAIT_TEN_MINUTES_FOR_SAME_PHONE = "21312021"
    private const val ERROR_REGISTER_ALREADY_VERIFY_SMS = "10310029"
    /**
     * Listed in invalidAuctionUserErrors and redirected to REDIRECT_TO_REGISTER by the dispatch
     * step. getErrorMsgToUser has no branch for it, so its text is the server message or the
     * common error.
     */
    private const val ERROR_NID_NOT_EXIST = "10310024"

    // Shipment
    const val ERROR_ORDER_DETAIL_NOT_FOUND = "15200008"

    // MyBid
    const val ERROR_BIDDING_TOO_MUCH_NON_PAY_BIDS = "18310002"
    const val ERROR_BIDDING_OVER_USER_ITEMS_LIMIT = "18310003"
    private const val ERROR_BIDDING_NOT_APPLY_BUY_PRICE = "18310001"

    private const val ERROR_OPERATION_ONLY_SUPPORTS_BIDDING_LISTING = "18100001"

    private const val ERROR_BIDDING_ITEM_REACH_LIMITATION = "18310005"
    const val ERROR_BIDDING_LOWER_THAN_MIN_PRICE_LIMIT = "18340002"
    private const val ERROR_BIDDING_LOWER_THAN_CURRENT_PRICE = "18340003"
    private const val ERROR_BIDDING_1000_TIMES_CURRENT_PRICE = "18340004"
    private const val ERROR_BIDDING_HAVE_THE_SAME_PRICE_BEFORE_WITH_USER = "18340005"
    const val ERROR_BIDDING_BID_ITEM_CLOSED = "18340006"
    private const val ERROR_BIDDING_BID_ITEM_UNDER_SHELF = "18340007"
    private const val ERROR_BIDDING_REACH_BUY_NOW_PRICE = "18340008"
    private const val ERROR_BIDDING_NO_BUY_NOW_PRICE = "18340009"
    private const val ERROR_BIDDING_OVER_MIN_QUANTITY = "18340010"
    private const val ERROR_BIDDING_OVER_REQ_QUANTITY = "18340011"
    private const val ERROR_BIDDING_MIN_QUANTITY_CHANGE = "18340012"
    private const val ERROR_BIDDING_TYPE_NE_ORI_TYPE = "18340013"
    private const val ERROR_BIDDING_MANUAL_QUANTITY_NOT_ALLOW_STRAIGHT_BID = "18340014"
    private const val ERROR_BIDDING_HAVE_THE_SAME_PRICE_BEFORE_SELF = "18340015"

    /**
     * These two constants and ERROR_DATA_NOT_FOUND are six-digit codes that still pass the
     * all-digits check. Only the two rate-limit codes have their own strings.
     */
    const val ERROR_BIDDING_LOWER_THAN_SELLER_RATE_LIMIT = "104033"
    const val ERROR_BIDDING_LOWER_THAN_BID_HIEST_COUNT_RATE_LIMIT = "104034"
    private const val ERROR_DATA_NOT_FOUND = "104043"

    private const val ERROR_COMMON_DATA_NOT_FOUND = "14200012"
    private const val ERROR_COMMON_MAPI_EXCEPTION = "31250000"

    private const val ERROR_OWNERSHIP_INVALID_OPERATE = "14300001"

    private const val ERROR_POSTED_ITEMS_HAVE_REACHED_THE_LEVEL_3_LIMITATION = "10310038"
    private const val ERROR_POSTED_ITEMS_PREMIUM_VOLUME_PACK_HAS_EXPIRED = "10310039"
    private const val ERROR_POSTED_ITEMS_HAVE_REACHED_THE_LEVEL_5_LIMITATION = "10310040"

    // follow item error
    private const val ERROR_FOLLOW_ITEM_EVENT_REACHED_MAX_LIMITATION = "58310001"

    private const val ERROR_BID_HAS_BEEN_CANCELLED = "16310008"

    // Add To Chat Black List
    private const val ERROR_ADD_TO_CHAT_BLACKLIST_FAILED_SINCE_WITH_VALID_ORDER_OR_BID_WITHIN_180_DAYS = "27250006"

    // Sponsored listing
    private const val ERROR_FREE_AD_PROMO_LISTING_ALREADY_REGISTERED = "241400015"
    private const val ERROR_FREE_AD_PROMO_WAITING_THE_PREVIOUS_REQUEST_TO_BE_DIGESTED = "412400022"

    /**
     * The ad-promo codes take their text from the server's message unchanged. When one arrives
     * through the errorCode overloads, whose built ECError has an empty message, the dispatch step
     * falls back to the common error toast.
     */
    private const val ERROR_FREE_AD_PROMO_ALREADY_REGISTERED_TODAY = "242400101"
    private const val ERROR_FREE_AD_PROMO_OUT_OF_STOCK_OF_THE_SELECTED_TYPE_OF_AD = "242400102"
    private const val ERROR_FREE_AD_PROMO_EVENT_CLOSED = "242400103"
    private const val ERROR_FREE_AD_PROMO_LISTING_IS_NOT_ON_SHELF = "242400104"
    private const val ERROR_FREE_AD_PROMO_NO_SUCH_CAMPAIGN = "242404101"

    // Bidding error
    private const val ERROR_LIVE_BIDDING_CLOSE_NO_BIDDER = "14222003"

    // My order cancel
    private const val ERROR_MY_ORDER_CANCEL_NOT_OWNER = "412400028"
    /**
     * The three status-error codes of this group share one message. Every other order-cancel code
     * has its own string, and all of them end up as toasts.
     */
    private const val ERROR_MY_ORDER_CANCEL_EXCEED_PAY_TIME_FOR_BID_ITEM = "412400029"
    private const val ERROR_MY_ORDER_CANCEL_ORDER_ERROR = "412400030"
    private const val ERROR_MY_ORDER_CANCEL_ALREADY_CANCELED = "412400031"
    private const val ERROR_MY_ORDER_CANCEL_STATUS_ERROR_SHIPMENT = "412400032"
    private const val ERROR_MY_ORDER_CANCEL_STATUS_ERROR_PAYMENT = "412400033"
    private const val ERROR_MY_ORDER_CANCEL_STATUS_ERROR_THIRD_PARTY_PAYMENT = "412400034"
    private const val ERROR_MY_ORDER_CANCEL_NO_REASON = "412400035"
    private const val ERROR_MY_ORDER_CANCEL_REASON_ERROR = "412400036"
    private const val ERROR_MY_ORDER_CANCEL_NO_CUSTOM_REMARK = "412400037"
    private const val ERROR_MY_ORDER_CANCEL_NOT_EXISTS = "412540400"

    /**
     * Six account-state codes; passed to isErrorTarget's array overload, they tell whether the
     * first error is one of them. Each code in the list has a redirect-dialog branch in the
     * private errorHandling.
     */
    val invalidAuctionUserErrors: Array<String> = arrayOf(
        ERROR_NEED_IDENTITY_VERIFY,
        ERROR_NID_NOT_EXIST,
        ERROR_NO_EMAIL_VERIFY,
        ERROR_NO_MOBILE_VERIFY,
        ERROR_NOT_AUCTIONS,
        ERROR_TOS
    )

    // Error code on the live room
    @JvmStatic
    val liveRoomCreationErrors: Array<String> = arrayOf(
        ERROR_LIVE_ROOM_LISTING_OFF_SHELF,
        ERROR_LIVE_ROOM_ONLY_ALLOW_SINGLE_BEGIN_ROOM,
        ERROR_LIVE_ROOM_STREAMING_INVALID_IMAGE,
        ERROR_LIVE_ROOM_REACHED_LIVE_ROOMS_CAPACITY_LIMIT,
        ERROR_LIVE_ROOM_STREAMING_GENERAL_EXCEPTION,
        ERROR_LIVE_ROOM_INVALID_INPUT_YIV,
        ERROR_LIVE_ROOM_NOT_IN_ALLOW_LIST)

    /**
     * Holds ERROR_LIVE_ROOM_NOT_FOUND and ERROR_INVALID_INPUT. Only the first has its own message;
     * the second falls to the server text. The creation list above omits several live-room codes
     * that getErrorMsgToUser still maps, such as LISTING_EXCEED_LIMIT and
     * NOT_OWNER_OF_THIS_LIVE_ROOM.
     */
    @JvmStatic
    val liveRoomRefreshError: Array<String> = arrayOf(ERROR_LIVE_ROOM_NOT_FOUND, ERROR_INVALID_INPUT)

    /**
     * A broad list spanning account, cart, bidding, registration, rating, ad and order-cancel
     * codes, including UNKNOWN_TRACK_BID. isErrorTarget's array overload scans it in order and
     * stops at the first equal entry. Being listed here changes neither getErrorMsgToUser nor the
     * dispatch step, which use their own when branches.
     */
    val chatErrorsToCatch: Array<String> = arrayOf(
            ERROR_NOT_AUCTIONS,
            ERROR_NO_MOBILE_VERIFY,
            ERROR_SELLER_SUSPEND_PERM,
            ERROR_SELLER_SUSPEND_NORM,
            ERROR_C2C_SUSPEND,
            ERROR_BUYER_SUSPEND,
            ERROR_NEED_MOBILE_REVERIFY,
            ERROR_BILLING_STATUS,
            ERROR_NEED_IDENTITY_VERIFY,
            ERROR_NO_EMAIL_VERIFY,
            ERROR_IVR,
            ERROR_IVR_REVERIFY,
            ERROR_SELLER_NEED_IDENTITY_VERIFY,
            ERROR_NOT_ACHIEVE_SELLER_REQUIREMENT,
            ERROR_ITEM_HAS_TAKEN_OFF,
            ERROR_RATING_LOWER_THAN_SETTING,
            ERROR_NEGATIVE_RATING_OVER_THAN_SETTING,
            ERROR_OVER_CVS_NO_PICKUP_LIMIT,
            ERROR_OVER_CVS_NEGATIVE_RATING_LIMIT,
            ERROR_OVER_COD_NO_PICKUP_LIMIT,
            ERROR_OVER_COD_NEGATIVE_RATING_LIMIT,
            ERROR_CRUMB_VALIDATE_FAIL,
            ERROR_CRUMB_EMPTY,
            ERROR_SELLER_CST_SUSPEND_PERM_OF_SELLER,
            ERROR_BUYER_BLACK_LIST_OF_SELLER,
            ERROR_TOS,
            ERROR_COMMON,
            ERROR_COMMON_2,
            ERROR_ORDER_DETAIL_NOT_FOUND,
            ERROR_ORDER_SHIPMENT_FAIL,
            ERROR_ECID_IS_DIFFERENT,
            ERROR_NO_MESSAGE_LIB,
            ERROR_TOO_HIGH_PRICE,
            ERROR_DIFFERENT_SHIPPING_PAYMENT,
            ERROR_INVALID_QUANTITY,
            ERROR_CART_NUM_LIMIT,
            ERROR_MAX_CART_LIMIT,
            ERROR_ALREADY_IN_CART,
            ERROR_NOT_WON_BIDDER,
            ERROR_ORDER_CREATED,
            ERROR_BID_HAS_BEEN_CANCELLED,
            ERROR_NID_QUALIFY_ERROR_TITLE,
            ERROR_MISSING_STORE_ID,
            ERROR_BUYER_SUFFER_SELLER_CST_SUSPEND,
            ERROR_CANT_VIEW_THIS_QUESTION,
            ERROR_ITEM_QNA_FAIL,
            ERROR_ITEM_NOT_EXIST,
            ERROR_ITEM_INVALID_OWNERSHIP,
            ERROR_MERCHANDISE_DELETE_SHELVE,
            ERROR_MERCHANDISE_DELETE_RESHELVE,
            ERROR_MERCHANDISE_DELETE,
            ERROR_MERCHANDISE_CLOSE,
            ERROR_MERCHANDISE_SYSTEM,
            ERROR_MERCHANDISE_HAS_BAD_WORD,
            ERROR_MERCHANDISE_VIDEO_SET_INVALID_FORMAT,
            ERROR_MESSAGE_BOARD_ORDER_CANCELED,
            ERROR_MESSAGE_BOARD_CANT_UPDATE_BID_CHECKEDOUT,
            ERROR_REGISTER_ALREADY_VERIFY_SMS,
            ERROR_REGISTER_WRONG_TOKEN,
            ERROR_REGISTER_WRONG_TOKEN_FIVE_TIME,
            ERROR_REGISTER_WRONG_TOKEN_TEN_TIME,
            ERROR_REGISTER_REQUIRE_RESEND,
            ERROR_REGISTER_OVER_FIFTEEN_TIMES,
            ERROR_REGISTER_REQUIRED_TEN_MINUTES,
            ERROR_REGISTER_REQUIRED_WAIT_TEN_MINUTES_FOR_SAME_PHONE,
            ERROR_REGISTER_AT_MOST_THREE_ACCOUNT_FOR_SAME_NUMBER,
            ERROR_REGISTER_MIGRATE_CELLPHONE,
            ERROR_NO_LOGIN,
            ERROR_FIRST_NAME_FORMAT,
            ERROR_LAST_NAME_FORMAT,
            ERROR_WRONG_ZIP_CODE,
            ERROR_WRONG_FORMAT,
            ERROR_WRONG_NATIONAL_ID,
            ERROR_UNVERIFIED_EMAIL,
            ERROR_UNVERIFIED_PHONE_NUMBER,
            ERROR_UNEXPECTED_ERROR_1,
            ERROR_UNEXPECTED_ERROR_2,
            ERROR_NO_USER_INFO_FOR_THE_USER,
            ERROR_REACH_RATIONAL_ID_LIMIT,
            ERROR_COMPANY_ID_IS_USED,
            ERROR_REGISTER_ALREADY_FINISHED,
            ERROR_INEXIST_ECID,
            ERROR_WRONG_ECID_FORMAT,
            ERROR_MOBILE_NUMBER_NOT_VERIFIED,
            ERROR_CAN_NOT_CHANGE_VERIFIED_PRIMARY_MOBILE_NUMBER,
            ERROR_REGISTER_POST_VALIDATION,
            ERROR_2LC,
            ERROR_DELETER_IS_NOT_SELLER,
            ERROR_QUESTION_IS_DELETED,
            ERROR_REPLYER_IS_NOT_SELLER,
            ERROR_QUESTION_REPLY_TIME_LIMIT,
            ERROR_QUESTION_IS_NOT_EXIST,
            ERROR_QNA_PERMISSION_DENIED,
            ERROR_RATING_ALREADY_REPLIED,
            ERROR_RATING_NOT_READY,
            ERROR_RATING_PASS_DEADLINE,
            ERROR_RATING_CONTENT_REPEAT,
            ERROR_RATING_REPLY_EXCEED,
            ERROR_RATING_ORDER_ALREADY_CANCELED,
            ERROR_OPERATION_ONLY_SUPPORTS_BIDDING_LISTING,
            ERROR_BIDDING_NOT_APPLY_BUY_PRICE,
            ERROR_BIDDING_TOO_MUCH_NON_PAY_BIDS,
            ERROR_BIDDING_OVER_USER_ITEMS_LIMIT,
            ERROR_BIDDING_ITEM_REACH_LIMITATION,
            ERROR_BIDDING_LOWER_THAN_MIN_PRICE_LIMIT,
            ERROR_BIDDING_LOWER_THAN_CURRENT_PRICE,
            ERROR_BIDDING_1000_TIMES_CURRENT_PRICE,
            ERROR_BIDDING_HAVE_THE_SAME_PRICE_BEFORE_WITH_USER,
            ERROR_BIDDING_BID_ITEM_CLOSED,
            ERROR_BIDDING_BID_ITEM_UNDER_SHELF,
            ERROR_BIDDING_REACH_BUY_NOW_PRICE,
            ERROR_BIDDING_NO_BUY_NOW_PRICE,
            ERROR_BIDDING_OVER_MIN_QUANTITY,
            ERROR_BIDDING_OVER_REQ_QUANTITY,
            ERROR_BIDDING_MIN_QUANTITY_CHANGE,
            ERROR_BIDDING_TYPE_NE_ORI_TYPE,
            ERROR_BIDDING_MANUAL_QUANTITY_NOT_ALLOW_STRAIGHT_BID,
            ERROR_BIDDING_HAVE_THE_SAME_PRICE_BEFORE_SELF,
            ERROR_BIDDING_LOWER_THAN_SELLER_RATE_LIMIT,
            ERROR_BIDDING_LOWER_THAN_BID_HIEST_COUNT_RATE_LIMIT,
            ERROR_DATA_NOT_FOUND,
            ERROR_COMMON_DATA_NOT_FOUND,
            ERROR_COMMON_MAPI_EXCEPTION,
            ERROR_OWNERSHIP_INVALID_OPERATE,
            ERROR_POST_CATEGORY_BLOCK_SUBMIT,
            ERROR_POST_SHELVE_BARGAIN_HAS_SPEC,
            ERROR_POST_SHELVE_DELETED,
            ERROR_POST_OWNERSHIP_VALIDATE,
            ERROR_POST_NO_PREFERENCE_SHIPPING_RULE_APPLIED,
            ERROR_POSTED_ITEMS_HAVE_REACHED_THE_LEVEL_3_LIMITATION,
            ERROR_POSTED_ITEMS_PREMIUM_VOLUME_PACK_HAS_EXPIRED,
            ERROR_POSTED_ITEMS_HAVE_REACHED_THE_LEVEL_5_LIMITATION,
            ERROR_FOLLOW_ITEM_EVENT_REACHED_MAX_LIMITATION,
            ERROR_CHAT_TARGET_USER_NOT_AUCTION_MEMBER,
            ERROR_CHAT_IM_SUSPEND,
            ERROR_CHAT_TARGET_USER_IM_SUSPEND,
            // Add To Chat Black List
            ERROR_ADD_TO_CHAT_BLACKLIST_FAILED_SINCE_WITH_VALID_ORDER_OR_BID_WITHIN_180_DAYS,
            // Sponsored listing
            ERROR_FREE_AD_PROMO_ALREADY_REGISTERED_TODAY,
            ERROR_FREE_AD_PROMO_OUT_OF_STOCK_OF_THE_SELECTED_TYPE_OF_AD,
            ERROR_FREE_AD_PROMO_EVENT_CLOSED,
            ERROR_FREE_AD_PROMO_WAITING_THE_PREVIOUS_REQUEST_TO_BE_DIGESTED,
            ERROR_FREE_AD_PROMO_LISTING_ALREADY_REGISTERED,
            ERROR_FREE_AD_PROMO_LISTING_IS_NOT_ON_SHELF,
            ERROR_FREE_AD_PROMO_NO_SUCH_CAMPAIGN,
            ERROR_INVALID_INPUT,
            UNKNOWN_TRACK_BID,
            // auction - myorder cancel
            ERROR_MY_ORDER_CANCEL_NOT_OWNER,
            ERROR_MY_ORDER_CANCEL_EXCEED_PAY_TIME_FOR_BID_ITEM,
            ERROR_MY_ORDER_CANCEL_ORDER_ERROR,
            ERROR_MY_ORDER_CANCEL_ALREADY_CANCELED,
            ERROR_MY_ORDER_CANCEL_STATUS_ERROR_SHIPMENT,
            ERROR_MY_ORDER_CANCEL_STATUS_ERROR_PAYMENT,
            ERROR_MY_ORDER_CANCEL_STATUS_ERROR_THIRD_PARTY_PAYMENT,
            ERROR_MY_ORDER_CANCEL_NO_REASON,
            ERROR_MY_ORDER_CANCEL_REASON_ERROR,
            ERROR_MY_ORDER_CANCEL_NO_CUSTOM_REMARK,
            ERROR_MY_ORDER_CANCEL_NOT_EXISTS
    )

    /**
     *  Get the error message to show to user from error list, display the message in different way.
     *      - Toast
     *      - Dialog
     *      - Redirect to another page, such as billing, sms etc
     *
     * It should notify us if there is any error that it cannot handle, show the error which
     * returned from server.
     *
     * @param throwable
     * the error to handle.
     *
     * @param activity
     * we might need to use the activity to show dialogs or redirect.
     *
     * @param errorSource
     * The parameter will be used to track some spec listing ID etc.
     */
    @JvmStatic
    fun errorHandling(throwable: Throwable, activity: FragmentActivity?, errorSource: String?) {
        // ApiRequestException carries the server's error list. It goes through the list overload:
        // message lookup and tracking happen first, then dispatch on the first code.
        if (throwable is ApiRequestException) {
            errorHandling(throwable.errors, activity, errorSource)
        } else if (throwable is ImRequestException) {
            // Chat errors are not handled here.
        } else if (throwable is ImRegistrationException) {
            // Registration failures are only logged, with the error code turned into text and no
            // prefix. No toast or dialog appears.
            sendSplunkTrack("ImRegistrationException", throwable.errorCode.toString(), errorSource)
        } else {
            // Any other throwable is logged with its message, which may be null. The user then
            // gets the generic toast, or the no-network toast when offline.
            sendSplunkTrack("UnknownException", throwable.message, errorSource)
            errorHandlingWithCommonError()
        }
    }

    /**
     *  Get the error message to show to user from error list, display the message in different way.
     *      - Toast
     *      - Dialog
     *      - Redirect to another page, such as billing, sms etc
     *
     * @param errors
     * @param activity
     * @param errorSource
     * @param errorTrack
     */
    @JvmStatic
    fun errorHandling(errors: List<ECError>?, activity: FragmentActivity?, errorSource: String?, errorTrack: JSONObject) {
        // errorTrack reaches SplunkTracker only through getErrorMsgToUser; the dispatch step never
        // sees it.
        val errorMsg = getErrorMsgToUser(errors, errorSource, errorTrack)
        // getFirstErrorCode falls back to a new ECError, so this line does not throw on a null or
        // empty list.
        val errorCode = getFirstErrorCode(errors)
        errorHandling(errorMsg, errorCode, activity, errorSource)
    }

    /**
     *  Get the error message to show to user from error list, display the message in different way.
     *      - Toast
     *      - Dialog
     *      - Redirect to another page, such as billing, sms etc
     *
     * It should notify us if there is any error that it cannot handle, show the error which
     * returned from server.
     *
     * @param errors
     * the errors list for retrieving.
     *
     * @param activity
     * we might need to use the activity to show dialogs or redirect.
     *
     * @param errorSource
     * The parameter will be used to track some spec listing ID etc.
     */
    @JvmStatic
    fun errorHandling(errors: List<ECError>?, activity: FragmentActivity?, errorSource: String?) {
        // Message and code both come from the first element only; later errors in the list are
        // ignored at every step.
        val errorMsg = getErrorMsgToUser(errors, errorSource)
        val errorCode = getFirstErrorCode(errors)

        errorHandling(errorMsg, errorCode, activity, errorSource)
    }

    @JvmStatic
    fun errorHandling(errorCode: String?, activity: FragmentActivity?, errorSource: String?) {
        // The code is wrapped in an ECError with an empty message. Codes whose text comes from the
        // server therefore yield an empty string, and the dispatch step falls back to the common
        // error toast.
        val errorMsg = getErrorMsgToUser(errorCode, errorSource)

        errorHandling(errorMsg, errorCode, activity, errorSource)
    }

    /**
     *  Get the error message to show to user from error list, display the message in different way.
     *      - Toast
     *      - Dialog
     *      - Redirect to another page, such as billing, sms etc
     *
     * @param errorCode
     * @param activity
     * @param errorSource
     * @param errorTrack
     */
    @JvmStatic
    fun errorHandling(errorCode: String, activity: FragmentActivity?, errorSource: String?, errorTrack: JSONObject) {
        // Same path as the three-argument code overload, but the mapping step forwards errorTrack
        // to SplunkTracker along with the code.
        val errorMsg = getErrorMsgToUser(errorCode, errorSource, errorTrack)

        errorHandling(errorMsg, errorCode, activity, errorSource)
    }

    /**
     * Dispatch step shared by every public errorHandling; it expects an already mapped message and
     * the raw code. For example, code 10310008 with its mapped text opens a redirect dialog whose
     * button opens REDIRECT_TO_BILLING, while 18340006 hits else and shows a toast.
     */
    private fun errorHandling(error: String?, errorCode: String?, activity: FragmentActivity?, errorSource: String?) {

        // Any code other than ERROR_NO_LOGIN, including a missing one, ends a pending refresh, so
        // a later login error may refresh again. Two ERROR_NO_LOGIN in a row keep the flag for
        // refreshCookie to see.
        if (isFreshCookie && ERROR_NO_LOGIN != errorCode) {
            isFreshCookie = false
        }

        // An empty message comes from a blank server message in the server-text branches. In that
        // case, as with a missing code, only the generic or no-network toast appears, whatever the
        // code is.
        if (errorCode.isNullOrEmpty() || error.isNullOrEmpty()) {
            errorHandlingWithCommonError()
        } else {
            when (errorCode) {
                ERROR_NO_LOGIN -> {
                    // refreshCookie chooses between one silent account refresh and a toast of this
                    // message.
                    refreshCookie(error, activity, errorSource, errorCode)
                }
                ERROR_2LC -> {
                    // The mapped message is dropped here. show2LC either opens the 2LC screen or
                    // shows the common error toast.
                    show2LC(activity)
                }
                ERROR_TOS -> {
                    // Register-type hints carry errorSource so the dialog's SMS branch can pass it
                    // to ECRegisterActivity. The web-address branches below pass no source.
                    showRedirectTypeErrorDialog(error, SHOW_TOS, activity, errorSource)
                }
                ERROR_NO_EMAIL_VERIFY -> {
                    // Unless this web URL equals one of the four hint values, mapRegisterType
                    // returns UNKNOWN and the dialog's button opens it with ACTION_VIEW.
                    val verifyEmailUrl = ECWebView.WEB_URL_AUCTION_REGISTER_EDIT
                    showRedirectTypeErrorDialog(error, verifyEmailUrl, activity)
                }
                ERROR_BILLING_STATUS -> {
                    showRedirectTypeErrorDialog(error, REDIRECT_TO_BILLING, activity)
                }
                ERROR_NEED_MOBILE_REVERIFY -> {
                    showRedirectTypeErrorDialog(error, SHOW_SMS, activity, errorSource)
                }
                ERROR_NEED_IDENTITY_VERIFY -> {
                    // ERROR_NEED_IDENTITY_VERIFY, ERROR_IVR and ERROR_NID_NOT_EXIST all open the
                    // same register page. ERROR_IVR_REVERIFY and ERROR_REGISTER_MIGRATE_CELLPHONE
                    // open the select-type page instead.
                    showRedirectTypeErrorDialog(error, REDIRECT_TO_REGISTER, activity)
                }
                ERROR_IVR -> {
                    showRedirectTypeErrorDialog(error, REDIRECT_TO_REGISTER, activity)
                }
                ERROR_IVR_REVERIFY -> {
                    showRedirectTypeErrorDialog(error, REDIRECT_TO_SELECT_TYPE, activity)
                }
                ERROR_NOT_AUCTIONS -> {
                    // SHOW_REGISTER maps to RegisterType.NEW, so pressing the button posts an
                    // AUCTION_REGISTER event instead of starting an activity.
                    showRedirectTypeErrorDialog(error, SHOW_REGISTER, activity, errorSource)
                }
                ERROR_NID_NOT_EXIST -> {
                    showRedirectTypeErrorDialog(error, REDIRECT_TO_REGISTER, activity)
                }
                ERROR_NO_MOBILE_VERIFY -> {
                    // SHOW_UPDATE maps to RE_CERTIFIED, which also posts AUCTION_REGISTER. Only
                    // SHOW_SMS, used for ERROR_NEED_MOBILE_REVERIFY, starts ECRegisterActivity.
                    showRedirectTypeErrorDialog(error, SHOW_UPDATE, activity, errorSource)
                }
                // The only code answered with a one-button alert rather than a redirect dialog or
                // a toast. Outside an AppCompatActivity the alert becomes a toast.
                ERROR_CHAT_TARGET_USER_NOT_AUCTION_MEMBER -> showAlertTypeErrorDialog(error, activity)
                ERROR_MOBILE_NUMBER_NOT_VERIFIED -> showRedirectTypeErrorDialog(error, ECWebView.WEB_URL_AUCTION_REGISTER_EDIT, activity)
                ERROR_REGISTER_MIGRATE_CELLPHONE -> showRedirectTypeErrorDialog(error, REDIRECT_TO_SELECT_TYPE, activity)
                else -> {
                    // Every other code, whether it has a named message or not, ends up as a toast
                    // of the mapped text.
                    ToastUtils.showToast(error)
                }
            }
        }
    }

    /**
     * Handle the login error: refresh the cookie and crumb once when possible,
     * otherwise show the error to the user.
     */
    private fun refreshCookie(error: String?, activity: Activity?, errorSource: String?, errorCode: String?) {
        // A logged-out user cannot be refreshed, so the message is shown and isFreshCookie is left
        // as it was.
        if (!ECAccountManager.getInstance().isLogin) {
            ToastUtils.showToast(error)
            return
        }

        // The refresh was already tried once.
        if (isFreshCookie) {
            // A login error after one refresh has already started: show the message, log that the
            // refresh did not help and clear the flag, so a later login error may try again.
            ToastUtils.showToast(error)
            sendSplunkTrack("Refresh Cookies - no work", PREFIX_FOR_SPLUNK + errorCode, errorSource)
            isFreshCookie = false
            return
        }

        // The refresh starts only from an ECAuctionActivity. From any other activity, or null, the
        // attempt is logged as not possible and the message is shown.
        if (activity !is ECAuctionActivity) {
            sendSplunkTrack("Refresh Cookies - cannot", PREFIX_FOR_SPLUNK + errorCode, errorSource)
            ToastUtils.showToast(error)
            return
        }

        // We need to refresh the cookie and crumb.
        sendSplunkTrack("Refresh Cookies - try once", PREFIX_FOR_SPLUNK + errorCode, errorSource)
        // No toast is shown on this path, and the failed request is not repeated here. The flag
        // records that one refresh is now outstanding.
        ECAccountManager.getInstance().refreshActiveAccountInfo()
        isFreshCookie = true
    }

    @JvmStatic
    fun show2LC(activity: FragmentActivity?) {
        if (activity != null) {
            // find2lcController is an extension on the activity. When it finds no controller, or
            // the activity is null, control falls through to the common error toast.
            val controller = activity.find2lcController()
            if (controller != null) {
                // push2LCFragment is passed null. The return skips the common error toast below.
                controller.push2LCFragment(null)
                return
            }
        }
        errorHandlingWithCommonError()
    }

    @JvmStatic
    fun errorHandlingWithCommonError() {
        // Picks one of the two generic messages by current connectivity: the common error when
        // online, the post network error when offline.
        if (NetworkUtils.isNetworkAvailable())
            ToastUtils.showToast(R.string.auc_common_error)
        else
            ToastUtils.showToast(R.string.auc_mainpost_post_network_error)
    }

    @JvmStatic
    fun getFirstErrorMsg(errors: List<ECError>?): String {
        // Because getErrorMsgWithPosition is built on getErrorWithPosition, a null or empty list
        // gives the message of a new ECError rather than an exception.
        return getErrorMsgWithPosition(errors, 0)
    }

    @JvmStatic
    fun getFirstErrorCode(errors: List<ECError>?): String {
        // Built on getErrorWithPosition, so a null or empty list never throws. In that case the
        // code is whatever a new ECError holds.
        val error = getErrorWithPosition(errors, 0)
        return error.code
    }

    @JvmStatic
    fun getErrorMsgWithPosition(errors: List<ECError>?, position: Int): String {
        val error = getErrorWithPosition(errors, position)
        return error.message
    }

    /**
     * Returns the element at position, or a newly built ECError when the list is null, the index
     * is past the end or the element is null. Callers can then read code and message without their
     * own checks.
     */
    @JvmStatic
    fun getErrorWithPosition(errors: List<ECError>?, @IntRange(from = 0) position: Int): ECError {

        var n = ECError()
        if (errors == null) {
            return n
        }
        try {
            // Negative positions are clamped to 0; the IntRange annotation is only a lint hint.
            // Position -3 therefore reads element 0.
            val pos = Math.max(position, 0)
            // An index past the end throws IndexOutOfBoundsException, which the catch below turns
            // into the default ECError.
            n = errors[pos]
            // Kotlin types the elements as non-null, but a list filled from Java code may still
            // hold null; this guard turns such an element into a default ECError.
            if (n == null) {
                n = ECError()
            }
        } catch (e: Throwable) {
            return n
        }

        return n
    }

    /**
     *  Get the error message to show to user from error list.
     *
     * It should notify us if there is any error that it cannot handle, show the error which
     * returned from server.
     * @param errors
     * the errors list for retrieving.
     * @return error message.
     */
    @JvmStatic
    fun getErrorMsgToUser(errors: List<ECError>?, errorSource: String?): String {
        // Only the first error of the list is mapped. A null or empty list gives a null error,
        // which is tracked as "No Error Code" and mapped to the common error, unless the device is
        // offline.
        return getErrorMsgToUser(errors?.firstOrNull(), errorSource)
    }

    /**
     *  Get the error message to show to user from error list.
     *
     * It should notify us if there is any error that it cannot handle, show the error which
     * returned from server.
     * @param errors
     * the errors list for retrieving.
     * @param errorSource
     * @param errorTrack
     *
     * @return error message.
     */
    private fun getErrorMsgToUser(errors: List<ECError>?, errorSource: String?, errorTrack: JSONObject): String {
        // Same first-element rule as the public list overload, with errorTrack passed on to the
        // tracking call.
        return getErrorMsgToUser(errors?.firstOrNull(), errorSource, errorTrack)
    }

    /**
     *  Get the error message to show to user from error list.
     *
     * @param errorCode
     * the error code to show the proper error message
     *
     * @return error message.
     */
    @JvmStatic
    fun getErrorMsgToUser(errorCode: String?, errorSource: String?): String {
        // getErrorList wraps the code in an ECError with an empty message. Only codes with their
        // own string resource get specific text; the rest fall back to the common error.
        return getErrorMsgToUser(getErrorList(errorCode), errorSource)
    }

    private fun getErrorMsgToUser(errorCode: String?, errorSource: String?, errorTrack: JSONObject): String {
        return getErrorMsgToUser(getErrorList(errorCode), errorSource, errorTrack)
    }

    /**
     * Wraps a track ID and its data into one JSON object for error tracking.
     *
     * @param trackID
     * @param trackData
     *
     * @return the combined JSON object.
     */
    @JvmStatic
    fun getTrackData(trackID: String?, trackData: JSONObject?): JSONObject {
        // The result has two keys, trackID and trackData, and suits the errorTrack argument of the
        // tracking overloads. A JSONException is printed, and the object is returned as far as it
        // was filled.
        val result = JSONObject()
        try {
            result.put("trackID", trackID)
            result.put("trackData", trackData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Builds an error object that carries only the given code.
     *
     * @param errorCode
     * the error code for constructing
     * @return
     */
    private fun getErrorList(errorCode: String?): ECError {
        // Message and model are set to empty strings, so the mapping step reads a blank, never
        // null, message from this placeholder.
        val errorList = ECError()
        errorList.code = errorCode
        errorList.message = ""
        errorList.model = ""
        return errorList
    }

    /**
     *  Get the error message to show to user from error object.
     *
     * It should notify us if there is any error that it cannot handle, show the error which
     * returned from server.
     * @param error
     * the error object for retrieving.
     * @param errorSource
     * The parameter will be used to track some spec listing ID etc.
     * @param errorTrack
     * The parameter will be used to track the errors that have extra informations, such as bidding amount, listing id, etc.
     * @return error message.
     */
    private fun getErrorMsgToUser(error: ECError?, errorSource: String?, errorTrack: JSONObject): String {
        // The offline check comes first. With no network, the network error string is returned for
        // any code and nothing is tracked.
        if (!NetworkUtils.isNetworkAvailable()) {
            return R.string.auc_mainpost_post_network_error.string()
        }

        // A missing code is tracked with the literal NULL and no prefix, and maps to the common
        // error.
        if (error == null || error.code.isNullOrEmpty()) {
            sendSplunkTrack("No Error Code", "NULL", errorSource)
            return R.string.auc_common_error.string()
        }

        val errorCode = error.code

        // Only all-digit codes go on to the lookup. A code with any other character, such as
        // UNKNOWN_TRACK_BID, is tracked as not a number and mapped to the common error.
        if (errorCode != null && !errorCode.matches(Regex("^[0-9]*$"))) {
            sendSplunkTrack("Error Code is NOT Number", PREFIX_FOR_SPLUNK + errorCode, errorSource)
            return R.string.auc_common_error.string()
        }

        // The label sent with the code to SplunkTracker. It stays "Known error code" for named
        // branches, becomes ERROR_COMMON for the two common codes and "Unknown error code" in
        // else.
        var knownError = "Known error code"
        val errorMsgToUser: String
        // Branches compare by string equality, and the first matching branch wins. Constants that
        // share a value, such as ERROR_TOO_HIGH_PRICE and ERROR_REGISTER_POST_VALIDATION,
        // therefore land in one branch.
        when (errorCode) {
            // Shipment
            ERROR_ORDER_DETAIL_NOT_FOUND -> errorMsgToUser = R.string.auc_error_order_detail_not_found.string()
            ERROR_ORDER_SHIPMENT_FAIL -> errorMsgToUser = R.string.auc_error_order_shipment_fail.string()

            ERROR_POST_CATEGORY_BLOCK_SUBMIT -> errorMsgToUser = R.string.auc_error_post_category_block_submit.string()
            ERROR_POST_SHELVE_DELETED -> errorMsgToUser = R.string.auc_error_post_shelve_deleted.string()
            ERROR_POST_SHELVE_BARGAIN_HAS_SPEC -> errorMsgToUser = R.string.auc_error_post_shelve_bagrain_has_spec.string()
            // message board
            ERROR_MESSAGE_BOARD_ORDER_CANCELED -> errorMsgToUser = R.string.auc_error_alert_order_cancelled.string()
            // Several codes map to auc_common_error yet keep the "Known error code" label.
            // Tracking can therefore tell them apart from codes with no branch at all.
            ERROR_MESSAGE_BOARD_CANT_UPDATE_BID_CHECKEDOUT -> errorMsgToUser = R.string.auc_common_error.string()

            ERROR_CHAT_IM_SUSPEND -> errorMsgToUser = R.string.auc_error_chat_im_service_suspend.string()
            ERROR_CHAT_TARGET_USER_IM_SUSPEND -> errorMsgToUser = R.string.auc_error_chat_target_user_im_service_suspend.string()
            ERROR_CHAT_TARGET_USER_NOT_AUCTION_MEMBER -> errorMsgToUser = R.string.auc_error_chat_target_user_is_not_auction_member_when_creating_channel.string()
            ERROR_CRUMB_VALIDATE_FAIL -> errorMsgToUser = R.string.auc_error_crumb_validate_fail.string()
            ERROR_CRUMB_EMPTY -> errorMsgToUser = R.string.auc_error_crumb_empty.string()
            ERROR_NOT_ACHIEVE_SELLER_REQUIREMENT -> errorMsgToUser = R.string.auc_error_not_achieve_seller_requirement.string()
            ERROR_SELLER_NEED_IDENTITY_VERIFY -> errorMsgToUser = R.string.auc_error_seller_need_identity_verify.string()
            ERROR_IVR_REVERIFY -> errorMsgToUser = R.string.auc_error_no_invoice_verifye.string()
            // Both IVR codes share this text, while the dispatch step sends them to different
            // pages.
            ERROR_IVR -> errorMsgToUser = R.string.auc_error_no_invoice_verifye.string()
        // Use the server's message as is
            ERROR_FREE_AD_PROMO_LISTING_ALREADY_REGISTERED, ERROR_FREE_AD_PROMO_WAITING_THE_PREVIOUS_REQUEST_TO_BE_DIGESTED,
            ERROR_FREE_AD_PROMO_ALREADY_REGISTERED_TODAY, ERROR_FREE_AD_PROMO_OUT_OF_STOCK_OF_THE_SELECTED_TYPE_OF_AD,
            ERROR_FREE_AD_PROMO_EVENT_CLOSED, ERROR_FREE_AD_PROMO_LISTING_IS_NOT_ON_SHELF,
            ERROR_FREE_AD_PROMO_NO_SUCH_CAMPAIGN,
            ERROR_POSTED_ITEMS_HAVE_REACHED_THE_LEVEL_3_LIMITATION, ERROR_POSTED_ITEMS_HAVE_REACHED_THE_LEVEL_5_LIMITATION,
            ERROR_POSTED_ITEMS_PREMIUM_VOLUME_PACK_HAS_EXPIRED, ERROR_FOLLOW_ITEM_EVENT_REACHED_MAX_LIMITATION ->
                errorMsgToUser = error.message
            // The branch above passes error.message through even when it is empty. The dispatch
            // step then replaces an empty message with the common toast.
            ERROR_OWNERSHIP_INVALID_OPERATE -> errorMsgToUser = R.string.auc_common_error.string()
        // Questions
            ERROR_DELETER_IS_NOT_SELLER -> errorMsgToUser = R.string.auc_error_deleter_is_not_seller.string()
            ERROR_QUESTION_IS_DELETED -> errorMsgToUser = R.string.auc_error_question_is_deleted.string()
            ERROR_REPLYER_IS_NOT_SELLER -> errorMsgToUser = R.string.auc_error_replyer_is_not_seller.string()
            ERROR_QUESTION_REPLY_TIME_LIMIT -> errorMsgToUser = R.string.auc_error_question_reply_time_limit.string()
            ERROR_QUESTION_IS_NOT_EXIST -> errorMsgToUser = R.string.auc_error_question_is_not_exist.string()
            // Also reached by ERROR_QNA_PERMISSION_DENIED, since both constants hold the same
            // value.
            ERROR_CANT_VIEW_THIS_QUESTION -> errorMsgToUser = R.string.auc_error_cant_view_this_question.string()
        // Cart
            ERROR_NID_QUALIFY_ERROR_TITLE -> errorMsgToUser = R.string.auc_error_nid_qualify_error_title.string()
            ERROR_CART_NUM_LIMIT -> errorMsgToUser = R.string.auc_error_cart_num_limit.string()
            ERROR_MAX_CART_LIMIT -> errorMsgToUser = R.string.auc_error_max_cart_limit.string()
            ERROR_NOT_WON_BIDDER -> errorMsgToUser = R.string.auc_error_not_won_bidder.string()
            ERROR_ORDER_CREATED -> errorMsgToUser = R.string.auc_error_order_created.string()
            ERROR_BID_HAS_BEEN_CANCELLED -> errorMsgToUser = R.string.auc_error_bid_has_been_cancelled.string()
        // Add merchandise
            ERROR_MERCHANDISE_DELETE_RESHELVE -> errorMsgToUser = R.string.auc_error_merchandise_delete_reshelve.string()
            ERROR_MERCHANDISE_DELETE_SHELVE -> errorMsgToUser = R.string.auc_error_merchandise_delete_shelve.string()
            ERROR_MERCHANDISE_DELETE -> errorMsgToUser = R.string.auc_error_merchandise_delete.string()
            ERROR_MERCHANDISE_CLOSE -> errorMsgToUser = R.string.auc_mainpost_post_network_error.string()
            ERROR_BILLING_STATUS -> errorMsgToUser = R.string.auc_error_billing_status.string()
            ERROR_ITEM_HAS_TAKEN_OFF -> errorMsgToUser = R.string.auc_error_item_has_taken_off.string()
            ERROR_ITEM_NOT_EXIST -> errorMsgToUser = R.string.auc_product_item_not_exist.string()
            ERROR_ITEM_QNA_FAIL -> errorMsgToUser = R.string.auc_error_item_qna_fail.string()
            ERROR_ITEM_INVALID_OWNERSHIP -> errorMsgToUser = R.string.auc_error_item_invalid_ownership.string()
            ERROR_MERCHANDISE_HAS_BAD_WORD -> errorMsgToUser = R.string.auc_error_merchandise_has_bad_word.string()
            ERROR_MERCHANDISE_SYSTEM -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_MERCHANDISE_VIDEO_SET_INVALID_FORMAT -> errorMsgToUser = R.string.auc_error_merchandise_videoset_invalid_format.string()
        // Live Room
            ERROR_LIVE_ROOM_LISTING_OFF_SHELF -> errorMsgToUser = R.string.auc_error_live_room_listing_offshelf.string()
            ERROR_LIVE_ROOM_ONLY_ALLOW_SINGLE_BEGIN_ROOM -> errorMsgToUser = R.string.auc_error_live_room_only_allow_single_begin_room.string()
            ERROR_LIVE_ROOM_STREAMING_INVALID_IMAGE -> errorMsgToUser = R.string.auc_error_live_room_streaming_invalid_image.string()
            ERROR_LIVE_ROOM_REACHED_LIVE_ROOMS_CAPACITY_LIMIT -> errorMsgToUser = R.string.auc_error_live_room_reached_live_rooms_capacity_limit.string()
            ERROR_LIVE_ROOM_INVALID_LIVE_ROOM_CATEGORY -> errorMsgToUser = R.string.auc_error_live_room_invalid_live_room_category.string()
            ERROR_LIVE_ROOM_NOT_FOUND -> errorMsgToUser = R.string.auc_error_live_room_not_found.string()
            ERROR_LIVE_ROOM_STREAMING_GENERAL_EXCEPTION -> errorMsgToUser = R.string.auc_error_live_room_streaming_general_exception.string()
            ERROR_LIVE_ROOM_LISTING_EXCEED_LIMIT -> errorMsgToUser = R.string.auc_error_live_room_listing_exceed_limit.string()
            ERROR_LIVE_ROOM_NOT_IN_ALLOW_LIST -> errorMsgToUser = R.string.auc_error_live_room_invalid_permission.string()
            ERROR_LIVE_ROOM_NOT_OWNER_OF_THIS_LIVE_ROOM -> errorMsgToUser = R.string.auc_error_live_room_not_owner_of_this_live_room.string()
            ERROR_LIVE_ROOM_INVALID_INPUT_YIV -> errorMsgToUser = R.string.auc_error_live_room_invalid_input_yiv.string()
            ERROR_LIVE_ROOM_LISTING_ALREADY_EXIST -> errorMsgToUser = R.string.auc_error_live_room_listing_exist.string()
            ERROR_UNEXPECTED_ERROR_1 -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_UNEXPECTED_ERROR_2 -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_INEXIST_ECID -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_MISSING_STORE_ID -> errorMsgToUser = R.string.auc_common_error.string()
            // Both common codes get the ERROR_COMMON label, so tracking groups them together.
            ERROR_COMMON -> {
                errorMsgToUser = R.string.auc_common_error.string()
                knownError = "ERROR_COMMON"
            }
            ERROR_COMMON_2 -> {
                errorMsgToUser = R.string.auc_common_error.string()
                knownError = "ERROR_COMMON"
            }
        // Account related errors
            ERROR_NO_LOGIN -> errorMsgToUser = R.string.auc_register_not_login.string()
        // errors related to Shipping/Payment
            ERROR_DIFFERENT_SHIPPING_PAYMENT -> {
                // Two fixed substring replacements reword the server's message; text without those
                // phrases passes through unchanged. The result is tracked like any named code.
                var errorMsg = error.message
                errorMsg = errorMsg.replace("收款", "付款")
                errorMsgToUser = errorMsg.replace("運送方式", "運費規則")
            }
        // Price; returned without tracking
            ERROR_REGISTER_POST_VALIDATION -> {
                // Returns early, so this code is never sent to SplunkTracker. The price-limit
                // string is used only when the server message contains both fixed phrases;
                // otherwise the server text is returned as is, possibly empty.
                val errorMsg = error.message
                return if (errorMsg.contains("金額") && errorMsg.contains("最高")) {
                    R.string.auc_mainpost_post_fail_price_limit.string()
                } else {
                    errorMsg
                }
            }
        // user Information
            ERROR_WRONG_ECID_FORMAT -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_FIRST_NAME_FORMAT -> errorMsgToUser = R.string.auc_register_wrong_first_name_format.string()
            ERROR_LAST_NAME_FORMAT -> errorMsgToUser = R.string.auc_register_wrong_last_name_format.string()
            ERROR_WRONG_ZIP_CODE -> errorMsgToUser = R.string.auc_register_wrong_zip_code.string()
            ERROR_WRONG_FORMAT -> errorMsgToUser = R.string.auc_register_wrong_format.string()
            ERROR_WRONG_NATIONAL_ID -> errorMsgToUser = R.string.auc_register_wrong_national_id_format.string()
            ERROR_UNVERIFIED_EMAIL -> errorMsgToUser = R.string.auc_register_unverifyied_email.string()
            ERROR_UNVERIFIED_PHONE_NUMBER -> errorMsgToUser = R.string.auc_register_unverifyied_phone_number.string()
            ERROR_MOBILE_NUMBER_NOT_VERIFIED -> errorMsgToUser = R.string.auc_error_no_mobile_verify.string()
            ERROR_NO_USER_INFO_FOR_THE_USER -> errorMsgToUser = R.string.auc_register_non_exist_user_info.string()
            ERROR_REACH_RATIONAL_ID_LIMIT -> errorMsgToUser = R.string.auc_register_nationalid_reach_limit.string()
            ERROR_COMPANY_ID_IS_USED -> errorMsgToUser = R.string.auc_register_companyid_is_used.string()
            ERROR_REGISTER_ALREADY_FINISHED -> errorMsgToUser = R.string.auc_register_register_already_finished.string()
            // ERROR_REGISTER_MIGRATE_CELLPHONE gets its own text here, and in the dispatch step a
            // redirect dialog to the select-type page.
            ERROR_REGISTER_MIGRATE_CELLPHONE -> errorMsgToUser = R.string.auc_error_migrate_cellphone.string()
            ERROR_REGISTER_WRONG_TOKEN -> errorMsgToUser = R.string.auc_register_wrong_token.string()
            ERROR_REGISTER_WRONG_TOKEN_FIVE_TIME -> errorMsgToUser = R.string.auc_register_wrong_token_five_time.string()
            ERROR_REGISTER_WRONG_TOKEN_TEN_TIME -> errorMsgToUser = R.string.auc_register_wrong_token_ten_time.string()
            ERROR_REGISTER_REQUIRE_RESEND -> errorMsgToUser = R.string.auc_register_resend_token.string()
            ERROR_REGISTER_REQUIRED_TEN_MINUTES -> errorMsgToUser = R.string.auc_register_sms_has_send.string()
            ERROR_REGISTER_OVER_FIFTEEN_TIMES -> errorMsgToUser = R.string.auc_register_wrong_token_fifteen_time.string()
            ERROR_REGISTER_AT_MOST_THREE_ACCOUNT_FOR_SAME_NUMBER -> errorMsgToUser = R.string.auc_register_at_most_three.string()
            ERROR_REGISTER_REQUIRED_WAIT_TEN_MINUTES_FOR_SAME_PHONE -> errorMsgToUser = R.string.auc_register_same_phone_number_for_different_device.string()
            ERROR_REGISTER_ALREADY_VERIFY_SMS -> errorMsgToUser = R.string.auc_register_has_finished_sms_verification.string()
        // MyBid
            ERROR_BIDDING_OVER_USER_ITEMS_LIMIT -> errorMsgToUser = R.string.auc_error_bidding_over_user_items_limit.string()
            ERROR_BIDDING_ITEM_REACH_LIMITATION -> errorMsgToUser = R.string.auc_error_bidding_item_reach_limitation.string()
            ERROR_BIDDING_TOO_MUCH_NON_PAY_BIDS -> errorMsgToUser = R.string.auc_error_bidding_too_much_non_pay_bids.string()
            ERROR_BIDDING_LOWER_THAN_MIN_PRICE_LIMIT -> errorMsgToUser = R.string.auc_error_bidding_lower_than_min_price_limit.string()
            ERROR_BIDDING_LOWER_THAN_CURRENT_PRICE -> errorMsgToUser = R.string.auc_error_bidding_lower_than_current_price.string()
            ERROR_BIDDING_1000_TIMES_CURRENT_PRICE -> errorMsgToUser = R.string.auc_error_bidding_1000_times_current_price.string()
            ERROR_BIDDING_HAVE_THE_SAME_PRICE_BEFORE_WITH_USER -> errorMsgToUser = R.string.auc_error_bidding_have_the_same_price_before_with_user.string()
            ERROR_BIDDING_BID_ITEM_CLOSED -> errorMsgToUser = R.string.auc_error_bidding_bid_item_closed.string()
            ERROR_BIDDING_BID_ITEM_UNDER_SHELF -> errorMsgToUser = R.string.auc_error_bidding_bid_item_under_shelf.string()
            ERROR_BIDDING_REACH_BUY_NOW_PRICE -> errorMsgToUser = R.string.auc_error_bidding_reach_buy_now_price.string()
            ERROR_BIDDING_NO_BUY_NOW_PRICE -> errorMsgToUser = R.string.auc_error_bidding_no_buy_now_price.string()
            ERROR_BIDDING_OVER_MIN_QUANTITY -> errorMsgToUser = R.string.auc_error_bidding_over_min_quantity.string()
            ERROR_BIDDING_OVER_REQ_QUANTITY -> errorMsgToUser = R.string.auc_error_bidding_over_req_quantity.string()
            ERROR_BIDDING_MIN_QUANTITY_CHANGE -> errorMsgToUser = R.string.auc_error_bidding_min_quantity_change.string()
            ERROR_BIDDING_TYPE_NE_ORI_TYPE -> errorMsgToUser = R.string.auc_error_bidding_need_origin_type.string()
            ERROR_BIDDING_MANUAL_QUANTITY_NOT_ALLOW_STRAIGHT_BID -> errorMsgToUser = R.string.auc_error_bidding_manual_quantity_not_allow_straight_bid.string()
            ERROR_BIDDING_HAVE_THE_SAME_PRICE_BEFORE_SELF -> errorMsgToUser = R.string.auc_error_bidding_have_the_same_price_before_self.string()
            ERROR_ADD_TO_CHAT_BLACKLIST_FAILED_SINCE_WITH_VALID_ORDER_OR_BID_WITHIN_180_DAYS -> errorMsgToUser = R.string.auc_chat_add_to_blacklist_failed_since_with_valid_order_or_bid_within_180_days.string()
        // single seller/seller is blacklisted
            ERROR_BUYER_BLACK_LIST_OF_SELLER -> errorMsgToUser = R.string.auc_error_buyer_black_list_of_seller.string()
            ERROR_SELLER_CST_SUSPEND_PERM_OF_SELLER -> errorMsgToUser = R.string.auc_error_seller_cst_suspend_perm_of_seller.string()
        // TOS not yet finished
            ERROR_TOS -> errorMsgToUser = R.string.auc_error_tos.string()
            ERROR_NOT_AUCTIONS -> errorMsgToUser = R.string.auc_error_not_auctions.string()
        // no mobile verification
            ERROR_NO_MOBILE_VERIFY -> errorMsgToUser = R.string.auc_error_no_mobile_verify.string()
        // account is suspended
            ERROR_SELLER_SUSPEND_PERM, ERROR_SELLER_SUSPEND_NORM, ERROR_C2C_SUSPEND -> errorMsgToUser = R.string.auc_error_suspend_check.string()
            ERROR_BUYER_SUSPEND -> errorMsgToUser = R.string.auc_error_buyer_suspend.string()
        // Mobile re-verification is needed
            ERROR_NEED_MOBILE_REVERIFY -> errorMsgToUser = R.string.auc_error_need_mobile_reverify.string()
        // The buyer suffers the suspension that the seller causes
            ERROR_BUYER_SUFFER_SELLER_CST_SUSPEND -> errorMsgToUser = R.string.auc_error_buyer_suffer_seller_cst_suspend.string()
        // Email hasn't been verified
            ERROR_NO_EMAIL_VERIFY -> errorMsgToUser = R.string.auc_error_no_email_verify.string()
        // No ID verification
            ERROR_NEED_IDENTITY_VERIFY -> errorMsgToUser = R.string.auc_error_need_identity_verify.string()
        // 2LCController errors
            ERROR_2LC -> errorMsgToUser = R.string.auc_common_error.string()
        // rating errors and Payment
            ERROR_RATING_LOWER_THAN_SETTING -> errorMsgToUser = R.string.auc_error_rating_lower_than_setting.string()
            ERROR_NEGATIVE_RATING_OVER_THAN_SETTING -> errorMsgToUser = R.string.auc_error_negative_rating_over_than_setting.string()
            ERROR_OVER_CVS_NO_PICKUP_LIMIT -> errorMsgToUser = R.string.auc_error_over_cvs_no_pickup_limit.string()
            ERROR_OVER_CVS_NEGATIVE_RATING_LIMIT -> errorMsgToUser = R.string.auc_error_over_cvs_negative_rating_limit.string()
            ERROR_OVER_COD_NO_PICKUP_LIMIT -> errorMsgToUser = R.string.auc_error_over_cod_no_pickup_limit.string()
            ERROR_OVER_COD_NEGATIVE_RATING_LIMIT -> errorMsgToUser = R.string.auc_error_over_cod_negative_rating_limit.string()
        // Rating user errors
            ERROR_RATING_NOT_READY -> errorMsgToUser = R.string.auc_error_rating_not_ready.string()
            ERROR_RATING_ALREADY_REPLIED -> errorMsgToUser = R.string.auc_error_rating_already_replied.string()
            ERROR_RATING_REPLY_EXCEED -> errorMsgToUser = R.string.auc_error_rating_reply_excced.string()
            ERROR_RATING_CONTENT_REPEAT -> errorMsgToUser = R.string.auc_error_rating_content_repeat.string()
            ERROR_RATING_ORDER_ALREADY_CANCELED -> errorMsgToUser = R.string.auc_error_rating_order_canceled.string()
            ERROR_BIDDING_LOWER_THAN_SELLER_RATE_LIMIT -> errorMsgToUser = R.string.auc_error_bidding_lower_than_seller_rate_limit.string()
            ERROR_BIDDING_LOWER_THAN_BID_HIEST_COUNT_RATE_LIMIT -> errorMsgToUser = R.string.auc_error_bidding_lower_than_bid_hiest_count_rate_limit.string()
            ERROR_COMMON_DATA_NOT_FOUND -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_COMMON_MAPI_EXCEPTION -> errorMsgToUser = R.string.auc_common_error.string()
            ERROR_LIVE_BIDDING_CLOSE_NO_BIDDER -> errorMsgToUser = R.string.auc_live_bidding_close_no_bidder.string()
        // order status is not allowed
            ERROR_MY_ORDER_CANCEL_STATUS_ERROR_SHIPMENT, ERROR_MY_ORDER_CANCEL_STATUS_ERROR_PAYMENT,
            ERROR_MY_ORDER_CANCEL_STATUS_ERROR_THIRD_PARTY_PAYMENT -> errorMsgToUser = R.string.auc_my_order_cancel_error_status_error.string()
            ERROR_MY_ORDER_CANCEL_NOT_OWNER -> errorMsgToUser = R.string.auc_my_order_cancel_error_not_owner.string()
            ERROR_MY_ORDER_CANCEL_NOT_EXISTS -> errorMsgToUser = R.string.auc_my_order_cancel_error_not_exists.string()
            ERROR_MY_ORDER_CANCEL_REASON_ERROR -> errorMsgToUser = R.string.auc_my_order_cancel_error_reason_error.string()
            ERROR_MY_ORDER_CANCEL_EXCEED_PAY_TIME_FOR_BID_ITEM -> errorMsgToUser = R.string.auc_my_order_cancel_error_exceed_pay_time_for_bid_item.string()
            ERROR_MY_ORDER_CANCEL_ORDER_ERROR -> errorMsgToUser = R.string.auc_my_order_cancel_error_order_error.string()
            ERROR_MY_ORDER_CANCEL_ALREADY_CANCELED -> errorMsgToUser = R.string.auc_my_order_cancel_error_already_canceled.string()
            ERROR_MY_ORDER_CANCEL_NO_REASON -> errorMsgToUser = R.string.auc_my_order_cancel_error_no_reason.string()
            ERROR_MY_ORDER_CANCEL_NO_CUSTOM_REMARK -> errorMsgToUser = R.string.auc_my_order_cancel_error_no_custom_remark.string()
        // other error
            else -> {
                // A numeric code with no branch shows the server's message, or the common error if
                // that message is null or empty. For example, code 99999999 with message X returns
                // X and is tracked as "Unknown error code" with "E 99999999".
                val message: String? = error.message

                errorMsgToUser = if (message.isNullOrEmpty()) {
                    R.string.auc_common_error.string()
                } else {
                    message
                }

                knownError = "Unknown error code"
            }
        }

        // Every path that reaches this point is tracked exactly once, with errorTrack attached.
        // The early returns above skip this call.
        val eCode = PREFIX_FOR_SPLUNK + errorCode
        sendSplunkTrack(knownError, eCode, errorSource, errorTrack)
        return errorMsgToUser
    }

    /**
     *  Get the error message to show to user from error list.
     *
     * It should notify us if there is any error that it cannot handle, show the error which
     * returned from server.
     * @param error
     * the error object for retrieving.
     *
     * @return error message.
     */
    @JvmStatic
    fun getErrorMsgToUser(error: ECError?, errorSource: String?): String {
        // Public entry that supplies an empty errorTrack, so tracking from it carries no extra
        // data.
        return getErrorMsgToUser(error, errorSource, JSONObject())
    }

    fun sendSplunkTrack(msg: String?, errorCode: String?, errorSource: String?) {
        sendSplunkTrack(msg, errorCode, errorSource, JSONObject())
    }

    @JvmStatic
    fun sendSplunkTrack(msg: String?, errorCode: String?, errorSource: String?, errorTrack: JSONObject?) {
        // SplunkTracker takes its arguments in a different order from this method: code, source,
        // message, then the track data.
        SplunkTracker.logErrorStatus(errorCode, errorSource, msg, errorTrack)
    }

    @JvmStatic
    fun isErrorTarget(throwable: Throwable?, targetCode: String): Boolean {
        // Only ApiRequestException carries a server error list. Any other throwable, or null,
        // gives false.
        return (throwable is ApiRequestException) &&
                isErrorTarget(throwable.errors, targetCode)
    }

    @JvmStatic
    fun isErrorTarget(errors: List<ECError>?, targetCode: String): Boolean {
        // Compares only the first error's code. A null or empty list uses the code of a default
        // ECError.
        return isErrorTarget(getFirstErrorCode(errors), targetCode)
    }

    @JvmStatic
    fun isErrorTarget(errors: List<ECError>?, targetErrorCodes: Array<String>): Boolean {
        val errorCode = getFirstErrorCode(errors)
        return isErrorTarget(errorCode, targetErrorCodes)
    }

    @JvmStatic
    fun isErrorTarget(errors: List<ECError>?, targetCodes: Set<String>): Boolean {
        // An empty set gives false without reading the list.
        return (targetCodes.isNotEmpty() && targetCodes.contains(getFirstErrorCode(errors)))
    }

    @JvmStatic
    fun isErrorTarget(errorCode: String, targetCode: String): Boolean {
        // An empty code never matches, even when targetCode is empty too.
        return errorCode.isNotEmpty() && errorCode == targetCode
    }

    @JvmStatic
    fun isErrorTarget(errorCode: String, targetErrorCodes: Array<String>): Boolean {
        // Scans the array in order and returns on the first equal entry. The order of the entries
        // does not change the result.
        for (targetErrorCode in targetErrorCodes) {
            if (errorCode == targetErrorCode) {
                return true
            }
        }

        return false
    }

    /**
     * To show the alert with one button, which is just a hint for user.
     *
     * @param error
     * The error will be shown on the dialog.
     *
     * @param activity
     */
    private fun showAlertTypeErrorDialog(error: String?, activity: Activity?) {
        // Dialogue is shown through supportFragmentManager, so it needs an AppCompatActivity. Any
        // other activity, or null, gets a toast instead.
        if (activity is AppCompatActivity) {
            val dialogue = Dialogue.Builder(1)
                    .setTitle(error)
                    .setTitleTextColorRes(R.color.text_main)
                    .setPositiveButtonText(R.string.auc_btn_i_know.string())
                    .setPositiveButtonTextColorRes(R.color.auc_powder_blue)
                    .setCancellable(false)
                    .setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                        // The dialog is not cancellable, so this positive button is the way to
                        // close it.
                        override fun onPositiveButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }

                        // The negative and neutral callbacks are left empty; only the positive
                        // button's text is set.
                        override fun onNegativeButtonClicked(dialog: Dialog) {
                        }

                        override fun onNeutralButtonClicked(dialog: Dialog) {
                        }
                    })
                    .build()

            // Tagged with the dialog's hash code, so each alert gets its own fragment tag. Unlike
            // the redirect dialog, no flag limits how many alerts are shown.
            dialogue.show(activity.supportFragmentManager, dialogue.hashCode().toString())
        } else {
            ToastUtils.showToast(error)
        }
    }

    /**
     * Show the error with one button and it will redirect to the proper page.
     *
     * @param activity
     * use activity to show the dialog
     *
     * @param message
     * The error will be shown on the dialog.
     *
     * @param redirectHint
     * A register hint, or otherwise the URL to open.
     *
     * @param errorSource
     * for splunk using.
     */
    private fun showRedirectTypeErrorDialog(message: String?, redirectHint: String, activity: Activity?, errorSource: String? = null) {
        // Without an activity there is nothing to host the dialog. The generic or no-network toast
        // is shown, and isDialogShow is left untouched.
        if (activity == null) {
            errorHandlingWithCommonError()
            return
        }

        // A second redirect request while a dialog is open is dropped silently, message included.
        if (isDialogShow) {
            return
        }
        isDialogShow = true

        // Register hints label the button auc_btn_start; web addresses get auc_btn_go.
        val okButtonResId = if (isRegister(redirectHint)) R.string.auc_btn_start else R.string.auc_btn_go

        val moreDialogBuilder = ECDialogBuilder(activity)
        moreDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okButtonResId) { dialog, _ ->
                    dialog.cancel()

                    // The hint picks the action. SHOW_SMS starts ECRegisterActivity, the other
                    // three hints post an event, and anything else is opened as a URL.
                    val type = mapRegisterType(redirectHint)
                    when (type) {
                        RegisterType.SMS -> {
                            // The extras carry errorSource and the RegisterType under fixed string
                            // keys. Request code 101 lets the hosting activity recognise the
                            // result in onActivityResult.
                            val intent = Intent(activity, ECRegisterActivity::class.java)
                            intent.putExtra("INTENT_EXTRA_REGISTER_SOURCE", errorSource)
                            intent.putExtra("INTENT_EXTRA_REGISTER_TYPE", type)
                            activity.startActivityForResult(intent, 101)
                        }
                        RegisterType.NEW, RegisterType.TOS, RegisterType.RE_CERTIFIED -> {
                            // Posted on the default EventBus. The event carries only
                            // AUCTION_REGISTER, so NEW, TOS and RE_CERTIFIED are not told apart
                            // here.
                            EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.AUCTION_REGISTER))
                        }
                        else -> {
                            // The hint is parsed as given. REDIRECT_TO_BILLING and the other web
                            // constants reach this branch.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectHint))
                            activity.startActivity(intent)
                        }

                    }
                }
                .setNegativeButton(R.string.auc_btn_cancel) { d, _ ->
                    d.cancel()
                }
                .setOnCancelListener {
                    // Both cancel and dismiss clear the flag, so whichever way the dialog closes,
                    // the next redirect dialog can show.
                    isDialogShow = false
                }
                .setOnDismissListener { isDialogShow = false }
                .show()
    }

    /**
     * Must list the same four hints as mapRegisterType. A hint in only one of them would pair the
     * wrong button label with the action.
     */
    private fun isRegister(redirectHint: String): Boolean {
        when (redirectHint) {
            SHOW_REGISTER, SHOW_SMS, SHOW_TOS, SHOW_UPDATE -> return true
        }
        return false
    }

    /**
     * UNKNOWN is the result for every web address, which sends the dialog's button to the
     * ACTION_VIEW branch.
     */
    private fun mapRegisterType(redirectHint: String): RegisterType {
        when (redirectHint) {
            SHOW_REGISTER -> {
                return RegisterType.NEW
            }
            SHOW_TOS -> {
                return RegisterType.TOS
            }
            SHOW_SMS -> {
                return RegisterType.SMS
            }
            SHOW_UPDATE -> {
                return RegisterType.RE_CERTIFIED
            }
        }
        return RegisterType.UNKNOWN
    }

}
