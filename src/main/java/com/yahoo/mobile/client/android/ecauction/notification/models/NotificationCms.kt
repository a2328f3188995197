/*
 * Models a promotional push notification that is parsed from JSON and passed between Android
 * components as a Parcelable. Jackson fills the payload fields and ignores unknown keys. The
 * parcel constructor restores those fields in the same order writeToParcel wrote them, after the
 * base fields. When the notification is opened, PromotionUtils classifies the first module id,
 * which is mapped either to a web page runnable or to one of two fragment runnables, each tagged
 * with the notification campaign referral. Whether it may be shown depends on the user's promotion
 * notification setting.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.fragments.ECCmsDetailPromotionFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECCmsDetailRegisterFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.getNotificationByPromoType
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicLoginDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.PromotionWebRunnable
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.PromotionUtils

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationCms : NotificationModel, Parcelable {

    /**
     * Only the first entry decides where the notification leads, and an empty list means it opens
     * nothing.
     */
    @JsonProperty("moduleId")
    var moduleId: List<String> = emptyList()

    @JsonProperty("content")
    var content: String? = null

    @JsonProperty("promoType")
    var promoType: String? = null

    @JsonProperty("tracking")
    var tracking: String? = null

    /**
     * Passed unchanged to every destination built in getDeepLinkRunnable.
     */
    @JsonProperty("datakey")
    var dataKey: String? = null

    /**
     * The same fixed referral is handed to all three destinations, so every open from this
     * notification is attributed alike.
     */
    private val referral: FlurryTracker.CampaignReferral by lazy {
        FlurryTracker.CampaignReferral.NOTIFICATION_CRM
    }

    constructor() : super()

    override fun describeContents() = 0

    /**
     * Base fields go first, then these five in a fixed order that the Parcel constructor must read
     * back identically; reordering either side shifts every later value.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        dest?.writeString(content)
        dest?.writeString(promoType)
        dest?.writeString(tracking)
        dest?.writeStringList(moduleId)
        dest?.writeString(dataKey)
    }

    constructor(parcel: Parcel) : super(parcel) {
        content = parcel.readString()
        promoType = parcel.readString()
        tracking = parcel.readString()
        // A null list from the parcel becomes an empty list, which keeps moduleId non-null.
        moduleId = parcel.createStringArrayList()?.toList() ?: listOf()
        dataKey = parcel.readString()
    }

    override val notifyId get() = NOTIFY_ID

    override val description get() = content

    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        fun openAnnouncement(moduleId: String): AbsDeepLinkRunnable {
            return PromotionWebRunnable(
                activity = activity,
                moduleId = moduleId,
                referral = referral,
                isSplashEnd = false,
                dataKey = dataKey
            )
        }
        fun openAnnouncementList(): AbsDeepLinkRunnable {
            return BasicLoginDeepLinkRunnable(
                activity = activity,
                targetFragment = ECCmsDetailRegisterFragment.newInstance(dataKey, referral),
                isSplashEnd = false,
                isRedirectFromApp = false
            )
        }
        fun openPromotionList(): AbsDeepLinkRunnable {
            return BasicLoginDeepLinkRunnable(
                activity = activity,
                targetFragment = ECCmsDetailPromotionFragment.newInstance(dataKey, referral),
                isSplashEnd = false,
                isRedirectFromApp = false
            )
        }
        // With no module id the elvis branch returns null; otherwise the when result is returned
        // directly, so an id of an unlisted type also yields null. For example, a single
        // REGISTRATION-type id opens the register fragment with dataKey and ignores the id itself.
        moduleId.firstOrNull()?.let { id ->
            return when (PromotionUtils.getPromotionType(id)) {

                PromotionUtils.PromotionType.MWEB, PromotionUtils.PromotionType.ANNOUNCEMENT -> {
                    openAnnouncement(id)
                }

                PromotionUtils.PromotionType.REGISTRATION -> {
                    openAnnouncementList()
                }

                PromotionUtils.PromotionType.PROMOTION_GRID, PromotionUtils.PromotionType.PROMOTION -> {
                    openPromotionList()
                }
                else -> null
            }
        } ?: return null
    }

    /**
     * Recomputed from promoType on every read.
     */
    override val notificationType: NotificationType get() {
        return getNotificationByPromoType(promoType)
    }

    /**
     * Tapping the push leads to the same destination as the deep link.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    /**
     * Read from the manager on each access, so a change to the promotion setting also applies to
     * notifications already built.
     */
    override val canNotifyUser: Boolean get() {
        return ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.PROMOTION.value)
    }

    companion object CREATOR : Parcelable.Creator<NotificationCms> {
        private const val NOTIFY_ID = 5

        override fun createFromParcel(parcel: Parcel) = NotificationCms(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NotificationCms>(size)
    }
}
