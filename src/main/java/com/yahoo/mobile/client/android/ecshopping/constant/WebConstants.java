/*
 * Holds the string pieces from which the app's web links are built and recognised: schemes, hosts,
 * relative path segments, path regexes, query keys and values, finished URLs and URL templates.
 * Most hosts come from ECConstants, and many full URLs are a slash-terminated base URL followed by
 * a path constant. Names starting URL_FORMAT_ are String.format templates whose %1$s, %2$s or %s
 * slots the caller fills, and PATH_PATTERN_ entries are regexes whose capture groups pull ids out
 * of a link's path. The class holds no mutable state and needs no call order.
 */
package com.yahoo.mobile.client.android.ecshopping.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This constant holds link related constants, such as scheme, host, path and
 * query string keys.
 */
public abstract class WebConstants {

    /**
     * Together with abstract, the private constructor means no instance can be made, and no
     * subclass outside this class body can exist, because a subclass constructor could not call
     * it.
     */
    private WebConstants() {
    }

    /**
     * Schemes are stored without "://", so every URL below adds the separator itself.
     */
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";
    /**
     * The HOST_ values that read ECConstants take their concrete host names from there, so
     * changing a host there moves every base URL and full URL built from it.
     */
    public static final String HOST_SHOPPING_BASE = ECConstants.ECSHOPPING_WEBVIEW_MOBILE_BASE_HOST;
    public static final String HOST_SHOPPING_BASE_PC = ECConstants.ECSHOPPING_WEBVIEW_PC_BASE_HOST;
    public static final String HOST_SHOPPING_PAY = ECConstants.ECSHOPPING_WEBVIEW_MOBILE_PAY_HOST;
    public static final String HOST_SHOPPING_PAY_PC = ECConstants.ECSHOPPING_WEBVIEW_PAY_HOST;
    public static final String HOST_FE_ECO_BASE = ECConstants.ECSHOPPING_WEBVIEW_FE_ECO_HOST;
    public static final String HOST_YAHOO_BASE = ECConstants.ECSHOPPING_WEBVIEW_YAHOO_HOST;
    public static final String HOST_PROMO_BASE = "tw.promo.yahoo.com";
    /**
     * The MAIN_DOMAIN_ values and the GUCE-numbered hosts below are bare host names with no
     * scheme, port or slash, so they only equal a parsed host string, not a full URL.
     */
    public static final String MAIN_DOMAIN_STORE = "mall.yahoo.com";
    public static final String MAIN_DOMAIN_AUCTION = "bid.yahoo.com";
    public static final String HOST_PRIVACY_SDK_GUCE_1 = "guce.yahoo.com";
    public static final String HOST_PRIVACY_SDK_GUCE_2 = "guce.login.yahoo.com";
    public static final String HOST_PRIVACY_SDK_GUCE_3 = "guce.yahoo.net";
    public static final String HOST_PRIVACY_SDK_GUCE_4 = "guce.quatador.com";
    public static final String HOST_PRIVACY_SDK_GUCE_5 = "consent.yahoo.com";
    public static final String URL_SHOPPING_BASE = SCHEME_HTTPS + "://" + HOST_SHOPPING_BASE + "/";
    public static final String URL_SHOPPING_BASE_PC = SCHEME_HTTPS + "://" + HOST_SHOPPING_BASE_PC + "/";
    public static final String URL_SHOPPING_PAY = SCHEME_HTTPS + "://" + HOST_SHOPPING_PAY + "/";

