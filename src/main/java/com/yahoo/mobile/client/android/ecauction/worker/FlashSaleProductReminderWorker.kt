/*
 * Posts a reminder when a followed flash sale opens. WorkManager runs doWork with the start time
 * in epoch seconds as input data, and the worker loads every saved reminder for that second from
 * FlashSaleProductReminderManager. It builds one notification, hands it to MessageManager, then
 * deletes those reminders. One reminder gives a notification that names that product and links to
 * its item page. Several give one summary notification with their count. The companion holds the
 * input key that doWork reads and a helper that builds a work name for each start time.
 */
package com.yahoo.mobile.client.android.ecauction.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.FlashSaleProductReminderManager
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationRequest
import com.yahoo.mobile.client.android.ecauction.notification.buildNotificationId
import com.yahoo.mobile.client.android.ecauction.notification.buildNotificationIntent
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationCommon
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import java.util.Locale

/**
 * 每到有設定倒數通知的特賣開始時，
 * 依據需求有兩種通知模式，
 * 1. 該時間點只有一檔關注的簡易模式。
 * 2. 當該時間點有多檔同時開賣的進階模式。
 */
class FlashSaleProductReminderWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    companion object {
        private const val WORK_TAG_PREFIX = "FlashSaleEvent:%d"

        const val INPUT_DATA_STARTED_EPOCH_SECONDS = "startedEpochSeconds"
        private const val INVALID_INPUT_TIME = -1L

        /**
         * Builds a name that is unique for each start second, for example 1234 gives
         * "FlashSaleEvent:1234", so one time slot maps to one work name.
         */
        fun getUniqueFlashSaleProductReminderWorkName(startTimeInEpochSeconds: Long) = String.format(Locale.TAIWAN, WORK_TAG_PREFIX, startTimeInEpochSeconds)
    }

    override fun doWork(): Result {
        // A missing key yields the -1 sentinel, so work scheduled without a start time fails
        // instead of querying.
        val startedEpochSeconds = inputData.getLong(INPUT_DATA_STARTED_EPOCH_SECONDS, INVALID_INPUT_TIME)

        if (startedEpochSeconds == INVALID_INPUT_TIME) {
            return Result.failure()
        }

        // Reminders are stored and looked up by the string form of the epoch seconds, so the same
        // conversion must be used when saving them.
        val eventsInThisTimeSlot = FlashSaleProductReminderManager.queryByStartTime(startedEpochSeconds.toString())

        // With nothing stored for this second, for example because they were already deleted, no
        // notification is posted.
        if (eventsInThisTimeSlot.isEmpty()) {
            return Result.failure()
        }

        // Exactly one reminder chooses the simple mode; two or more choose the combined mode,
        // which reports only the count.
        val notificationModeRequest: NotificationModel = if (eventsInThisTimeSlot.size == 1) {
            val saleEntity = eventsInThisTimeSlot[0]
            val body = context.getString(
                R.string.auc_flash_sale_notification_flash_sale_product_is_going_to_open,
                saleEntity.title
            )
            // The item page link is the merchantId appended to the item web URL prefix.
            val uriParams = saleEntity.merchantId
            val startOpenUrl = ECConstants.APP_INDEX_WEBURL_ITEM + uriParams
            NotificationCommon.Builder()
                .title(context.getString(R.string.auc_flash_sale_notification_alert_title))
                .body(body)
                .universalLink(startOpenUrl)
                .build()
        } else {
            val body = context.getString(
                R.string.auc_flash_sale_notification_flash_sale_products_is_going_to_open,
                eventsInThisTimeSlot.size
            )
            val universalLink = "https://tw.bid.yahoo.com/flashsale"
            NotificationCommon.Builder()
                .title(context.getString(R.string.auc_flash_sale_notification_alert_title))
                .body(body)
                .universalLink(universalLink)
                .build()
        }

        // The notification id is derived from the model's notifyId, and the tap intent is built
        // from the same model.
        val notificationRequest =
            NotificationRequest.Builder(notificationModeRequest)
                .notificationId(buildNotificationId(notificationModeRequest.notifyId))
                .notificationContentIntent(buildNotificationIntent(model = notificationModeRequest))
                .build()
        MessageManager.enqueueNotification(notificationRequest)

        // Deletion comes only after enqueueing, so a run that fails earlier leaves the reminders
        // in place; once deleted, a rerun for this slot returns failure at the empty check.
        FlashSaleProductReminderManager.deleteAllByStartTime(startedEpochSeconds.toString())

        return Result.success()
    }
}
