/*
 * Turns a notification request into a posted system notification, as the last step of an
 * interceptor chain. intercept hands the request to sendNotification, which builds the content and
 * delete PendingIntents at once and then launches a background coroutine. That coroutine loads an
 * optional big picture during a possible random delay, builds the notification, sets its channel
 * and group by notify id, and posts it. Below Android N it also posts an inbox-style summary for
 * ids 1, 2 and 21 when storage holds more than one entry. All work shares one supervisor scope
 * whose failures are only logged.
 */
package com.yahoo.mobile.client.android.ecauction.notification.interceptors

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.imageloader.SimpleImageLoadingStatusListener
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager.BroadcastPendingIntentWrapper
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager.NotificationManagerCompatWrapper
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager.PendingIntentWrapper
import com.yahoo.mobile.client.android.ecauction.notification.NotificationInterceptor
import com.yahoo.mobile.client.android.ecauction.notification.NotificationRequest
import com.yahoo.mobile.client.android.ecauction.notification.NotificationResponse
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.notification.models.buildNotificationDescription
import com.yahoo.mobile.client.android.ecauction.notification.models.buildNotificationTitle
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils.NotificationChannelType
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlin.random.nextLong
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A De Facto interceptor responsible for building and sending notification to notification
 * drawer.
 *
 * Must be the last interceptor in the interceptor chain.
 */