    /**
     * PATH_ values are relative segments meant to follow a slash-terminated base. A few end in
     * their own slash (PATH_WISH_LIST, PATH_MEMBER_PROGRAM_INFO), and some keep extensions such as
     * .asp or .aspx as part of the path.
     */
    public static final String PATH_MY_ACCOUNT = "myaccount/home";
    public static final String PATH_MY_ACCOUNT_2 = "usertool/myaccount.asp";
    public static final String PATH_LOGIN = "login";
    public static final String PATH_MAIN_CATEGORY = "maincategory";
    public static final String PATH_USERTOOL = "usertool/qrycrm.asp";
    public static final String PATH_USERTOOL2 = "usertool/qryprocess02.asp";
    public static final String PATH_PROBLEM_ASK = "myaccount/problem_addform";
    public static final String PATH_PROBLEM_QNA = "myaccount/problem_detail";
    public static final String PATH_ORDER_LIST = "myaccount/orderlist";
    public static final String PATH_ORDER_LIST_2 = "m/usertool/myaccount";
    public static final String PATH_ORDER_LIST_3 = "morder/list";
    public static final String PATH_ORDER_DETAIL_SHOPPING = "myaccount/orderdetail";
    public static final String PATH_ORDER_DETAIL_STORE = "my/order/orderDetail";
    public static final String PATH_BESTBUY = "bestbuy";
    public static final String PATH_BESTBUY_2 = "m/mobile.ashx";
    public static final String PATH_SEARCH = "search/shopping/product";
    public static final String PATH_SEARCH_2 = "product";
    public static final String PATH_SEARCH_3 = "search/product";
    public static final String PATH_OUTSOURCING = "outsourcing";
    public static final String PATH_NSM = "gdsale/gdnsm.asp";
    public static final String PATH_CLUSTER = "stdata";
    public static final String PATH_HELPER = "help/helper.asp";
    public static final String PATH_WISH_LIST = "m/track/";
    public static final String PATH_WISH_LIST_2 = "pay/tracklist";
    public static final String PATH_WISH_LIST_3 = "pay/tracklist.aspx";
    public static final String PATH_SHOPPING_CART_LIST = "morder/carts";
    public static final String PATH_SHOPPING_CART_NEW = "checkout/preview";
    public static final String PATH_STORE_CART_NEW = "mcart/preview";
    public static final String PATH_SHOPPING_CART = "pay/shoppingcart.aspx";
    public static final String PATH_CHECKOUT_PAYMENT = "checkout/payment";
    public static final String PATH_STORE_CHECKOUT_PAYMENT = "mcart/payment";
    public static final String PATH_ADDRESS_MANAGER = "address/manage";
    public static final String PATH_CREDIT_CARD_MANAGER = "creditcard/manage";
    public static final String PATH_MEMBER_POINT_HISTORY = "member/pointHistory";
    public static final String PATH_MEMBER_REWARD_CENTER = "member/rewardcenter";
    public static final String PATH_MEMBER_ATOS = "member/atos";
    public static final String PATH_MEMBER_CHECK_IN = "member/checkin";
    public static final String PATH_MEMBER_PROGRAM_INFO = "2019yahoo/member/";
    public static final String PATH_FLASH_SALE_LIST = "rushbuy";
    public static final String PATH_PRODUCT_ITEM_RUSHBUY = "rushbuy/product";
    public static final String PATH_COUPON_MINE = "coupons/mycoupons";
    public static final String PATH_COUPON_MINE_2 = "coupons/store";
    public static final String PATH_COUPON = "coupons";
    public static final String PATH_COUPON_BRAND = "coupons/brand";
    public static final String PATH_COUPON_APPLY_ITEM = "coupons/applyitem";
    public static final String PATH_ACTIVITY = "activity/activity950";
    public static final String PATH_SURPRISE_BOX = "viewstate/promotion";
    public static final String PATH_ACTIVITY_2 = "activity.ashx";
    public static final String PATH_ACTIVITY_REGISTER = "activity/actregister.aspx";
    public static final String PATH_ACTIVITY_REGISTER_M = "activity/actregister_m.aspx";
    public static final String PATH_ACTIVITY_3 = "act/channel";
    public static final String PATH_SMART_COLLECTION = "smartcollection";
    public static final String PATH_STORE_MAIN_PAGE = "ystore";
    //我的帳戶VVIP狀態
    public static final String PATH_VVIP_STATUS = "myaccount/membership";
    public static final String PATH_QTA_ITEM = "gdsale/gdqta.asp";
    public static final String PATH_TOPIC = "topic";
    public static final String PATH_PCDIY = "gdsale/gdpcdiy.asp";
    public static final String PATH_COMBO_PACK = "activity/onsale/combo";
    //第二件0元
    public static final String PATH_BUY_FREE_ONE = "activity/onsale/cp";
    public static final String PATH_MIP = "activity/onsale";
    public static final String PATH_GWP = "activity/onsale/gwp";
    public static final String PATH_REWARD = "myaccount/reward";
    public static final String PATH_REDEEM = "myaccount/redeem";
    public static final String PATH_CATEGORY = "cat";
    public static final String PATH_PRODUCT_ITEM = "gdsale/gdsale.asp";
    public static final String PATH_PRODUCT_DETAILS = "gdsale/gdinfo.asp";
    public static final String PATH_CHECKOUT_PRESTOREPICKUP = "checkout/prestorepickup";
    public static final String PATH_CHECKOUT_POSTSTOREPICKUP = "checkout/poststorepickup";
    public static final String PATH_CHECKOUT_PAYOK = "checkout/payok";
    public static final String PATH_STORE_CHECKOUT_PAYOK = "mcart/payok";
    public static final String PATH_CHECKOUT_POSTSTOREPICKUP_NEW = "checkout/finish";
    public static final String PATH_CHECKOUT_POSTSTOREPICKUP_NEW_2 = "checkout/finishOutside";
    public static final String PATH_CHECKOUT_PRESTOREPICKUP_NEW = "convStore/select";
    public static final String PATH_STORE_CROSS_PROMOTION = "alliance/pricePromo";
    public static final String PATH_CATEGORY_TAXONOMY = "category";
    public static final String PATH_STORE_QNA_RESPONSE = "myaccount/ccmbview";

