/*
 * Models a promotion push that points at a single item. Jackson fills aid, content and promoType,
 * and a tap opens ProductItemContainerFragment for that aid, or nothing if aid is missing. Whether
 * it may be shown depends on the PROMOTION group setting, and it supplies its own small icon.
 * Parcel writes and reads follow the same field order after the base class's part.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.getNotificationByPromoType
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationTargetPromotionForItem : NotificationModel, Parcelable {

    /**
     * The only field that decides whether a deep link exists.
     */
    @JsonProperty("aid")
    var aid: String? = null

    @JsonProperty("content")
    var content: String? = null

    @JsonProperty("promoType")
    var promoType: String? = null

    constructor() : super()

    /**
     * Uses the same PROMOTION group check as NotificationTargetPromotionCms, so that one setting
     * controls both models.
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.PROMOTION.value)


    /**
     * Returns null for a null or empty aid; the non-null assertion relies on the isNullOrEmpty
     * check just before it.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return if (this.aid.isNullOrEmpty()) null else {
                val f = ProductItemContainerFragment.newInstance(this.aid!!)
                BasicDeepLinkRunnable(activity, f, true)
        }
    }

    override val description: String? get() {
        return content
    }

    override val instrumentationTitle: String? get() {
        // Same "title;oid" format as NotificationTargetPromotionCms.
        return "$title;$oid"
    }

    override val notificationType: NotificationType
        get() = getNotificationByPromoType(promoType)

    /**
     * Fixed id 4, the same value NotificationTargetPromotionCms returns.
     */
    override val notifyId: Int get() {
        return 4
    }

     override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
         return getDeepLinkRunnable(activity)
     }

    /**
     * Overrides the small icon; NotificationTargetPromotionCms does not override it.
     */
    override val smallIcon: Int get() {
        return R.drawable.auc_tun_jiang_raffle
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order aid, content, promoType must match the Parcel constructor below.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        dest?.writeString(aid)
        dest?.writeString(content)
        dest?.writeString(promoType)
    }

    constructor(parcel: Parcel) : super(parcel) {
        aid = parcel.readString()
        content = parcel.readString()
        promoType = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<NotificationTargetPromotionForItem> {
        override fun createFromParcel(parcel: Parcel): NotificationTargetPromotionForItem {
            return NotificationTargetPromotionForItem(parcel)
        }

        override fun newArray(size: Int): Array<NotificationTargetPromotionForItem?> {
            return arrayOfNulls(size)
        }
    }
}
