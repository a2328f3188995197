/*
 * Turns push payload text and app events into one notification model. parse runs Gson over the
 * text, then fills in a missing source and topic and keeps the raw text. Every createBy factory
 * goes through createLocal, which marks the result in-app, sets the topic, names the instrument
 * events after the type id and builds Data with title and alert; each factory then adds its own
 * ids. Data keeps the type as its string id and NotificationType.fromId maps it back, so an
 * unknown type reads as null instead of failing the parse.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductMsgData;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification of the shopping app: a push from the push platform (parsed from its payload) or
 * a local reminder built by one of the createBy factories. Its JSON text (toString) is what the
 * notification intents carry, and parse reads it back.
 */
public class ECNotification extends GsonDataModel {

    /** Where the notification comes from; a payload that names none is a push. */
    public enum Source {
        /**
         * With no SerializedName, Gson matches these by constant name, so the payload must say
         * "PUSH_PLATFORM" or "IN_APP".
         */
        PUSH_PLATFORM, IN_APP
    }

    /** The property that a push is meant for. */
    public enum Property {
        /**
         * Gson reads the lowercase names; a missing or unlisted value leaves Data.property null.
         */
        @SerializedName("shopping") SHOPPING,
        @SerializedName("mall") MALL,
        @SerializedName("auction") AUCTION
    }

    /** How a search notification searches: by keyword, or by keyword inside its category. */
    public enum SearchType {
        @SerializedName("keyword") KEYWORD,
        @SerializedName("in_category") IN_CATEGORY
    }

    /**
     * What the notification opens; the id is the "type" value of the payload.
     */
    public enum NotificationType {
        /**
         * Ids must stay distinct: fromId returns the first constant whose id matches, and
         * createLocal reuses the id as the instrument event name.
         */
        FIRST_PAGE("firstpage"),
        CATEGORY_PAGE("category"),
        PRODUCT_ITEM("productitem"),
        SEARCH("search"),
        MIP("mip"),
        NSM("nsm"),
        URI("uri"),
        WEB_VIEW_PROMOTION("webview"),
        ORDER_STATUS("orderstatus"),
        SHOPPING_CART("shoppingcart"),
        TRACK_LIST("tracklist"),
        REDEEM("redeem"),
        CART_REMINDER("cart_reminder"),
        PAYMENT_REMINDER("payment_reminder"),
        PAYMENT_REMINDER_RECORD("payment_reminder_record"),
        FLASH_SALE_REMINDER("flashsale_reminder"),
        PRODUCT_REMIND("product_remind"),
        MIP_REMIND("mip_remind"),
        PRODUCT_PROMOTION_REMINDER_WISH("product_promotion_reminder_wish"),
        PRODUCT_PROMOTION_REMINDER_VIEW("product_promotion_reminder_view"),
        ITEM_IN_PRODUCT("item_in_product");

        private final String id;

