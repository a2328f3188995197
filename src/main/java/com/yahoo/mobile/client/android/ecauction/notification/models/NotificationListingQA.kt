/*
 * Models a listing question-and-answer notification that Jackson fills from JSON and Android
 * passes between components as a Parcel. The notifyType held by the base model picks the branch in
 * each override. itemqnaReply leads to the buyer QA page and a text made of store name and reply.
 * itemqnaNew leads to the seller QA page and a text made of buyer nickname and question. The
 * notification may show only while the LISTING_QA group is enabled in ECNotificationManager, and
 * the Parcel constructor must read fields in exactly the order writeToParcel writes them, after
 * the base model's own data.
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
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAItemDialogFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.ListingQADetailDeepLinkRunnable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
class NotificationListingQA : NotificationModel, Parcelable {

    @JsonProperty("listingId") var listingId: String? = null
    @JsonProperty("buyerEcid") var buyerEcid: String? = null
    @JsonProperty("buyerAvatar") var buyerAvatar: String? = null
    @JsonProperty("buyerNickname") var buyerNickname: String? = null
    @JsonProperty("sellerEcid") var sellerEcid: String? = null
    @JsonProperty("sellerAvatar") var sellerAvatar: String? = null
    @JsonProperty("sellerNickname") var sellerNickname: String? = null
    @JsonProperty("questionContent") var questionContent: String? = null
    @JsonProperty("replyContent") var replyContent: String? = null
    @JsonProperty("qnaId") var qnaId: String? = null
    @JsonProperty("storeName") var storeName: String? = null

    /**
     * Jackson uses this no-argument constructor and then sets each annotated property, so any
     * field missing from the JSON stays null.
     */
    constructor() : super()

    /**
     * Every notification of this class carries the same id, 1.
     */
    override val notifyId get() = 1

    override val canNotifyUser get() =
        ECNotificationManager.getInstance()
            .isNotificationEnabled(NotificationGroup.LISTING_QA.value)

    /**
     * Builds the deep-link action from notifyType; listingId and qnaId are passed through even
     * when null, and any other type yields no runnable.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? =
        when (notifyType) {
            NOTIFY_TYPE_ITEM_QNA_REPLY -> {
                // 收到回覆訊息，導向由賣家回答之QA頁面
                ListingQADetailDeepLinkRunnable(
                    activity,
                    listingId,
                    qnaId,
                    ECListingQAItemDialogFragment.QAPageType.BUYER_QA,
                    true
                )
            }
            NOTIFY_TYPE_ITEM_QNA_NEW -> {
                // 收到新問題，導向尚未回答問題頁面
                ListingQADetailDeepLinkRunnable(
                    activity,
                    listingId,
                    qnaId,
                    ECListingQAItemDialogFragment.QAPageType.SELLER_QA,
                    true
                )
            }
            else -> {
                null
            }
        }

    override val description: String? get() =
        when (notifyType) {
            NOTIFY_TYPE_ITEM_QNA_REPLY -> {
                // Null parts are dropped before joining: storeName "Shop" with replyContent "OK"
                // gives "Shop : OK", a null storeName gives just "OK", and both null give an empty
                // string.
                listOfNotNull(storeName, replyContent).joinToString(DESC_DELIMITER)
            }
            NOTIFY_TYPE_ITEM_QNA_NEW -> {
                listOfNotNull(buyerNickname, questionContent).joinToString(DESC_DELIMITER)
            }
            else -> {
                ""
            }
        }

    /**
     * Unlike getDeepLinkRunnable, this never returns null: only itemqnaNew selects the seller
     * page, and every other notifyType, including unknown ones, opens the buyer page.
     */
    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        val detailFragment =
            ECListingQAItemDialogFragment.newInstanceWithId(
                if (NOTIFY_TYPE_ITEM_QNA_NEW == notifyType) {
                    ECListingQAItemDialogFragment.QAPageType.SELLER_QA
                } else {
                    ECListingQAItemDialogFragment.QAPageType.BUYER_QA
                },
                listingId,
                qnaId,
                false
            )
        return BasicDeepLinkRunnable(activity, detailFragment, true)
    }

    override val smallIcon get() = R.drawable.auc_notification_itemqna

    /**
     * Writes the base model's data first, then the eleven string fields in a fixed order; a null
     * parcel makes every write a no-op.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel?.writeString(listingId)
        parcel?.writeString(buyerEcid)
        parcel?.writeString(buyerAvatar)
        parcel?.writeString(buyerNickname)
        parcel?.writeString(sellerEcid)
        parcel?.writeString(sellerAvatar)
        parcel?.writeString(sellerNickname)
        parcel?.writeString(questionContent)
        parcel?.writeString(replyContent)
        parcel?.writeString(qnaId)
        parcel?.writeString(storeName)
    }

    /**
     * Reads the strings back in the same order writeToParcel wrote them; adding, removing or
     * reordering a field on one side only shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : super(parcel) {
        listingId = parcel.readString()
        buyerEcid = parcel.readString()
        buyerAvatar = parcel.readString()
        buyerNickname = parcel.readString()
        sellerEcid = parcel.readString()
        sellerAvatar = parcel.readString()
        sellerNickname = parcel.readString()
        questionContent = parcel.readString()
        replyContent = parcel.readString()
        qnaId = parcel.readString()
        storeName = parcel.readString()
    }

    override fun describeContents() = 0

    /**
     * The companion doubles as the Parcelable CREATOR that Android looks up to rebuild instances,
     * and also holds the notifyType values and the description delimiter.
     */
    companion object CREATOR : Parcelable.Creator<NotificationListingQA> {
        private const val DESC_DELIMITER = " : "
        private const val NOTIFY_TYPE_ITEM_QNA_REPLY = "itemqnaReply"
        private const val NOTIFY_TYPE_ITEM_QNA_NEW = "itemqnaNew"
        override fun createFromParcel(parcel: Parcel) = NotificationListingQA(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NotificationListingQA>(size)
    }
}
