/*
 * Routes Firebase push events for the app named by hostProperty. Each incoming message is first
 * checked by a PushService instance. A shopping message is either left to an installed shopping
 * app or handed to that service, and anything not handled falls through to the base class handler.
 * New tokens go to all three services, with the host's own service first, while sendToShadowFax
 * reaches only the host's service.
 */
package com.yahoo.mobile.client.android.libs.ecmix.notification

import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.ecshopping.notification.PushService
import com.yahoo.mobile.client.android.libs.ecmix.core.notification.BaseFirebaseMessagingService
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.share.logging.Log

open class ECMixFirebaseMessagingService(private val hostProperty: ECSuperProperty) : BaseFirebaseMessagingService(hostProperty) {
    private val shoppingService = PushService()

    companion object {
        private const val TAG = "ECMixFirebaseMessagingService"

        private const val PACKAGE_NAME_SHOPPING = "com.yahoo.mobile.client.android.ecshopping"
    }

    /**
     * True if any of three package names is installed: the plain name, or the name with a .dogfood
     * or .debug suffix.
     */
    private fun isShoppingAppInstalled(): Boolean {
        return isPackageInstalled(PACKAGE_NAME_SHOPPING) ||
                isPackageInstalled("$PACKAGE_NAME_SHOPPING.dogfood") ||
                isPackageInstalled("$PACKAGE_NAME_SHOPPING.debug")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.v(TAG, "onMessageReceived")

        if (shoppingService.isShoppingNotification(remoteMessage)) {
            // When the host is not Shopping and a shopping app is installed, the method returns
            // without calling the base class, so the message is not handled here at all. Otherwise
            // sendToUser is tried, and only a true result stops the fallthrough to super.
            if (hostProperty != ECSuperProperty.Shopping && isShoppingAppInstalled()) {
                Log.v(TAG, "found shopping app, skip handling")
                return
            } else {
                if (shoppingService.sendToUser(remoteMessage)) {
                    return
                }
            }
        }

        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        Log.v(TAG, "onNewToken")

        // Every branch registers the token with all three services, storeService and
        // auctionService being inherited; only the order differs.
        when (hostProperty) {
            ECSuperProperty.Store -> {
                storeService.onNewToken(token)
                auctionService.onNewToken(token)
                shoppingService.onNewToken(token)
            }
            ECSuperProperty.Auction -> {
                auctionService.onNewToken(token)
                storeService.onNewToken(token)
                shoppingService.onNewToken(token)
            }
            ECSuperProperty.Shopping -> {
                shoppingService.onNewToken(token)
                auctionService.onNewToken(token)
                storeService.onNewToken(token)
            }
        }
    }

    override fun sendToShadowFax(remoteMessage: RemoteMessage) {
        Log.v(TAG, "sendToShadowFax")

        when (hostProperty) {
            ECSuperProperty.Store -> storeService.sendToShadowFax(remoteMessage)
            ECSuperProperty.Auction -> auctionService.sendToShadowFax(remoteMessage)
            ECSuperProperty.Shopping -> shoppingService.sendToShadowFax(remoteMessage)
        }
    }
}