    /**
     * Anchored at both ends with no leading slash, so it is tested against a single name such as a
     * path segment. The greedy (.+) keeps every hyphen but the last two: "a-b-12-sub" gives groups
     * "a-b", "12" and "sub". "a-12-cid" fails because cid is not in the alternation.
     */
    public static final String PATH_PATTERN_CATEGORY_ZH = "^(.+)-(\\d+)-(z|sub|catid|catitemid)$";

    /**
     * Unlike the relative PATH_ constants, these regexes start with "/" and are matched against a
     * path that keeps its leading slash. "/category/12_34" matches MIRROR with groups 12 and 34.
     * It fails TAXONOMY, which needs only digits up to the end, so "/category/12" matches TAXONOMY
     * alone.
     */
    public static final String PATH_PATTERN_CATEGORY_MIRROR = "^/category/(\\d+)_(\\d+)$";
    public static final String PATH_PATTERN_CATEGORY_TAXONOMY = "^/category/(\\d+)$";
    /**
     * The greedy .* pushes the capture to the last hyphen: "/gdsale/x-1-23.html" yields 23, and
     * the escaped dot requires a literal ".html". ZH_NEW has no slash requirement and ends in
     * "-gdid", so "/shoes-77-gdid" yields 77.
     */
    public static final String PATH_PATTERN_PRODUCT_ITEM_ZH = "^/gdsale/.*-(\\d+)\\.html$";
    public static final String PATH_PATTERN_PRODUCT_ITEM_ZH_NEW = "^.*-(\\d+)-gdid$";

    /**
     * \w+ accepts letters, digits and underscore but not hyphen or slash. "/ystore/ab_1" matches
     * only the main-page pattern, and "/ystore/ab_1/pricePromo" matches only the single-promotion
     * pattern, because the main pattern needs the end right after the id.
     */
    public static final String PATH_PATTERN_STORE_MAIN_PAGE = "^/ystore/(\\w+)$";
    public static final String PATH_PATTERN_STORE_SINGLE_PROMOTION = "^/ystore/(\\w+)/pricePromo$";
    public static final String PATH_PATTERN_STORE_PRODUCT_LIST = "^/ystore/(\\w+)/productList$";

