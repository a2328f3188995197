package com.yahoo.mobile.client.android.ecstore.util

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.chat.TDSTrackingDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSimpleBehaviorDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.tracking.TDSScreenName

/**
 * The store's setup of the chat SDK (TripleDots): the STORE property on the TW site, the hosts
 * from the debug settings (production on release builds), and the core listener that hands the
 * unread count on as a local broadcast and refreshes the cookies the service rejects.
 */
object StoTripleDotsUtils {

    private val coreListener = object : TDSCoreListener {
        override fun onTotalUnreadCountReceived(count: Int) {}

        override fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {
            LocalBroadcastManager.getInstance(ECSuperEnvironment.getContext()).sendBroadcast(
                Intent(ECConstants.ACTION_ON_TOTAL_UNREAD_COUNT_RECEIVED)
                    .putExtra(ECConstants.ARG_UNREAD_INFO, totalUnread)
            )
        }

        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {}

        override fun onConnectionError(throwable: Throwable) {
            if (throwable is TDSCookieInvalidRequestException) {
                ECAccountUtils.refreshCookies()
            }
        }
    }

    fun initSdk(context: Context) {
        setupSettings(context)
        val isRelease = ECSuperEnvironment.getBuildType().isRelease
        TDSEnvironment.Builder()
            .context(context)
            .country(TDSEnvironment.Country.TW)
            .property(TDSEnvironment.Property.STORE)
            .imageLoader(StoEnvironment.config.tdsImageLoader)
            .trackingDelegate(TDSTrackingDelegateImpl())
            .behaviorDelegate(TDSSimpleBehaviorDelegate())
            // the SDK tracks each chat screen under a space id (this version names none of the store's own)
            .spaceIdMap(
                mapOf(
                    TDSScreenName.CHANNEL_LIST to 964322906L,
                    TDSScreenName.CHANNEL_SINGLE to 964322907L,
                    TDSScreenName.CHANNEL_GROUP to 964322908L,
                    TDSScreenName.CHANNEL_BROADCAST_AUDIENCE to 964322910L,
                    TDSScreenName.CHANNEL_BROADCAST_HOST to 964322911L
                )
            )
            .userAgent(getCustomUserAgent())
            .apiEnvironment(
                if (isRelease) TDSEnvironment.ApiEnv.PROD
                else TDSEnvironment.ApiEnv.valueOf(PreferenceUtils.tripleDotsApi ?: TDSEnvironment.ApiEnv.PROD.toString())
            )
            .pixelFrameEnvironment(if (isRelease) TDSEnvironment.PixelFrameEnv.PRODUCTION else PreferenceUtils.pixelFrameApiEnv)
            .isMultipleProperties(ECSuperEnvironment.hasMemberProperty())
            .setup()
    }

    /**
     * The store's chat has neither scheduled messages nor search: both are turned off, as another
     * property may have turned them on.
     */
    fun setupSettings(context: Context = ContextRegistry.getApplicationContext()) {
        context.getSharedPreferences("tds_settings", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("enable_schedule_message", false)
            .putBoolean("enable_search", false)
            .apply()
    }

    fun registerCoreListener() {
        if (TDSEnvironment.getProperty()?.second == TDSEnvironment.Property.STORE) {
            TDSCoreServiceManager.getService().registerCoreListener(coreListener)
        }
    }

    /**
     * In the store's chat the user is the buyer, so any peer but the user is a seller.
     */
    fun isSellerUid(uid: String?): Boolean =
        !uid.isNullOrBlank() && !uid.equals(TDSEnvironment.getCurrentUserProfile()?.imUserId, ignoreCase = true)
}
