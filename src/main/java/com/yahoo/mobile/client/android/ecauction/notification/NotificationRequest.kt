/*
 * Holds what is needed to post one notification: the model, the optional Firebase message,
 * priority, tag, id and the content and delete intents. A request is immutable and can be built
 * only inside the module through Builder. Builder starts either from a model with defaults or from
 * an existing request, so an interceptor can copy a request, change some fields and pass the copy
 * on.
 */
package com.yahoo.mobile.client.android.ecauction.notification

import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel

class NotificationRequest internal constructor(
    val notificationModel: NotificationModel,
    val remoteMessage : RemoteMessage?,
    val priority : Int,
    val notificationTag: String?,
    val notificationId: Int,
    val notificationContentIntent: Intent,
    val notificationContentIntentFlags: Int,
    val notificationDeleteIntent: Intent?
) {

   /**
    * Setters change the builder in place and return it for chaining. build may be called more than
    * once, and each call makes a new request from the current values.
    */
   internal open class Builder {
        internal var notificationModel : NotificationModel
        internal var remoteMessage : RemoteMessage? = null
        /**
         * Defaults when starting from a model are priority 2, tag null, id 0, flags
         * FLAG_ACTIVITY_NEW_TASK and no delete intent.
         */
        private var priority : Int = 2
        private var notificationTag: String? = null
        private var notificationId: Int = 0
        private var notificationContentIntent: Intent
        private var notificationContentIntentFlags: Int = Intent.FLAG_ACTIVITY_NEW_TASK
        private var notificationDeleteIntent: Intent? = null

      constructor(model : NotificationModel) : super() {
        this.notificationModel = model
        // Starts from an empty Intent, so a request always has a content intent even if none is
        // set.
        this.notificationContentIntent = Intent()
      }

      /**
       * Copies every field, but the model and Intent objects are shared by reference, so changing
       * them through the new request also changes the old one.
       */
      constructor(request : NotificationRequest) : super() {
            this.notificationModel = request.notificationModel
            this.remoteMessage = request.remoteMessage
            this.priority = request.priority
            this.notificationTag = request.notificationTag
            this.notificationId = request.notificationId
            this.notificationContentIntent = request.notificationContentIntent
            this.notificationContentIntentFlags = request.notificationContentIntentFlags
            this.notificationDeleteIntent = request.notificationDeleteIntent
        }

        fun notificationModel(notificationModel : NotificationModel): Builder = apply {
            this.notificationModel = notificationModel
        }

        /**
         * Accepts only a non-null message; the field stays null unless it is set or was copied
         * from a request that had one.
         */
        fun remoteMessage(remoteMessage: RemoteMessage): Builder = apply {
            this.remoteMessage = remoteMessage
        }

        fun priority(priority : Int): Builder = apply {
            this.priority = priority
        }

        fun notificationTag(notificationTag : String?): Builder = apply {
            this.notificationTag = notificationTag
        }

        fun notificationId(notificationId : Int): Builder = apply {
            this.notificationId = notificationId
        }

        fun notificationContentIntent(notificationIntent : Intent): Builder = apply {
            this.notificationContentIntent = notificationIntent
        }

        fun notificationContentIntentFlags(notificationIntentFlags : Int): Builder = apply {
            this.notificationContentIntentFlags = notificationIntentFlags
        }

        fun notificationDeleteIntent(notificationDeleteIntent : Intent?): Builder = apply {
            this.notificationDeleteIntent = notificationDeleteIntent
        }

        fun build(): NotificationRequest {
            return NotificationRequest(notificationModel, remoteMessage, priority, notificationTag, notificationId,
                    notificationContentIntent, notificationContentIntentFlags, notificationDeleteIntent)
        }
   }
}