    public static final String URL_ABOUT_SHOPPING = SCHEME_HTTPS + "://tw.help.yahoo.com/kb/shopping-mall-web/SLN35119.html";
    public static final String URL_SHOPPING_NOTICE = SCHEME_HTTPS + "://tw.help.yahoo.com/kb/shopping-mall-web/sln29061.html";

    // Hardcoded URL
    public static final String URL_FORMAT_SEARCH_KEYWORD = SCHEME_HTTPS + "://tw.search.buy.yahoo.com/search/shopping/product?p=%1$s";
    /**
     * The search template above inserts its keyword as-is through %1$s, so a keyword with spaces
     * or & must be URL-encoded before formatting. This promo URL ends in "/", which it takes from
     * PATH_MEMBER_PROGRAM_INFO.
     */
    public static final String URL_MEMBERSHIP_PROMO = SCHEME_HTTPS + "://" + HOST_PROMO_BASE + "/" + PATH_MEMBER_PROGRAM_INFO;
    public static final String URL_SHOP_DAILY = SCHEME_HTTPS + "://tw.buy.yahoo.com/shopdaily/";
    public static final String URL_PROMO_GAMES = SCHEME_HTTPS + "://" + HOST_PROMO_BASE + "/games";
    public static final String URL_CO_BRAND_CCARD = SCHEME_HTTPS + "://tw.cards.yahoo.com";

    // Mobile website URL
    public static final String URL_ACCOUNT = URL_SHOPPING_BASE + PATH_MY_ACCOUNT_2;
    public static final String URL_PROBLEM_ASK = URL_SHOPPING_BASE + PATH_PROBLEM_ASK;
    public static final String URL_PROBLEM_QNA = URL_SHOPPING_BASE + PATH_PROBLEM_QNA;
    public static final String URL_VVIP_STATUS = URL_SHOPPING_BASE + PATH_VVIP_STATUS;
    public static final String URL_ACCOUNT_REWARD = URL_SHOPPING_BASE + PATH_REWARD;
    public static final String URL_ACCOUNT_REDEEM = URL_SHOPPING_BASE + PATH_REDEEM;
    public static final String URL_ORDER_LIST = URL_SHOPPING_BASE + PATH_ORDER_LIST_3;
    public static final String URL_ORDER_DETAIL_SHOPPING = URL_SHOPPING_BASE + PATH_ORDER_DETAIL_SHOPPING;
    public static final String URL_ORDER_DETAIL_STORE = URL_SHOPPING_BASE + PATH_ORDER_DETAIL_STORE;
    /**
     * These four order URLs write their paths inline rather than through PATH_ constants, so a
     * path change is made here directly.
     */
    public static final String URL_ORDER_INVOICE = URL_SHOPPING_BASE + "myaccount/purchasingproof";
    public static final String URL_ORDER_SURVEY = URL_SHOPPING_BASE + "myaccount/questionnaire";
    public static final String URL_ORDER_RETURN = URL_SHOPPING_BASE + "myaccount/orderreturn";
    public static final String URL_ORDER_CHANGE = URL_SHOPPING_BASE + "myaccount/orderchange";
    public static final String URL_ORDER_CANCEL = URL_SHOPPING_BASE + "myaccount/ordercancel";
    /**
     * Points to the pay host with the same path as the three cart checkout URLs below, but without
     * a fromCart parameter.
     */
    public static final String URL_PAY_BUY_ONCE = URL_SHOPPING_PAY + PATH_SHOPPING_CART_NEW;

    public static final String URL_CART_LIST = URL_SHOPPING_BASE + PATH_SHOPPING_CART_LIST;

