/*
 * Models a bidding push notification for a listing, read from JSON by Jackson and carried across
 * Parcels with three extra strings after the superclass state. Tapping it opens the product page
 * for listingId. notifyType picks a single action button: checkout for a won bid, or bid again for
 * an outbid or soon-ending bid. getActions and getActionDeepLinkRunnable must agree, because the
 * button at index 0 built by one is resolved by the other.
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
import com.yahoo.mobile.client.android.ecauction.fragments.ECCartListFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationGroup
import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BasicDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.runnable.BidPanelDeepLinkRunnable

/**
 * Null properties are omitted from JSON output and unknown input keys are ignored, so extra server
 * fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class NotificationBidding : NotificationModel, Parcelable {

    /*
        Properties
     */
    @JsonProperty("content")
    var content: String? = null

    /**
     * Used to open both the product page and the bid panel; when it is null or empty, tapping the
     * notification yields no runnable.
     */
    @JsonProperty("listingId")
    var listingId: String? = null

    /**
     * Only carried through the Parcel here; no method in this class reads it.
     */
    @JsonProperty("sellerScreenName")
    var sellerScreenName: String? = null


    /*
        Instance members
     */
    override val notifyId: Int
        get() = 7

    /**
     * Helper function to determine if the application is allowed to show a notification to user.
     *
     * @return True if notifications for [NotificationGroup.BIDDING] group are allowed, otherwise returns false
     */
    override val canNotifyUser: Boolean
        get() = ECNotificationManager.getInstance().isNotificationEnabled(NotificationGroup.BIDDING.value)

    /**
     * Description text of this Notification model
     */
    override val description: String?
        get() = content

    /**
     * Default constructor for Jackson databind mechanism
     */
    constructor() : super()

    /**
     * The tap path and the direct-push path both end here, so an absent listingId leaves both of
     * them with null.
     */
    override fun getDeepLinkRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        val listingId = listingId?.takeIf { it.isNotEmpty() } ?: return null
        val fragment = ProductItemContainerFragment.newInstance(listingId)
        return BasicDeepLinkRunnable(activity, fragment, false)
    }

    override fun getPushDirectlyRunnable(activity: FragmentActivity): AbsDeepLinkRunnable? {
        return getDeepLinkRunnable(activity)
    }

    /*
        Notification Buttons   ****************************
     */
    override fun getActions(): List<Action>? {
        // A null type, or any type other than the three constants, gives no buttons. Each matched
        // type gives exactly one, so 0 is the only valid action index.
        val type = notifyType ?: return null
        return when (type) {
            BUYER_BIDDING_WON_BID ->
                listOf(
                    Action().also {
                        it.title = resources.getString(R.string.auc_bid_notify_action_checkout)
                        it.icon = R.drawable.auc_icon_shoppingcart
                    }
                )
            BUYER_BIDDING_OUT_BID, BUYER_BIDDING_UPCOMING_BID ->
                listOf(
                    Action().also {
                        it.title = resources.getString(R.string.auc_bid_notify_action_bid)
                        it.icon = R.drawable.auc_icon_bid
                    }
                )
            else -> null
        }
    }

    override fun getActionDeepLinkRunnable(activity: FragmentActivity, actionIndex: Int): AbsDeepLinkRunnable? {
        val type = notifyType?.takeIf { it.isNotEmpty() } ?: return null
        // Only index 0 maps to a button, matching the one-item lists from getActions. For example,
        // type buyerBiddingOutBid with index 0 gives a BidPanelDeepLinkRunnable for listingId,
        // while index 1 gives null.
        if (actionIndex != 0) {
            return null
        }
        return when (type) {
            BUYER_BIDDING_WON_BID -> {
                // action index 0
                val cartFragment = ECCartListFragment.newInstance()
                BasicDeepLinkRunnable(activity, cartFragment, false)
            }
            BUYER_BIDDING_OUT_BID, BUYER_BIDDING_UPCOMING_BID -> BidPanelDeepLinkRunnable(activity, listingId, false)
            else -> null
        }
    }

    /*
        Parcelable     ********************************************
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Fields are written after the superclass state and in the same order the Parcel
        // constructor reads them. Changing either side alone would shift every later value.
        super.writeToParcel(dest, flags)
        dest?.writeString(content)
        dest?.writeString(listingId)
        dest?.writeString(sellerScreenName)
    }

    // This is required for Parcelable
    constructor(`in`: Parcel) : super(`in`) {
        content = `in`.readString()
        listingId = `in`.readString()
        sellerScreenName = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /*
        Statics    ***********************************
     */
    companion object CREATOR : Parcelable.Creator<NotificationBidding> {
        override fun createFromParcel(`in`: Parcel): NotificationBidding {
            return NotificationBidding(`in`)
        }

        override fun newArray(size: Int): Array<NotificationBidding?> {
            return arrayOfNulls(size)
        }

        /**
         * Values of notifyType that getActions and getActionDeepLinkRunnable match against.
         */
        private const val BUYER_BIDDING_WON_BID = "buyerBidWon"
        private const val BUYER_BIDDING_OUT_BID = "buyerBiddingOutBid"
        private const val BUYER_BIDDING_UPCOMING_BID = "buyerBidUpcomingEnded"
    }
}
