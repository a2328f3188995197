/*
 * Turns a rating notification, either a new rating or a reply to one, into the parts of a push
 * notification: an icon, a fixed id, a check against the user's rating setting, display text and
 * the screen to open. Jackson fills the string fields from JSON, and the Parcel constructor and
 * writeToParcel carry them in one fixed order after the superclass data. description picks the
 * other party's name by viewType, then adds a localized rating label and the content for new
 * ratings, or only the content for replies. Both runnable methods lead to rating-post screens
 * built from orderId and viewType.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.ECRatingPostDialogFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.RatingPostDeepLinkRunnable

/**
 * 知道賣家(買家)給我評價或是回應評價的data model
 *
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationRating : NotificationModel, Parcelable {

    constructor() : super()

    @JsonProperty("content")
    var content: String? = null

    @JsonProperty("orderId")
    var orderId: String? = null

    @JsonProperty("rating")
    var rating: String? = null

    @JsonProperty("sellerEcid")
    var sellerEcid: String? = null

    @JsonProperty("storeName")
    var storeName: String? = null

    @JsonProperty("buyerEcid")
    var buyerEcid: String? = null

    @JsonProperty("buyerNickname")
    var buyerNickname: String? = null

    override val smallIcon: Int
        get() = R.drawable.auc_icon_rating_notification

    override val notifyId: Int
        get() = 6

    /**
     * Reads the user's switch for the RATING group on every access, so a changed setting applies
     * without rebuilding the model.
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.RATING.value)

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        // Used when the push itself is acted on: builds the rating-post dialog for this order and
        // view type and wraps it in a BasicDeepLinkRunnable.
        val df = ECRatingPostDialogFragment.newInstance(this.orderId, this.viewType)
        return BasicDeepLinkRunnable(activity, df, true)
    }

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        val orderId = this.orderId
        // Without an order id there is no post to open, so a null or empty orderId yields no
        // runnable.
        if (orderId == null || orderId.isEmpty()) {
            return null
        }

        val classification = "tab_myaccount"
        val viewtType = this.viewType

        return RatingPostDeepLinkRunnable(activity, classification, orderId, viewtType, true)
    }

    override val description: String?
        get() {
            // 13 is only the starting capacity; the builder grows for longer names and content.
            val sb = StringBuilder(13)
            // As buyer, the other party is the seller, so the store name is shown with sellerEcid
            // as fallback. As seller, the buyer nickname is shown with buyerEcid as fallback.
            // Either fallback may give an empty string.
            if (this.viewType == ECConstants.OrderViewType.BUYER) {
                sb.append(
                    storeName?.takeIf { it.isNotEmpty() } ?: sellerEcid.orEmpty()
                )
            } else {
                sb.append(
                    buyerNickname?.takeIf { it.isNotEmpty() } ?: buyerEcid.orEmpty()
                )
            }
            // With no name at all, the raw content is returned as is, with no colon and no rating
            // label.
            if (sb.isEmpty()) {
                return content
            }
            sb.append("：")

            // Example: viewType BUYER, storeName "ABC", notifyType "ratingNew", rating "3" and
            // content "Fast" give "ABC：" followed by the provide text, the positive label and " /
            // Fast". A rating code other than 1, 2 or 3 adds nothing after the colon. A notifyType
            // matching neither constant leaves only the name and the colon.
            if (this.notifyType == NOTIFY_TYPE_RATING_NEW) {
                when (this.rating) {
                    RATING_NEGATIVE -> {
                        sb.append(this.resources.getString(R.string.auc_rating_post_provide))
                            .append(this.resources.getString(R.string.auc_rating_negative)).append(" / ")
                            .append(this.content)
                    }

                    RATING_POSITIVE -> {
                        sb.append(this.resources.getString(R.string.auc_rating_post_provide))
                            .append(this.resources.getString(R.string.auc_rating_positive)).append(" / ")
                            .append(this.content)
                    }

                    RATING_NEUTRAL -> {
                        sb.append(this.resources.getString(R.string.auc_rating_post_provide))
                            .append(this.resources.getString(R.string.auc_rating_neutral)).append(" / ")
                            .append(this.content)
                    }
                }
            } else if (this.notifyType == NOTIFY_TYPE_RATING_REPLY) {
                sb.append(this.content)
            }

            return sb.toString()
        }

    /**
     * The order of these writes must match the reads in the Parcel constructor. With a null
     * parcel, none of this class's fields are written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel?.writeString(content)
        parcel?.writeString(orderId)
        parcel?.writeString(rating)
        parcel?.writeString(sellerEcid)
        parcel?.writeString(storeName)
        parcel?.writeString(buyerEcid)
        parcel?.writeString(buyerNickname)
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, after the superclass has read
     * its own part of the parcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        content = parcel.readString()
        orderId = parcel.readString()
        rating = parcel.readString()
        sellerEcid = parcel.readString()
        storeName = parcel.readString()
        buyerEcid = parcel.readString()
        buyerNickname = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android Parcelable mechanism finds it as the static CREATOR field. It
     * also holds the notifyType and rating codes that description compares against.
     */
    companion object CREATOR : Parcelable.Creator<NotificationRating> {

        // 用來辨別的識別碼，買家給我評價，或是賣家有評論我所商品，或是賣家回覆我的評論的辨別碼
        const val NOTIFY_TYPE_RATING_NEW = "ratingNew"
        const val NOTIFY_TYPE_RATING_REPLY = "ratingReply"

        // 用來辨別的識別碼，評論有正面、負面、和中立
        private const val RATING_NEGATIVE = "1"
        private const val RATING_NEUTRAL = "2"
        private const val RATING_POSITIVE = "3"

        override fun createFromParcel(parcel: Parcel): NotificationRating {
            return NotificationRating(parcel)
        }

        override fun newArray(size: Int): Array<NotificationRating?> {
            return arrayOfNulls(size)
        }
    }

}
