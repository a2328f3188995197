package com.yahoo.mobile.client.android.ecstore.notification

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECNotification
import com.yahoo.mobile.client.android.ecstore.models.ECNotification.NotificationType
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.SnapupSellingReminderSubscription
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.gson
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * This helper class sends different kinds of notifications.
 */
internal class NotificationSender {
    /**
     * Send coupon reminder notification
     *
     * @param stores stores that have e-coupon
     */
    fun sendCouponReminder(stores: List<ECStore>) {
        // Notice text is like: Celio, Le \xF0\x9F\x92\xB0 and moremall products in your Product Collectionwith e-coupons \xE2\x80\xA6
        val notice = StringBuilder()
        // The alert is built in order: leading text, up to two store names, an optional ellipsis,
        // then closing text around a code-point symbol.
        notice.append(R.string.sto_notification_title_e_coupon_content_1.string())
        // append name of the first two stores
        val count = if (stores.size <= 2) stores.size else 2
        // At most two names are listed. An empty list lists none, and the notification is still
        // sent.
        for (i in 0 until count) {
            if (i > 0) {
                // append comma for other stores except the first one
                notice.append(", ")
            }
            notice.append(R.string.sto_notification_title_e_coupon_content_store.string(stores[i].storeName))
        }
        // append ...
        if (stores.size > 2) {
            // This is appended only when there are more than two stores, so some names were not
            // listed.
            notice.append("...")
        }

        notice.append(R.string.sto_notification_title_e_coupon_content_2.string())
                .append(StringUtils.getUnicodeString(0x1F4B0))
                .append(R.string.sto_notification_title_e_coupon_content_3.string())

        // send notification
        val data = ECNotification.Data(
                title = R.string.sto_notification_title_e_coupon_title.string(),
                alert = notice.toString(),
                type = NotificationType.PRODUCT_COLLECTION_NEW_COUPON,
                storeIds = stores.mapNotNull { it.storeId }
        )
        // Inside apply, this is the ECNotification, so the whole object is serialized, not only
        // data. Null store ids are dropped from the payload, but those stores' names may still be
        // in the alert.
        ECNotification(data).apply {
            NotificationBuilder()
                    .setContent(gson.toJson(this))
                    .setBigTextStyle(true)
                    .send()
        }
    }

    /**
     * Send snapup selling reminder notification
     *
     * @param subscription The subscription on selling reminder which contains a list of products
     */
    fun sendSnapupSellingReminder(subscription: SnapupSellingReminderSubscription) {
        // products is a map. One entry shows that entry's value; any other size, including zero,
        // uses the count message.
        val data = ECNotification.Data(
                title = R.string.sto_snapup_selling_reminder_title.string() + StringUtils.getUnicodeString(0x1F4A3),
                alert = if (subscription.products.size == 1) {
                    // If only 1 product
                    R.string.sto_snapup_selling_reminder_message_one_product.string(
                            subscription.products.values.iterator().next())
                } else {
                    // If more than 1 product
                    R.string.sto_snapup_selling_reminder_message_many_products.string(subscription.products.size)
                },
                type = NotificationType.SNAPUP_SELLING
        )
        ECNotification(data).apply {
            NotificationBuilder()
                    .setContent(gson.toJson(this))
                    .setBigTextStyle(true)
                    .send()
        }
    }

    /**
     * Send voucher reminder notification.
     *
     * @param voucherCount the number of vouchers
     */
    fun sendVoucherReminder(voucherCount: Int) {
        // This is checked before any text is built, so a disabled preference sends nothing.
        if (!PreferenceUtils.isEnableVoucherNotification) {
            // Return if the user disables the voucher notification
            return
        }

        val data = ECNotification.Data(
                alert = R.string.sto_voucher_notification_alert.string(voucherCount),
                title = R.string.sto_notification_default_title.string(),
                type = NotificationType.VOUCHER
        )
        // Unlike the other reminders, no big text style is set.
        ECNotification(data).apply {
            NotificationBuilder()
                    .setContent(gson.toJson(this))
                    .send()
        }
    }
}