    /**
     * The inline "?fromCart=NN" repeats QUERY_KEY_CART_NEW_TYPE and, in order,
     * QUERY_VALUE_CART_TYPE_STORE (50), _EXPRESS (40) and _HOME (10). The two sets must be kept
     * equal by hand.
     */
    public static final String URL_CART_STORE_CHECKOUT = URL_SHOPPING_PAY + PATH_SHOPPING_CART_NEW + "?fromCart=50";
    public static final String URL_CART_EXPRESS_CHECKOUT = URL_SHOPPING_PAY + PATH_SHOPPING_CART_NEW + "?fromCart=40";
    public static final String URL_CART_HOME_CHECKOUT = URL_SHOPPING_PAY + PATH_SHOPPING_CART_NEW + "?fromCart=10";
    public static final String URL_CART_STORE_MAIN = URL_SHOPPING_PAY + PATH_STORE_CART_NEW;

    public static final String URL_MAIN_CATEGORY = URL_SHOPPING_BASE + PATH_MAIN_CATEGORY;

    /**
     * No base-URL constant exists for the FE_ECO or YAHOO hosts, so these build scheme, host and
     * slash inline. The check-in and coupon URLs below do the same with the PC host instead of
     * reusing URL_SHOPPING_BASE_PC.
     */
    public static final String URL_CREDIT_CARD_MANAGER = SCHEME_HTTPS + "://" + HOST_FE_ECO_BASE + "/" + PATH_CREDIT_CARD_MANAGER;
    public static final String URL_ADDRESS_MANAGER = SCHEME_HTTPS + "://" + HOST_FE_ECO_BASE + "/" + PATH_ADDRESS_MANAGER;

    public static final String URL_MEMBERSHIP_POINT_HISTORY = SCHEME_HTTPS + "://" + HOST_YAHOO_BASE + "/" + PATH_MEMBER_POINT_HISTORY;
    public static final String URL_MEMBERSHIP_REWARD_CENTER = SCHEME_HTTPS + "://" + HOST_YAHOO_BASE + "/" + PATH_MEMBER_REWARD_CENTER;
    public static final String URL_MEMBERSHIP_SHOPPING_CHECK_IN = SCHEME_HTTPS + "://" + HOST_SHOPPING_BASE_PC + "/" + PATH_MEMBER_CHECK_IN;
    public static final String URL_FLASH_SALE_LIST = URL_SHOPPING_BASE + PATH_FLASH_SALE_LIST;
    public static final String URL_COUPON_ACQUIRE_CENTER = SCHEME_HTTPS + "://" + HOST_SHOPPING_BASE_PC + "/" + PATH_COUPON;
    /**
     * A complete literal that carries its own scheme and host rather than SCHEME_HTTPS or a HOST_
     * constant.
     */
    public static final String URL_COOKIES_DUMP = "https://login.yahoo.com/config/login_dump_cookies";

    /**
     * The key keeps its leading dot. It is paired with QUERY_VALUE_PROPERTY_SRC_SHOPPING as its
     * value.
     */
    public static final String QUERY_KEY_SRC = ".src";
    public static final String QUERY_VALUE_PROPERTY_SRC_SHOPPING = "shopping-tw";

    // inject mdysd
    public static final String QUERY_KEY_DONE = ".done";
    /**
     * The %1$s value for ".done" goes in raw. A target URL contains ":/?&", so callers encode it
     * first or its own query merges into this one: formatting with "https%3A%2F%2Fx" gives
     * "<base>login?.done=https%3A%2F%2Fx".
     */
    public static final String URL_FORMAT_INJECT_MDYSD = URL_SHOPPING_BASE + "login?" + QUERY_KEY_DONE + "=%1$s";

