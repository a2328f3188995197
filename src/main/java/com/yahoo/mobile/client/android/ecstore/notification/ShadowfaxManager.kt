/*
 * Sets up a push-notification module on top of Firebase Cloud Messaging and wraps its association
 * and subscription requests. initManual checks Google Play services, fetches the Firebase instance
 * ID on a background coroutine, stores the token in fcmToken, builds the module into manualModule
 * and registers it before handing it to the caller's block. The other methods each build one
 * request for a caller-supplied ShadowfaxNotificationModule and pass it on with a callback
 * wrapper. The account-based ones authenticate with the account token under a fixed namespace.
 */
package com.yahoo.mobile.client.android.ecstore.notification

import android.content.Context
import android.net.Uri

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.shadowfax.AssociateRequest
import com.quatador.mobile.shadowfax.GetSubscriptionRequest
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.RegisterRequest
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.SubscribeRequest
import com.quatador.mobile.shadowfax.UserInformationAlreadySetException
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationInjectionModule
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A singleton object for initialization for the notification service
 */
object ShadowfaxManager {

    private const val MODULE_ENDPOINT_PROD = "https://api.push.valsatec.com"
    private const val MODULE_ENDPOINT_DEV_INT = "https://dev-int-api.push.valsatec.com"
    private const val MODULE_ENDPOINT_DEV = "https://dev-api.push.valsatec.com"

    /**
     * Namespace sent with the access token by associate, getSubscriptions, subscribe and
     * unsubscribe.
     */
    private const val NAMESPACE = "yahoo"

    /**
     * Log tag for Shadowfax related logs.
     */
    const val TAG = "shadowfax"

    /**
     * Set from inside initManual's coroutine, so it stays null until that work finishes;
     * StoPushService reads it with safe calls and does nothing meanwhile. Each successful
     * initManual run replaces it.
     */
    var manualModule: ShadowfaxFCMNotificationInjectionModule? = null

    var fcmToken: String? = null
        get() {
            // A stored token wins; with none stored, each read asks FirebaseInstanceId for its
            // current token.
            return field ?: FirebaseInstanceId.getInstance().token
        }

    @JvmStatic
    fun initManual(
        context: Context,
        block: (ShadowfaxFCMNotificationInjectionModule) -> Unit
    ) {
        // Without Play services the method only logs and returns, so manualModule keeps its
        // previous value and block is never called.
        if (!isGooglePlayServicesAvailable(context)) {
            Log.w(TAG, "This app requires Firebase Messaging Services (FCM) to Function, please install alternative version or run on FCM enabled devices")
            return
        }

        // Returns at once; the token lookup, module creation and registration run on an IO worker,
        // and block is invoked there, not on the caller's thread.
        GlobalScope.launch (Dispatchers.IO) {
            val localFirebaseId = getFirebaseInstanceId()
            // A null or failed task ends the coroutine before any state changes, so fcmToken and
            // manualModule keep their old values.
            if (localFirebaseId == null || !localFirebaseId.isSuccessful) {
                Log.w(TAG, "Firebase getInstanceId failed", localFirebaseId?.exception)
                return@launch
            }

            // A null result token leaves the field null, and later reads then fall back to
            // FirebaseInstanceId.
            fcmToken = localFirebaseId.result?.token

            initManualNotificationModule(context, fcmToken)
            manualModule?.let { module ->
                if (register(module)) {
                    block(module)
                }
            }
        }
    }

