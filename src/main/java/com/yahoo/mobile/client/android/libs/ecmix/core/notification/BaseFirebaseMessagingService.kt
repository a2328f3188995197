package com.yahoo.mobile.client.android.libs.ecmix.core.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager
import com.yahoo.mobile.client.android.ecstore.notification.StoPushService
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.share.logging.Log

/**
 * BaseFirebaseMessagingService handles new FCM tokens and push
 * notifications. It decides to send the token/message to which service
 * (auction or store). For a store message when the host app is not
 * store, more details are below:
 * 1. if store app is installed, skip handling
 * 2. if payload parsed from FCM message has no property(auction/store), skip handling
 * 3. else try to send the message to store
 * An auction message is skipped when the host app is not auction and the
 * auction app is installed. Messages nobody handles go to Shadowfax.
 */
open class BaseFirebaseMessagingService(private val hostProperty: ECSuperProperty) : FirebaseMessagingService() {

    protected val auctionService: MessageManager = MessageManager
    protected val storeService: StoPushService = StoPushService()

    private fun isAuctionAppInstalled() = isPackageInstalled(PACKAGE_NAME_AUCTION)
            || isPackageInstalled("$PACKAGE_NAME_AUCTION.debug")

    private fun isStoreAppInstalled() = isPackageInstalled(PACKAGE_NAME_STORE)
            || isPackageInstalled("$PACKAGE_NAME_STORE.dogfood")
            || isPackageInstalled("$PACKAGE_NAME_STORE.debug")

    /**
     * getPackageInfo throws when the package is absent, and runCatching turns any failure into
     * false rather than letting it escape.
     */
    protected fun isPackageInstalled(packageName: String): Boolean {
        return kotlin.runCatching {
            packageManager.getPackageInfo(packageName, 0)
        }.isSuccess
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.v(TAG, "onMessageReceived")
        // The store parser gets first look at every message; auction is tried only when it yields
        // no payload or store declines a non-store payload.
        val pushPayload = storeService.createPushPayload(remoteMessage)
        if (pushPayload != null) {
            // A store-property message is dropped here: it reaches neither auction nor Shadowfax
            // while a standalone store app is installed.
            if (hostProperty != ECSuperProperty.Store && pushPayload.isStoreProperty() && isStoreAppInstalled()) {
                Log.v(TAG, "found store app, skip handling")
                return
            }
            // Outside a store host, a payload with no property is dropped here instead of falling
            // through to auction.
            if (hostProperty != ECSuperProperty.Store && pushPayload.property == null) {
                return
            }
            if (storeService.sendToUser(remoteMessage, pushPayload)) {
                return
            }
            // A store-property payload that store refused is logged and stops here; any other
            // refused payload falls through to auction.
            if (pushPayload.isStoreProperty()) {
                SplunkTracker.logNotificationParseFailed(remoteMessage.data.toString())
                return
            }
        }
        val notificationModel = auctionService.createNotificationModel(remoteMessage)
        if (notificationModel != null) {
            // Same rule as for store: outside an auction host, an installed auction app takes the
            // message and it is dropped here.
            if (hostProperty != ECSuperProperty.Auction && isAuctionAppInstalled()) {
                Log.v(TAG, "found auction app, skip handling")
                return
            }
            if (auctionService.sendToUser(remoteMessage, notificationModel)) {
                return
            }
        }
        // Reached only when neither service handled the message; routed by host.
        sendToShadowFax(remoteMessage)
    }

    /**
     * Both services always receive the token; the host's own service is called first.
     */
    override fun onNewToken(token: String) {
        Log.v(TAG, "onNewToken")
        when (hostProperty) {
            ECSuperProperty.Store -> {
                storeService.onNewToken(token)
                auctionService.onNewToken(token)
            }
            ECSuperProperty.Auction -> {
                auctionService.onNewToken(token)
                storeService.onNewToken(token)
            }
            ECSuperProperty.Shopping -> error("core module shouldn't include shopping")
        }
    }

    protected open fun sendToShadowFax(remoteMessage: RemoteMessage) {
        Log.v(TAG, "sendToShadowFax")
        when (hostProperty) {
            ECSuperProperty.Auction -> auctionService.sendToShadowFax(remoteMessage)
            ECSuperProperty.Store -> storeService.sendToShadowFax(remoteMessage)
            ECSuperProperty.Shopping -> error("core module shouldn't include shopping")
        }
    }

    companion object {
        private const val TAG = "BaseFirebaseMessagingService"
        private const val PACKAGE_NAME_AUCTION = "com.yahoo.mobile.client.android.ecauction"
        private const val PACKAGE_NAME_STORE = "com.yahoo.mobile.client.android.ecstore"
    }
}