internal class PushNotificationNotificationInterceptor(
    private val appContext: Context,
) : NotificationInterceptor {

    /**
     * Catches exceptions thrown by coroutines launched in scope and logs only the exception's
     * string form, so a failed image load, build or post is neither rethrown nor reported to the
     * caller.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(TAG, "Uncaught exception: $exception")
        }
    }

    /**
     * SupervisorJob keeps one failed notification from cancelling the scope, so later launches
     * still run; the scope has no dispatcher of its own, and each launch supplies Dispatchers.IO.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + exceptionHandler)

    /**
     * Used as every notification's small icon, and compared with the model's smallIcon to decide
     * whether a large icon is drawn.
     */
    private val defaultIconId: Int by lazy {
        R.drawable.auc_notification_launcher_white
    }

    /**
     * Created on first use and only read for notify id 5; see getDelayMillis.
     */
    private val notificationDelayRange: LongRange by lazy {
        createNotificationDelayRange()
    }

    /**
     * This wrapper and the two below are created on first access, so nothing is built until the
     * first request arrives.
     */
    private val pendingIntentWrapper: PendingIntentWrapper by lazy {
        createPendingIntentWrapper()
    }

    private val broadcastPendingIntentWrapper: BroadcastPendingIntentWrapper by lazy {
        createBroadcastPendingIntentWrapper()
    }

    private val notificationManagerCompatWrapper: NotificationManagerCompatWrapper by lazy {
        createNotificationManagerCompatWrapper()
    }

    /**
     *  For N and above, android supports automatically group notification.
     */
    private fun buildSummaryNotification(
        request: NotificationRequest,
        contentPendingIntent: PendingIntent?,
        deletePendingIntent: PendingIntent?,
    ): android.app.Notification? {
        // On N and above the system groups notifications by their group key, so no summary is
        // built there and every case below only runs on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null
        }
        val model = request.notificationModel
        val intent = request.notificationContentIntent
        when (model.notifyId) {
            1 -> {
                val notifications = ECNotificationStorage.getInstance().newQANotifications
                // With zero or one stored entry the single notification stands alone. With three
                // entries, for example, the title is formatted with 3 and the inbox shows three
                // lines.
                if (notifications.size <= 1) {
                    return null
                }
                val titleString = appContext.getString(R.string.auc_notification_qna_grouping_title, notifications.size)

                // Marks the content intent as coming from a group summary. This changes the
                // request's own intent object, which was already used for the single
                // notification's PendingIntent.
                intent.putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.group_notification", true)
                // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent with this request
                // code take the new extras, so the group flag reaches it.
                val contentIntent = pendingIntentWrapper.getPendingIntent(
                    appContext,
                    model.notifyId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )

                val builder = NotificationCompat.Builder(appContext, NotificationChannelType.PERSONAL.id)
                    .setSmallIcon(defaultIconId)
                    .setLargeIcon(null as Bitmap?)
                val style = NotificationCompat.InboxStyle()
                notifications.forEach {
                    style.addLine(it)
                }
                style.setBigContentTitle(titleString)
                // The group key matches the one setNotificationChannelId gives id 1 notifications,
                // so this summary collects them.
                return builder.setStyle(style)
                    .setContentTitle(titleString)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setGroupSummary(true)
                    .setGroup("com.yahoo.mobile.client.android.ecauction.core.notification.group.qa")
                    .build()
            }
            2 -> {
                val notifications =
                    ECNotificationStorage.getInstance().newGeneralNotifications
                if (notifications.size <= 1) {
                    return null
                }
                val titleString = appContext.getString(R.string.auc_notification_general_grouping_title, notifications.size)
                intent.putExtra("com.yahoo.mobile.client.android.ecauction.core.notification.group_notification", true)

                val contentIntent = pendingIntentWrapper.getPendingIntent(
                    appContext,
                    model.notifyId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )

                val builder = NotificationCompat.Builder(appContext, NotificationChannelType.PERSONAL.id)
                    .setSmallIcon(defaultIconId)
                    .setLargeIcon(null as Bitmap?)
                val style = NotificationCompat.InboxStyle()
                notifications.forEach {
                    style.addLine(it)
                }
                style.setBigContentTitle(titleString)
                return builder.setStyle(style)
                    .setContentTitle(titleString)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setGroupSummary(true)
                    .setGroup("com.yahoo.mobile.client.android.ecauction.core.notification.group.order")
                    .build()
            }
            21 -> {
                // Unlike ids 1 and 2, these entries are objects whose description becomes the
                // inbox line, and the summary reuses the single notification's content and delete
                // intents.
                val notifications =
                    ECNotificationStorage.getInstance().getSomeoneLikesYourItemNotifications()
                if (notifications.size <= 1) {
                    return null
                }
                val titleString = appContext.getString(
                    R.string.auc_notification_general_grouping_title,
                    notifications.size,
                )
                val builder = NotificationCompat.Builder(
                    appContext,
                    NotificationChannelType.PERSONAL.id,
                ).setSmallIcon(defaultIconId)
                    .setLargeIcon(null as Bitmap?)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val style = NotificationCompat.InboxStyle()
                    notifications.forEach {
                        style.addLine(it.description)
                    }
                    style.setBigContentTitle(titleString)
                    builder.setStyle(style)
                        .setContentTitle(titleString)
                        .setDeleteIntent(deletePendingIntent)
                }
                return builder.setContentIntent(contentPendingIntent)
                    .setAutoCancel(true)
                    .setGroupSummary(true)
                    .setGroup("com.yahoo.mobile.client.android.ecauction.core.notification.group.someone_likes_your_item")
                    .build()
            }
            else -> return null
        }
    }

    /**
     * Notifications with id 5 are delayed by a random time taken from notificationDelayRange;
     * all others are shown at once.
     */
    private fun getDelayMillis(model: NotificationModel): Long {
        return if (model.notifyId == 5) {
            // kotlin.random picks uniformly within the inclusive range; for a range of 0..3000 any
            // value from 0 to 3000 ms is possible. An empty range throws IllegalArgumentException,
            // which ends up in exceptionHandler.
            Random.nextLong(notificationDelayRange)
        } else {
            0
        }
    }

    /**
     * Both PendingIntents use the request's notificationId as request code; the delete one is a
     * broadcast.
     */
    private fun sendNotification(request: NotificationRequest): NotificationResponse {
        val pendingIntent = pendingIntentWrapper.getPendingIntent(
            appContext,
            request.notificationId,
            request.notificationContentIntent,
            request.notificationContentIntentFlags,
        )

        val deletePendingIntent = broadcastPendingIntentWrapper.getBroadcastPendingIntent(
            appContext,
            request.notificationId,
            request.notificationDeleteIntent,
        )

        val model = request.notificationModel
        scope.launch(Dispatchers.IO) {
            // Starting the image load with async lets it overlap the delay: with a 3000 ms delay
            // and a 1000 ms load, the notification is posted after about 3000 ms. An empty or null
            // URL gives no picture.
            val bigImageBitmap = async {
                val imageUrl = model.bigPicture
                if (!imageUrl.isNullOrEmpty()) {
                    loadBitmap(imageUrl)
                } else {
                    null
                }
            }
            delay(getDelayMillis(model))
            val bitmap = bigImageBitmap.await()
            val notification =
                buildNotification(model, pendingIntent, deletePendingIntent, request.priority, bitmap)
            // The single notification is posted first, and then the summary, so the summary can
            // count an entry stored for this request.
            notificationManagerCompatWrapper.notify(appContext, request.notificationTag, request.notificationId, notification)
            val summaryNotification = buildSummaryNotification(request, pendingIntent, deletePendingIntent)
            if (summaryNotification != null) {
                // Every summary uses a null tag and the fixed id 8080, so summaries of different
                // notify ids share one slot.
                notificationManagerCompatWrapper.notify(appContext, null, 8080, summaryNotification)
            }
        }

        // Returned as soon as the coroutine is launched; 200 does not mean the notification was
        // posted, since loading, delay and posting happen afterwards.
        return NotificationResponse(request, 200)
    }

    /**
     * Sets the notification channel id, and the group for grouped notification types.
     */
    private fun setNotificationChannelId(
        builder: NotificationCompat.Builder,
        notificationId: Int,
    ): NotificationCompat.Builder {
        // Ids not listed here, and any id not matched, keep the PERSONAL channel given in the
        // builder's constructor and get no group.
        when (notificationId) {
            1 -> {
                // Group keys for ids 1, 2 and 21 equal those set on the summaries in
                // buildSummaryNotification.
                builder.setGroup("com.yahoo.mobile.client.android.ecauction.core.notification.group.qa")
                builder.setChannelId(NotificationChannelType.PERSONAL.id)
            }
            2 -> {
                builder.setGroup("com.yahoo.mobile.client.android.ecauction.core.notification.group.order")
                builder.setChannelId(NotificationChannelType.PERSONAL.id)
            }
            6, 7, 13, 14, 16, 17, 19, 22, 23, 24, 99,
            -> {
                builder.setChannelId(NotificationChannelType.PERSONAL.id)
            }

            4, 5,
            -> {
                builder.setChannelId(NotificationChannelType.PROMOTION.id)
            }

            9, 10,
            -> {
                builder.setChannelId(NotificationChannelType.PRICE_CUT.id)
            }

            11, 12,
            -> {
                builder.setChannelId(NotificationChannelType.LIVE.id)
            }

            21 -> {
                builder.setGroup("com.yahoo.mobile.client.android.ecauction.core.notification.group.someone_likes_your_item")
                builder.setChannelId(NotificationChannelType.PERSONAL.id)
            }
        }
        return builder
    }

    private suspend fun buildNotification(
        model: NotificationModel,
        contentPendingIntent: PendingIntent?,
        deletePendingIntent: PendingIntent?,
        priority: Int,
        bitmap: Bitmap? = null,
    ) = NotificationCompat.Builder(appContext, NotificationChannelType.PERSONAL.id)
        .setSmallIcon(defaultIconId)
        .setLargeIcon(null as Bitmap?)
        .setContentTitle(model.buildNotificationTitle())
        .setContentText(model.buildNotificationDescription())
        .setPriority(priority)
        .setAutoCancel(true)
        .let {
            // Runs before the intents, sound and style are set, so only channel and group depend
            // on the notify id here.
            setNotificationChannelId(it, model.notifyId)
        }
        .setContentIntent(contentPendingIntent)
        .setDeleteIntent(deletePendingIntent)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .also { builder ->
            if (defaultIconId != model.smallIcon) {
                // Only models whose smallIcon differs from the default get a large icon; if the
                // drawable can't be found, decodeResource returns null and the large icon stays
                // empty.
                val largeIconBitmap = decodeResource(appContext, model.smallIcon)
                builder.setLargeIcon(largeIconBitmap)
            }
            // A loaded picture switches the notification to BigPictureStyle; without one the plain
            // title and text layout remains.
            bitmap?.let {
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
            }
            // Called last, so any builder setting the model makes here overrides the ones above.
            model.appendNotificationProperty(builder)
        }
        .build()

    private suspend fun decodeResource(context: Context, @DrawableRes resId: Int): Bitmap? =
        withContext(Dispatchers.Default) {
            AppCompatResources.getDrawable(context, resId)?.toBitmap()
        }

    override fun intercept(chain: NotificationInterceptor.Chain): NotificationResponse {
        // The chain is never continued; the request is handled here and answered directly, which
        // is why this interceptor must come last.
        return sendNotification(chain.request())
    }

    /**
     * Turns the image loader's callback into a suspending call: a failed load resumes with null,
     * so the notification is still posted without a picture. If neither callback ever fires, the
     * coroutine stays suspended and nothing is posted for that request.
     */
    private suspend fun loadBitmap(imageUrl: String) = suspendCoroutine<Bitmap?> {
        AucEnvironment.getConfig().imageLoader.load(
            imageUrl,
            object : SimpleImageLoadingStatusListener<Bitmap>() {
                override fun onLoadFailed(e: Exception?) {
                    it.resume(null)
                }

                override fun onLoadComplete(imageView: ImageView?, resource: Bitmap?) {
                    it.resume(resource)
                }
            },
        )
    }

    companion object {

        private const val TAG = "PushNotificationNotificationInterceptor"
    }
}