    // Query Param Keys
    public static final String QUERY_KEY_LANDING = "landing";
    /**
     * Holds the same "p" as QUERY_KEY_PAYLOAD, so the key alone cannot tell a keyword from a
     * payload; the caller's context decides which meaning applies.
     */
    public static final String QUERY_KEY_KEYWORD = "p";
    public static final String QUERY_KEY_CATEGORY_ID = "cid";
    public static final String QUERY_KEY_CATEGORY_ZONE = "z";
    public static final String QUERY_KEY_CATEGORY_LEVEL = "clv";
    public static final String QUERY_KEY_CATEGORY_SUB = "sub";
    public static final String QUERY_KEY_CATEGORY_CAT_ID = "catid";
    public static final String QUERY_KEY_CATEGORY_CAT_ITEM_ID = "catitemid";
    public static final String QUERY_KEY_PRODUCT_ID = "gdid";
    public static final String QUERY_KEY_STORE_SELLER_ID = "stids";
    public static final String QUERY_KEY_PROMOTION_ID = "promotion_id";
    /**
     * "actId" differs from QUERY_KEY_MIP_ACTIVITY_ID ("actid") only in case. A case-sensitive
     * lookup treats them as two distinct keys.
     */
    public static final String QUERY_KEY_PROMOTION_ACTIVITY_ID = "actId";
    public static final String QUERY_KEY_PROMOTION_DELIVERY_TYPE = "deliveryType";
    /**
     * Same value "sw" as QUERY_KEY_SW.
     */
    public static final String QUERY_KEY_PROMOTION_SW_CODE = "sw";
    public static final String QUERY_KEY_STORE_BDNAME = "bdName";
    public static final String QUERY_KEY_STORE_MID = "mID";
    public static final String QUERY_KEY_SORT_TYPE = "sort";
    public static final String QUERY_KEY_MIP_ACTIVITY_ID = "actid";
    public static final String QUERY_KEY_PROPERTY = "property";
    public static final String QUERY_KEY_GD = "gd";
    public static final String QUERY_KEY_FILTER_ATTRIBUTE = "flt";
    public static final String QUERY_KEY_FILTER_CLUSTER = "flc";
    public static final String QUERY_KEY_SW = "sw";
    public static final String QUERY_KEY_MIN_PRIVE = "minp";
    public static final String QUERY_KEY_MAX_PRICE = "maxp";
    /**
     * The shopping and store order-group keys differ only by the underscore ("ordrgrp_id" and
     * "ordrgrpid"), and each is used only in its matching order-detail template below.
     */
    public static final String QUERY_KEY_ORDER_GROUP_ID_SHOPPING = "ordrgrp_id";
    public static final String QUERY_KEY_ORDER_GROUP_ID_STORE = "ordrgrpid";
    public static final String QUERY_KEY_TAGS = "tags";
    public static final String QUERY_KEY_THEMES = "themes";

    // Query Param Keys for deciding buy-once type
    public static final String QUERY_KEY_BUY_ONCE_CAT_TYPE = "buyselect";
    /**
     * QUERY_VALUE_PROPERTY_SHOPPING is a value for QUERY_KEY_PROPERTY, not a key.
     */
    public static final String QUERY_VALUE_PROPERTY_SHOPPING = "shopping";
    public static final String QUERY_KEY_BUY_ONCE_ATT = "gdattid";
    public static final String QUERY_KEY_BUY_ONCE_ATT_SPEC = "select_gdattattrib";
    public static final String QUERY_KEY_BUY_ONCE_QUANTITY = "qty";

    public static final String QUERY_KEY_IS_FS_PRODUCT = "isfsale";
    public static final String QUERY_KEY_RUSH_BUY_TOKEN = "rushbuy_token";

    /**
     * Two separate cart-type keys exist. The three values below are the ones the checkout URLs
     * above pair with fromCart.
     */
    public static final String QUERY_KEY_CART_TYPE = "ct";
    public static final String QUERY_KEY_CART_NEW_TYPE = "fromCart";
    public static final String QUERY_VALUE_CART_TYPE_HOME = "10";
    public static final String QUERY_VALUE_CART_TYPE_STORE = "50";
    public static final String QUERY_VALUE_CART_TYPE_EXPRESS = "40";

    public static final String QUERY_KEY_M = "m";
    public static final String QUERY_KEY_RM = "rm";

    public static final String QUERY_KEY_SPEC_1 = "select_attrib";
    public static final String QUERY_KEY_SPEC_2 = "select_attrib_lv2";

    public static final String QUERY_KEY_PAYLOAD = "p";

