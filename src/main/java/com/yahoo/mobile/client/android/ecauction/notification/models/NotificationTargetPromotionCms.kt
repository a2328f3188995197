/*
 * Turns a Jackson-deserialized promotion push payload into a notification model and decides which
 * screen a tap should open. getDeepLinkRunnable passes the moduleId list to
 * PromotionUtils.getPromotionType. From that type it builds either a web runnable for the first
 * module id or a CMS detail fragment keyed by dataKey. The push path reuses the same decision. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them, after the
 * base class's own part.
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
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.PromotionWebRunnable
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.PromotionUtils

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class NotificationTargetPromotionCms : NotificationModel, Parcelable {

    /**
     * Starts as an empty list, but JSON can set it to null; both cases give no deep link.
     */
    @JsonProperty("moduleId")
    var moduleId: List<String>? = emptyList()

    /**
     * Always NOTIFICATION, and it is handed to every destination built in getDeepLinkRunnable.
     */
    private val referral: FlurryTracker.CampaignReferral by lazy { FlurryTracker.CampaignReferral.NOTIFICATION }

    @JsonProperty("content")
    var content: String? = null

    @JsonProperty("promoType")
    var promoType: String? = null

    /**
     * The JSON key is lowercase "datakey" while the property is dataKey, so renaming either side
     * breaks the mapping.
     */
    @JsonProperty("datakey")
    var dataKey: String? = null

    @JsonProperty("promoTitle")
    var promoTitle: String? = null

    constructor() : super()

    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.PROMOTION.value)

    /**
     * Returns null when moduleId is null or empty, or when its type matches none of the five
     * handled promotion types. For example, type MWEB yields a PromotionWebRunnable for
     * moduleId[0] and dataKey.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        var absDeepLinkRunnable: AbsDeepLinkRunnable? = null
        // takeIf turns an empty list into null, so a single null check covers both the null and
        // the empty case.
        val moduleInfo = moduleId?.takeIf { it.isNotEmpty() }
        if (moduleInfo != null) {
            val promotionType = PromotionUtils.getPromotionType(moduleInfo)
            if (promotionType == PromotionUtils.PromotionType.MWEB || promotionType == PromotionUtils.PromotionType.ANNOUNCEMENT) {

                // Only the first module id is used and any further entries are ignored; index 0
                // exists because the list was checked to be non-empty.
                absDeepLinkRunnable = PromotionWebRunnable(
                    activity,
                    moduleInfo[0],
                    this.dataKey,
                    true, referral
                )
            } else if (promotionType == PromotionUtils.PromotionType.REGISTRATION) {
                // dataKey may still be null here; nothing in this method checks it.
                val f = ECCmsDetailRegisterFragment.newInstance(this.dataKey, referral)
                absDeepLinkRunnable = BasicDeepLinkRunnable(activity, f, true)
            } else if (promotionType == PromotionUtils.PromotionType.PROMOTION || promotionType == PromotionUtils.PromotionType.PROMOTION_GRID) {
                val f = ECCmsDetailPromotionFragment.newInstance(this.dataKey, referral)
                absDeepLinkRunnable = BasicDeepLinkRunnable(activity, f, true)
            }
        }
        return absDeepLinkRunnable
    }

    override val description: String? get() {
        return content
    }

    override val instrumentationTitle: String? get() {
        // Joins the inherited title and oid with a semicolon, e.g. "Sale;123"; a null part is
        // rendered as the text "null" by the string template.
        return "$title;$oid"
    }

    /**
     * Recomputed from promoType on every access, so a changed promoType changes the type as well.
     */
    override val notificationType: NotificationType
        get() = getNotificationByPromoType(promoType)

    /**
     * The same fixed id 4 is returned by NotificationTargetPromotionForItem.
     */
    override val notifyId: Int get() {
        return 4
    }

    /**
     * Gives the same result as a deep-link tap, building a new runnable on each call.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * If dest is null the safe calls skip this class's fields; the order here must match the
     * Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        dest?.writeString(content)
        dest?.writeString(promoType)
        dest?.writeStringList(moduleId)
        dest?.writeString(dataKey)
        dest?.writeString(promoTitle)
    }

    constructor(parcel: Parcel) : super(parcel) {
        content = parcel.readString()
        promoType = parcel.readString()
        // Pairs with writeStringList, so a list written as null is read back as null.
        moduleId = parcel.createStringArrayList()
        dataKey = parcel.readString()
        promoTitle = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<NotificationTargetPromotionCms> {
        override fun createFromParcel(parcel: Parcel): NotificationTargetPromotionCms {
            return NotificationTargetPromotionCms(parcel)
        }

        override fun newArray(size: Int): Array<NotificationTargetPromotionCms?> {
            return arrayOfNulls(size)
        }
    }
}