        NotificationType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Null for a null or unknown id.
         */
        @Nullable
        public static NotificationType fromId(@Nullable String id) {
            // Exact, case-sensitive match against each id in declaration order; for a null id
            // every equals call is false, so the loop ends and null is returned.
            for (NotificationType type : values()) {
                if (type.id.equals(id)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static class Data {
        public String title;
        public String alert;
        /**
         * Kept as raw text rather than the enum, so a type id this build does not list still
         * parses and is written back unchanged; Gson accepts either "type" or "t" and writes
         * "type".
         */
        @SerializedName(value = "type", alternate = "t")
        private String type;
        public boolean debug;
        public boolean is_silent;
        public String deliver_time;
        public String url;
        public String banner_url;
        public String icon_url;
        public Property property;
        // product, promotion
        public String product_id;
        public String promotion_id;
        // category and search
        public String category_id;
        public int category_level;
        public String category_title;
        public SearchType search_type;
        public String search_keyword;
        // reminders
        public long start_time;
        public int num_in_flash_sale;
        public String ordrgrp_id;
        // referral
        public String act_code;
        public String co_server_name1;
        public String co_server_name2;
        public String oid;

        /**
         * Null when the payload's type is missing or unknown.
         */
        @Nullable
        public NotificationType getType() {
            return NotificationType.fromId(type);
        }

        /**
         * Stores the id, so getType returns the same constant; for example, FLASH_SALE_REMINDER
         * stores "flashsale_reminder".
         */
        public void setType(@NonNull NotificationType type) {
            this.type = type.getId();
        }

        /** A test push, shown only by builds that are not release builds. */
        public boolean isDebug() {
            return debug;
        }
    }

    public static class Rmeta {
        public String rid;
        public String nid;
        public Association association;

        public static class Association {
            public String type;
            public String value;
        }

        /**
         * The account the push is addressed to (an association of type "guid"), or null when it is
         * for everyone.
         */
        @Nullable
        public String getGUID() {
            // The comparison ignores case, so a type of "GUID" also counts; a missing association
            // or any other type gives null.
            return association != null && "guid".equalsIgnoreCase(association.type) ? association.value : null;
        }
    }

    /**
     * getDataTeamI13nText checks this for null; null here means the payload had no data object.
     */
    public Data data;
    public Rmeta rmeta;
    public Source source;
    /**
     * Gson accepts any of the three keys and writes "notifyTopic".
     */
    @SerializedName(value = "notifyTopic", alternate = {"topic", "notify_topic"})
    public String notifyTopic;
    /**
     * Read from "gcmMessageId" or the "google.message_id" key, and written back as "gcmMessageId".
     */
    @SerializedName(value = "gcmMessageId", alternate = "google.message_id")
    public String gcmMessageId;
    /** The text the notification was parsed from. */
    public String notifyMsg;
    /** The event name of a local reminder's display, read and dismiss events. */
    public String instrumentName;
    /**
     * createLocal starts this as an empty map for the factories to fill; a parsed push keeps
     * whatever the payload holds, which is null when the key is absent.
     */
    public Map<String, String> instrumentParams;

    /**
     * "title;oid", as the data team reads the message events; null without data.
     */
    @Nullable
    public String getDataTeamI13nText() {
        // String concatenation turns a null part into the text "null": title "Sale" with no oid
        // gives "Sale;null".
        return data == null ? null : data.title + ";" + data.oid;
    }

    /**
     * Null for empty or unparsable text. A payload that names no source is a push; one with no
     * topic goes to the broadcast channel.
     */
    @Nullable
    public static ECNotification parse(@Nullable Context context, @Nullable String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ECNotification notification = GsonDataModel.parse(content, ECNotification.class);
        if (notification == null) {
            return null;
        }
        // The defaults apply after Gson, so a value in the payload wins: a local reminder
        // serialized with IN_APP reads back as IN_APP.
        if (notification.source == null) {
            notification.source = Source.PUSH_PLATFORM;
        }
        if (TextUtils.isEmpty(notification.notifyTopic)) {
            notification.notifyTopic = NotificationTopic.BROADCAST.getTopicId();
        }
        // Overwrites any notifyMsg the payload carried, so a returned notification holds exactly
        // the text passed in.
        notification.notifyMsg = content;
        return notification;
    }

    /**
     * Every factory starts here. instrumentName reuses the type id, so a cart reminder reports its
     * events as "cart_reminder"; the empty map lets callers add event parameters without a null
     * check.
     */
    private static ECNotification createLocal(@NonNull NotificationType type, @NonNull NotificationTopic topic,
                                              String title, String alert) {
        ECNotification notification = new ECNotification();
        notification.source = Source.IN_APP;
        notification.notifyTopic = topic.getTopicId();
        notification.instrumentName = type.getId();
        notification.instrumentParams = new HashMap<>();
        notification.data = new Data();
        notification.data.setType(type);
        notification.data.title = title;
        notification.data.alert = alert;
        return notification;
    }

    public static ECNotification createByInProductMsg(@NonNull Context context, @NonNull Product product,
                                                      @NonNull ProductMsgData productMsgData) {
        // Title and text come straight from the server message rather than from string resources;
        // its message id serves both as promotion_id and as the "msg_id" event parameter.
        ECNotification notification = createLocal(NotificationType.ITEM_IN_PRODUCT, NotificationTopic.P13N,
                productMsgData.messageTitle, productMsgData.message);
        notification.data.product_id = product.id;
        notification.data.promotion_id = productMsgData.messageId;
        notification.data.url = productMsgData.url;
        notification.data.banner_url = productMsgData.imageUrl;
        notification.instrumentParams.put("msg_id", productMsgData.messageId);
        return notification;
    }

    public static ECNotification createByPayOK(@NonNull Context context, @NonNull ECPaymentInfo paymentInfo,
                                               @NonNull String orderGroupId) {
        // The alert formats the order group id into its resource string, and ordrgrp_id carries
        // the same id in the data.
        ECNotification notification = createLocal(NotificationType.PAYMENT_REMINDER, NotificationTopic.ORST,
                context.getString(R.string.shp_local_push_payment_title),
                context.getString(R.string.shp_local_push_payment_alert, orderGroupId));
        notification.data.ordrgrp_id = orderGroupId;
        // The payment type is reported with the reminder's events.
        notification.instrumentParams.put("paytype", paymentInfo.paytype);
        return notification;
    }

    public static ECNotification createByNumberInCart(@NonNull Context context, int count) {
        // Only title, alert and type are set; the count appears only in the formatted alert, so a
        // count of 3 gives the cart alert filled with 3.
        return createLocal(NotificationType.CART_REMINDER, NotificationTopic.P13N,
                context.getString(R.string.shp_local_push_cart_title),
                context.getString(R.string.shp_local_push_cart_alert, count));
    }

    public static ECNotification createByPromoProductList(@NonNull Context context, @NonNull Product product) {
        // Both overloads read the source, id and title from their own model and share
        // createPromotionReminder.
        return createPromotionReminder(context, product.promotionReminderSource, product.id, product.title);
    }

    public static ECNotification createByPromoProductList(@NonNull Context context, @NonNull ESProductItem productItem) {
        return createPromotionReminder(context, productItem.product.sourceType, productItem.product.productId,
                productItem.product.productName);
    }

    /**
     * A wish list product gets the wish list reminder; any other source the recently browsed one.
     */
    private static ECNotification createPromotionReminder(@NonNull Context context,
                                                          @Nullable ProductPromoReminder.ProductPromotionReminderSource source,
                                                          String productId, String productTitle) {
        // The enum is compared by identity: a null source, like any non-wishlist one, picks the
        // recently browsed type.
        NotificationType type = source == ProductPromoReminder.ProductPromotionReminderSource.WISHLIST
                ? NotificationType.PRODUCT_PROMOTION_REMINDER_WISH
                : NotificationType.PRODUCT_PROMOTION_REMINDER_VIEW;
        ECNotification notification = createLocal(type, NotificationTopic.P13N,
                context.getString(R.string.shp_local_push_promotion_title),
                context.getString(R.string.shp_local_push_promotion_alert, productTitle));
        notification.data.product_id = productId;
        return notification;
    }

    public static ECNotification createByProduct(@NonNull Context context, @NonNull Product product) {
        // Both overloads feed createProductRemind; the details model gives its name through
        // getName.
        return createProductRemind(context, product.id, product.title);
    }

    public static ECNotification createByProduct(@NonNull Context context, @NonNull ECProductDetails productDetails) {
        return createProductRemind(context, productDetails.id, productDetails.getName());
    }

    private static ECNotification createProductRemind(@NonNull Context context, String productId, String productTitle) {
        ECNotification notification = createLocal(NotificationType.PRODUCT_REMIND, NotificationTopic.P13N,
                context.getString(R.string.shp_local_push_start_sell_title),
                context.getString(R.string.shp_local_push_start_sell_alert, productTitle));
        notification.data.product_id = productId;
        return notification;
    }

    public static ECNotification createByMIP(@NonNull Context context, @NonNull PromotionDetail promotionDetail) {
        // Uses the same start-sell texts as createProductRemind but with the MIP_REMIND type, and
        // stores the promotion id instead of a product id.
        ECNotification notification = createLocal(NotificationType.MIP_REMIND, NotificationTopic.P13N,
                context.getString(R.string.shp_local_push_start_sell_title),
                context.getString(R.string.shp_local_push_start_sell_alert, promotionDetail.title));
        notification.data.promotion_id = promotionDetail.id;
        return notification;
    }

    /**
     * One reminder for all the flash sale items that start at the product's start time; with a
     * single item it opens that item.
     */
    public static ECNotification createByFlashSaleProduct(@NonNull Context context,
                                                          @NonNull FlashSaleProduct flashSaleProduct, int numItems) {
        // numItems 1 gives the start-sell alert with the product's title; any other count, 0
        // included, gives the flash sale alert with the count, so 4 fills in 4.
        ECNotification notification = createLocal(NotificationType.FLASH_SALE_REMINDER, NotificationTopic.P13N,
                context.getString(R.string.shp_local_push_flash_sale_title),
                numItems == 1
                        ? context.getString(R.string.shp_local_push_start_sell_alert, flashSaleProduct.title)
                        : context.getString(R.string.shp_local_push_flash_sale_alert, numItems));
        // The product id is set even when the reminder covers several items.
        notification.data.product_id = flashSaleProduct.productId;
        notification.data.num_in_flash_sale = numItems;
        // Only null or empty text falls back to 0; text that is not a whole number makes
        // Long.parseLong throw NumberFormatException out of this factory.
        notification.data.start_time = TextUtils.isEmpty(flashSaleProduct.flashSaleStartTimeMillis)
                ? 0 : Long.parseLong(flashSaleProduct.flashSaleStartTimeMillis);
        return notification;
    }
}