    /**
     * The order z, sub, catid, catitemid matches the alternation in PATH_PATTERN_CATEGORY_ZH.
     * Group 3 of that pattern is always one of these entries, so a loop over this array can find
     * which key the suffix names.
     */
    public static final String[] QUERY_KEY_CATEGORIES = {QUERY_KEY_CATEGORY_ZONE, QUERY_KEY_CATEGORY_SUB, QUERY_KEY_CATEGORY_CAT_ID, QUERY_KEY_CATEGORY_CAT_ITEM_ID};

    // for 問題詢問與提醒
    public static final String QUERY_KEY_PROBLEM_TYPE = "problemtype";
    /**
     * The problem-type values are strings, so they compare with equals rather than as numbers.
     */
    public static final String QUERY_VALUE_PROBLEM_TYPE_GD = "1";
    public static final String QUERY_VALUE_PROBLEM_TYPE_RM = "2";

    /**
     * The inline "gdsale/gdinfo.asp?gdid=" repeats PATH_PRODUCT_DETAILS and QUERY_KEY_PRODUCT_ID,
     * which must be changed together.
     */
    public static final String URL_FORMAT_PRODUCT_DETAILS = URL_SHOPPING_BASE + "gdsale/gdinfo.asp?gdid=%1$s";

    //優惠券
    public static final String QUERY_KEY_COUPON_ID = "couponid";
    public static final String QUERY_KEY_BDID = "bdid";
    public static final String COOKIE_MDYSD = "mdysd";

    /**
     * "dlv" is a separate key from QUERY_KEY_PROMOTION_DELIVERY_TYPE ("deliveryType").
     */
    public static final String QUERY_KEY_DELIVER_TYPE = "dlv";

    /**
     * String.format(URL_FORMAT_SHOPPING_MIP, "A9") gives "<base>activity/onsale?actid=A9".
     * PATH_MIP is a prefix of the GWP, combo-pack and buy-free-one paths, so a prefix test on it
     * matches all four.
     */
    public static final String URL_FORMAT_SHOPPING_MIP = URL_SHOPPING_BASE + PATH_MIP + "?" + QUERY_KEY_MIP_ACTIVITY_ID + "=%1$s"; //活動ID

    public static final String URL_FORMAT_GWP_ACTIVITY = URL_SHOPPING_BASE + PATH_GWP + "?" + QUERY_KEY_MIP_ACTIVITY_ID + "=%1$s"; //活動ID

    /**
     * Both templates fill the gdid key and differ only in path: NSM uses gdnsm.asp and the product
     * template uses gdsale.asp.
     */
    public static final String URL_FORMAT_SHOPPING_NSM = URL_SHOPPING_BASE + PATH_NSM + "?" + QUERY_KEY_PRODUCT_ID + "=%1$s"; //商品ID

    public static final String URL_FORMAT_SHOPPING_PRODUCT = URL_SHOPPING_BASE + PATH_PRODUCT_ITEM + "?" + QUERY_KEY_PRODUCT_ID + "=%1$s"; //商品ID

    //第二件0元
    public static final String URL_FORMAT_SHOPPING_BUY_FREE_ONE = URL_SHOPPING_BASE + PATH_BUY_FREE_ONE + "?" + QUERY_KEY_PROMOTION_ACTIVITY_ID + "=%s";

    /**
     * A plain %s takes the next argument, which for a single argument works like %1$s. This
     * template uses the key actid, while the buy-free-one template above uses actId.
     */
    public static final String URL_FORMAT_SHOPPING_COMBO_PACK = URL_SHOPPING_BASE + PATH_COMBO_PACK + "?" + QUERY_KEY_MIP_ACTIVITY_ID + "=%s";

    /**
     * Pick the template by order type, since the shopping and store order details differ in both
     * path and key.
     */
    public static final String URL_FORMAT_ORDER_DETAIL_SHOPPING_WITH_ID = URL_ORDER_DETAIL_SHOPPING + "?" + QUERY_KEY_ORDER_GROUP_ID_SHOPPING + "=%1$s"; //訂單ID

