/*
 * Holds the fields of a push notification payload, filled either by Jackson through the static
 * `of` factory or from a `Parcel`, and written back to a `Parcel` field by field. Subclasses
 * decide `canNotifyUser` and may override the id, tag, icon, actions, builder tweaks and deep-link
 * runnables. By default both runnables open `universalLink` through `DeepLinkUtils`, and the type
 * comes from a promo lookup made once per instance. The nested `Meta`, `Association` and `Action`
 * classes each carry a hand-written `Parceler`, and `Meta` embeds `Association` the same way this
 * model embeds `Meta`.
 */
package com.yahoo.mobile.client.android.ecauction.notification.models

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.getNotificationByPromoType
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class NotificationModel():ECDataModel(),Parcelable {
    /**
     * Resolved from the global context only on first access, so a model can be built, parsed or
     * unparcelled without any context at hand.
     */
    protected val resources: Resources by lazy {  ECSuperEnvironment.getContext().getResources() }

    abstract val canNotifyUser: Boolean

    /**
     * Subclasses that do not override this fall back to the promo type, which is computed once and
     * then cached.
     */
    open val notificationType: NotificationType
        get() = promoNotificationType

    /**
     * Defaults are id 0 and no tag, so subclasses that keep both share one id/tag pair.
     */
    open val notifyId: Int
        get() = 0
    open val notifyTag: String?
        get() = null
    /**
     * Both runnables hand the same `universalLink` to `DeepLinkUtils` with the third flag true;
     * they differ only in the last flag, false here and true in `getPushDirectlyRunnable`.
     */
    open fun getDeepLinkRunnable(activity: FragmentActivity):AbsDeepLinkRunnable?
            = DeepLinkUtils.getDeepLinkRunnable(activity, universalLink, true, false)
    open fun getPushDirectlyRunnable(activity: FragmentActivity):AbsDeepLinkRunnable?
            = DeepLinkUtils.getDeepLinkRunnable(activity, universalLink, true, true)

    @get:DrawableRes
    open val smallIcon: Int
        get() = com.yahoo.mobile.client.android.ecauction.core.R.drawable.auc_notification_launcher_white

    open val instrumentationTitle: String?
        get() = title
    open val description: String?
        get() = body

    /**
     * A null list means no action buttons; the companion `getActionDeepLinkRunnable` likewise
     * returns null for every index unless overridden.
     */
    open fun getActions(): List<Action>? {
        return null
    }

    open fun getActionDeepLinkRunnable(activity: FragmentActivity, actionIndex:Int):AbsDeepLinkRunnable? {
        return null
    }

    /**
     * Hook for subclasses to adjust the notification builder; the default leaves it untouched.
     */
    open fun appendNotificationProperty(builder: NotificationCompat.Builder){}

    /**
     * The annotation sits on the backing field, so Jackson binds the JSON key straight to the
     * field; unknown keys are skipped by the class-level `ignoreUnknown`.
     */
    @field:JsonProperty("notifyType")
    var notifyType: String? = null

    @field:JsonProperty("ecid")
    var ecid: String? = null

    @field:JsonProperty("csn1")
    var csn1: String? = null

    @field:JsonProperty("csn2")
    var csn2: String? = null

    @field:JsonProperty("actc")
    var actc: String? = null
    @field:JsonProperty("oid")
    var oid: String? = null

    @field:JsonProperty("bigPicture")
    var bigPicture: String? = null

    @field:JsonProperty("universal_link")
    var universalLink: String? = null

    @field:JsonProperty("topicId")
    var topicId: String? = null

    @field:JsonProperty("title")
    var title: String? = null

    @field:JsonProperty("body")
    var body: String? = null

    @field:JsonProperty("viewAs")
    var viewAs: String? = null

    @field:JsonProperty("meta")
    var meta: Meta? = null

    /**
     * Reads must follow exactly the order `writeToParcel` uses, or every later field gets the
     * wrong value. Null strings written with `writeString` come back as null. `meta` is read with
     * `Meta`'s class loader.
     */
    protected constructor(parcel: Parcel) : this() {
        notifyType = parcel.readString()
        ecid = parcel.readString()
        csn1 = parcel.readString()
        csn2 = parcel.readString()
        actc = parcel.readString()
        oid = parcel.readString()
        bigPicture = parcel.readString()
        universalLink = parcel.readString()
        topicId = parcel.readString()
        title = parcel.readString()
        body = parcel.readString()
        viewAs = parcel.readString()
        meta = parcel.readParcelable(Meta::class.java.classLoader)
    }

    /**
     * `dest` is nullable; when it is null, nothing is written at all.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(notifyType)
        dest?.writeString(ecid)
        dest?.writeString(csn1)
        dest?.writeString(csn2)
        dest?.writeString(actc)
        dest?.writeString(oid)
        dest?.writeString(bigPicture)
        dest?.writeString(universalLink)
        dest?.writeString(topicId)
        dest?.writeString(title)
        dest?.writeString(body)
        dest?.writeString(viewAs)
        dest?.writeParcelable(meta, flags)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Keep
    @Parcelize
    class Meta: ECDataModel(), Parcelable {
        @field:JsonProperty("mType")
        var mType: String? = null

        @field:JsonProperty("nid")
        var nid: String? = null

        @field:JsonProperty("logString")
        var logString: String? = null

        @field:JsonProperty("topic")
        var topic: String? = null

        @field:JsonProperty("mProducer")
        var mProducer:String? = null

        @field:JsonProperty("pTime")
        var pTime:String? = null

        @field:JsonProperty("rid")
        var rid:String? = null

        @field:JsonProperty("association")
        var association:Association? = null

        companion object : Parceler<Meta> {
            override fun create(parcel: Parcel): Meta {
                val meta = Meta()
                meta.nid = parcel.readString()
                meta.rid = parcel.readString()
                meta.pTime = parcel.readString()
                meta.mType = parcel.readString()
                meta.mProducer = parcel.readString()
                meta.logString = parcel.readString()
                meta.topic = parcel.readString()
                meta.association = parcel.readParcelable(Association::class.java.classLoader)
                return meta
            }

            override fun Meta.write(parcel: Parcel, flags: Int) {
                parcel.writeString(nid)
                parcel.writeString(rid)
                parcel.writeString(pTime)
                parcel.writeString(mType)
                parcel.writeString(mProducer)
                parcel.writeString(logString)
                parcel.writeString(topic)
                parcel.writeParcelable(association, flags)
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Keep
    @Parcelize
    class Association: ECDataModel(), Parcelable {
        @field:JsonProperty("type")
        var type:String? = null

        @field:JsonProperty("value")
        var value:String? = null

        companion object : Parceler<Association> {
            override fun create(parcel: Parcel): Association {
                val association = Association()
                association.type = parcel.readString()
                association.value = parcel.readString()
                return association
            }

            override fun Association.write(parcel: Parcel, flags: Int) {
                parcel.writeString(type)
                parcel.writeString(value)
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Keep
    @Parcelize
    class Action: ECDataModel(), Parcelable {
        @field:JsonProperty("title")
        var title:String? = null

        @field:JsonProperty("icon")
        var icon:Int = 0

        companion object : Parceler<Action> {
            override fun create(parcel: Parcel): Action {
                val action = Action()
                action.title = parcel.readString()
                action.icon = parcel.readInt()
                return action
            }

            override fun Action.write(parcel: Parcel, flags: Int) {
                parcel.writeString(title)
                parcel.writeInt(icon)
            }
        }
    }

    // viewAs "0" marks the buyer side, anything else the seller side
    val viewType: ECConstants.OrderViewType
        get() {
            // For example, `viewAs` null or "1" compares unequal to "0" and yields `SELLER`; only
            // the exact string "0" gives `BUYER`.
            return if (0.toString() == viewAs) {
                ECConstants.OrderViewType.BUYER
            } else {
                ECConstants.OrderViewType.SELLER
            }
        }

    /**
     * Lazy, so the lookup runs at most once per instance, on first read of `notificationType`.
     */
    private val promoNotificationType: NotificationType by lazy {
        getNotificationByPromoType(null)
    }

    companion object {
        @JvmStatic
        fun <T: NotificationModel>of(jsonObject: JSONObject, tClass: Class<T>):T?{
            val dataObject = jsonObject.optJSONObject("data")
            val metaObject = jsonObject.optJSONObject("meta")

            if (dataObject == null) return null

            val model = StringUtils.fromJson(dataObject.toString(), tClass)
            model?.let {
                if (metaObject != null) {
                    // A top-level "meta" replaces any `meta` parsed from inside "data"; when it is
                    // absent, the meta from "data" is kept.
                    it.meta = StringUtils.fromJson(metaObject.toString(), Meta::class.java)
                }
            }
            return model
        }
    }
}