    private fun initManualNotificationModule(context: Context, token: String?) {

        // Debug builds use the dev-int endpoint; every other build type uses production.
        val endPoint = if(ECSuperEnvironment.getBuildType().isDebug())
            MODULE_ENDPOINT_DEV_INT
        else
            MODULE_ENDPOINT_PROD

        manualModule = ShadowfaxFCM.getInstance(context)
            .createNotificationInjectionModule(
                token, NotificationModuleSettings(Uri.parse(endPoint))
            )
    }

    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    fun associate(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        operation: String,
        callback: IRequestCallback?
    ) {
        // checkNotNull throws IllegalStateException when the account has no token; that and
        // UserInformationAlreadySetException are caught and only printed, so with a missing token
        // nothing reaches the module.
        try {
            shadowfaxNotificationModule.associate(
                AssociateRequest.Builder()
                    .setAccessTokenForAuth(
                        NAMESPACE,
                        checkNotNull(account.token) { "account.token is null" },
                        operation
                    ).build(),
                AssociateCallback(callback)
            )
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun getAssociations(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback.GetAssociationCallback?
    ) {
        shadowfaxNotificationModule.getAssociations(GetAssociationsCallback(callback))
    }

    suspend fun getFirebaseInstanceId(): Task<InstanceIdResult>? {
        // Suspends until FirebaseInstanceIdCallback resumes the continuation; if it never does,
        // the caller stays suspended.
        return suspendCoroutine  { cont ->
            val id = FirebaseInstanceIdCallback(cont)
            val firebaseInstanceId = FirebaseInstanceId.getInstance()
            firebaseInstanceId.instanceId
                .addOnCompleteListener(id)
        }
    }

    fun getSubscriptions(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        callback: IRequestCallback.IGetSubscriptionCallback?
    ) {
        // Same token check and exception handling as associate.
        try {

            shadowfaxNotificationModule.getSubscriptions(
                GetSubscriptionRequest.Builder()
                    .setAssociationWithAccessToken(
                        NAMESPACE,
                        checkNotNull(account.token) { "account.token is null" }
                    ).build(),
                GetSubscriptionsCallback(callback)
            )
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is caught here, so UserInformationAlreadySetException reaches the caller; the
     * annotation declares it for Java callers.
     */
    @Throws(UserInformationAlreadySetException::class)
    fun getSubscriptionsWithoutAssociation(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback.IGetSubscriptionCallback?
    ) {
        shadowfaxNotificationModule.getSubscriptions(
            GetSubscriptionRequest.Builder()
                .withoutAssociation().build(),
            GetSubscriptionsWithoutAssociationCallback(callback)
        )
    }

    /**
     * Suspends until RegisterCallback resumes with the Boolean that initManual uses to decide
     * whether to call its block.
     */
    suspend fun register(shadowfaxNotificationModule: ShadowfaxNotificationModule): Boolean {
        return suspendCoroutine { cont ->
            shadowfaxNotificationModule.register(
                RegisterRequest.Builder()
                    .enableAppNotification(true)
                    .build(), RegisterCallback(cont)
            )
        }
    }

    fun subscribe(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        callback: IRequestCallback?,
        tags: List<String>
    ) {
        try {
            val request = SubscribeRequest.Builder()
                .setAccessTokenForAuth(NAMESPACE, checkNotNull(account.token) { "account.token is null" })

            // Each tag is passed as both arguments of addSubscribeTag; an empty list still sends a
            // request with no tags.
            tags.forEach { tag ->
                request.addSubscribeTag(tag, tag)
            }
            shadowfaxNotificationModule.manageSubscriptions(
                request.build(),
                SubscribeCallback(callback)
            )
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun subscribeWithoutAssociation(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback?,
        tags: List<String>
    ) {
        val request = SubscribeRequest.Builder()
        tags.forEach { tag ->
            request.addSubscribeTag(tag, tag)
        }
        // The request carries no access token, and any exception from the module propagates.
        shadowfaxNotificationModule.manageSubscriptions(request.build(), SubscribeWithoutAssociationCallback(callback))
    }

    fun unsubscribe(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        callback: IRequestCallback?,
        tags: List<String>
    ) {
        // Mirrors subscribe but adds unsubscribe tags; a missing token is caught and printed.
        try {
            val request = SubscribeRequest.Builder()
                .setAccessTokenForAuth(NAMESPACE, checkNotNull(account.token) { "account.token is null" })

            tags.forEach { tag ->
                request.addUnsubscribeTag(tag)
            }
            shadowfaxNotificationModule.manageSubscriptions( request.build(),
                UnsubscribeCallback(callback)
            )
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun unsubscribeWithoutAssociation(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback?,
        tags: List<String>
    ) {
        val request = SubscribeRequest.Builder()
        tags.forEach { tag ->
            request.addUnsubscribeTag(tag)
        }
        shadowfaxNotificationModule.manageSubscriptions(
            request.build(),
            UnsubscribeWithoutAssociationCallback(callback)
        )
    }

}