    public static final String URL_FORMAT_ORDER_DETAIL_STORE_WITH_ID = URL_ORDER_DETAIL_STORE + "?" + QUERY_KEY_ORDER_GROUP_ID_STORE + "=%1$s"; //訂單ID

    /**
     * URL_SHOPPING_BASE_PC already ends in "/", and the type parameter is fixed to gdattid, so
     * only the id is supplied.
     */
    public static final String URL_FORMAT_ADDON = URL_SHOPPING_BASE_PC + "gdsale/gdreladdon_detail?type=gdattid&id=%1$s";

    /**
     * Argument order matters: %1$s is the promotion id and %2$s the seller ids. format(..., "P1",
     * "S2") gives "<base>alliance/pricePromo?promotion_id=P1&stids=S2".
     */
    public static final String URL_FORMAT_STORE_CROSS_PROMOTION = URL_SHOPPING_BASE + PATH_STORE_CROSS_PROMOTION + "?" + QUERY_KEY_PROMOTION_ID + "=%1$s&" + QUERY_KEY_STORE_SELLER_ID + "=%2$s";
    /**
     * The store id comes first and the promotion id second: ("abc", "7") gives
     * "<base>ystore/abc/pricePromo?promotion_id=7". If the id is all word characters, the
     * resulting path matches PATH_PATTERN_STORE_SINGLE_PROMOTION.
     */
    public static final String URL_FORMAT_STORE_SINGLE_PROMOTION = URL_SHOPPING_BASE + PATH_STORE_MAIN_PAGE + "/%1$s/pricePromo?" + QUERY_KEY_PROMOTION_ID + "=%2$s";
    /**
     * The coupon-code template uses a literal "id" key, while the point-activity template uses
     * actid.
     */
    public static final String URL_FORMAT_STORE_COUPON_CODE_ACTIVITY = URL_SHOPPING_BASE + PATH_STORE_MAIN_PAGE + "/%1$s/promoCode?id=%2$s";
    public static final String URL_FORMAT_STORE_POINT_ACTIVITY = URL_SHOPPING_BASE + PATH_STORE_MAIN_PAGE + "/%1$s/pointPromo?" + QUERY_KEY_MIP_ACTIVITY_ID + "=%2$s";
    /**
     * These PC-host variants take a single store id or product id.
     */
    public static final String URL_FORMAT_STORE_MAIN_PC = URL_SHOPPING_BASE_PC + PATH_STORE_MAIN_PAGE + "/%1$s";
    public static final String URL_FORMAT_STORE_PRODUCT_PC = URL_SHOPPING_BASE_PC + PATH_PRODUCT_ITEM + "?" + QUERY_KEY_PRODUCT_ID + "=%1$s";

    /**
     * "storeCid" is a different key from QUERY_KEY_CATEGORY_ID ("cid").
     */
    public static final String QUERY_KEY_STORE_CATEGORY_ID = "storeCid";

    // 旗艦店
    public static final String URL_FORMAT_FLAGSHIP_STORE = URL_SHOPPING_BASE_PC + "?sub=%1$s";

    /**
     * Entries are bare hosts with no scheme, port or path. List.contains compares whole strings,
     * so a subdomain of an entry is not found. The unmodifiable wrapper throws
     * UnsupportedOperationException on add, remove or set.
     */
    public static final List<String> WEB_URL_ECSHOPPING_OUTSOURCING = Collections.unmodifiableList(Arrays.asList(
            "emap.shopping7.com.tw",
            "emap.pcsc.com.tw",
            "emap.presco.com.tw",
            "mfme.map.com.tw",
            "fme.map.com.tw",
            "sp.digim.com.tw",
            "campaign.softmobile.com.tw",
            // The host of Yahoo Co-Brand Credit Card Page
            "tw.cards.yahoo.com",
            "tw.billing.yahoo.com",
            "s.yimg.com"
    ));
}
