/*
 * Wraps a push-notification SDK for the app. initManual checks Google Play Services, fetches the
 * Firebase instance ID on an IO coroutine, and builds an injection module from its token and an
 * endpoint chosen by build type. It then registers that module and only afterwards hands it to the
 * caller's block. The other functions take such a module and build subscribe, unsubscribe,
 * association and query requests, with or without the account's access token, forwarding each SDK
 * result to an optional callback. fcmToken and manualModule are shared mutable state written by
 * initManual, and the code's own note requires register to succeed before the subscription and
 * association calls are used.
 */
package com.yahoo.mobile.client.android.ecshopping.notification

import android.content.Context
import android.net.Uri
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.quatador.mobile.shadowfax.Association
import com.quatador.mobile.shadowfax.AssociateRequest
import com.quatador.mobile.shadowfax.GetSubscriptionRequest
import com.quatador.mobile.shadowfax.IRequestCallback
import com.quatador.mobile.shadowfax.NotificationModuleSettings
import com.quatador.mobile.shadowfax.RegisterRequest
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics
import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import com.quatador.mobile.shadowfax.Subscription
import com.quatador.mobile.shadowfax.SubscribeRequest
import com.quatador.mobile.shadowfax.UserInformationAlreadySetException
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCM
import com.quatador.mobile.shadowfax.fcm.ShadowfaxFCMNotificationInjectionModule
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A singleton object, so fcmToken and manualModule are shared by every caller in the process.
 */
object ShadowfaxManager {
    const val TAG = "shadowfax"
    const val NAMESPACE = "yahoo"

    const val MODULE_ENDPOINT_PROD = "https://api.push.example"
    const val MODULE_ENDPOINT_DEV = "https://dev-api.push.example"
    const val MODULE_ENDPOINT_DEV_INT = "https://dev-int-api.push.example"

    /**
     * Written from the Firebase result in initManual. It stays null until that succeeds, and can
     * stay null if the result carries no token.
     */
    var fcmToken: String? = null
    /**
     * Overwritten on each successful Firebase fetch in initManual, before registration is
     * attempted. It keeps its previous value when the fetch fails.
     */
    var manualModule: ShadowfaxFCMNotificationInjectionModule? = null


    private fun initManualNotificationModule(
        context: Context,
        fcmToken: String?
    ) {
        // Debug builds use the dev-int endpoint and every other build uses prod. The chosen string
        // is parsed into a Uri for NotificationModuleSettings.
        val moduleEndpoint = when (ECShoppingApplication.isDebug()) {
            true -> MODULE_ENDPOINT_DEV_INT
            else -> MODULE_ENDPOINT_PROD
        }

        // Manual Injection Module uses the same backend, but gives you full control of the sdk
        manualModule = ShadowfaxFCM.getInstance(context).createNotificationInjectionModule(
                fcmToken,
                NotificationModuleSettings(Uri.parse(moduleEndpoint)))
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available. Any other status, such as missing or
     * outdated services, returns false.
     */
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        return when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
            ConnectionResult.SUCCESS -> true
            else -> false
        }
    }

    @JvmStatic
    fun initManual(context: Context, block: (ShadowfaxFCMNotificationInjectionModule) -> Unit) {
        // Without Play Services the function logs and returns at once, so block is never called
        // and no coroutine is started.
        if(!isGooglePlayServicesAvailable(context)) {
            Log.w(TAG, "This app requires Firebase Messaging Services (FCM) to Function, please install alternative version or run on FCM enabled devices")
            return
        }

        // The work runs on Dispatchers.IO in GlobalScope, so initManual returns before the token
        // is fetched. block is invoked later on a background thread, and callers must not expect
        // manualModule to be set right after this call.
        GlobalScope.launch(Dispatchers.IO) {
            val task = getFirebaseInstanceId()

            if (task.isSuccessful) {
                // A successful task may still yield a null result, in which case fcmToken becomes
                // null and that null is passed on to module creation.
                fcmToken = task.result?.token
                initManualNotificationModule(context,
                    fcmToken
                )

                // block runs only when register reports true. A registration error gives the
                // caller no signal beyond block never being called.
                manualModule?.let {
                    // register before using Subscription/Association APIs
                    if(register(it)) {
                        block(it)
                    }
                }
            } else {
                    // A failed fetch only logs the exception; fcmToken and manualModule are left
                    // unchanged and block is not called.
                    Log.w(TAG, "Firebase getInstanceId failed", task.exception)
            }

        }
    }

    /**
     * Suspends until the Firebase instance-ID task completes and returns the task itself, whether
     * it succeeded or failed, so the caller must check isSuccessful before reading the result.
     */
    internal suspend fun getFirebaseInstanceId() : Task<InstanceIdResult> {
        return suspendCoroutine { cont ->
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener {
                cont.resume(it)
            }
        }
    }

    /**
     * Turns the SDK's callback-based register into a suspend call: true on onSuccess, false on
     * onError, with the error code and message dropped. Before building the request, it logs the
     * notification permission status with an empty extras map.
     */
    suspend fun register(shadowfaxNotificationModule: ShadowfaxNotificationModule): Boolean {
        return suspendCoroutine { cont ->

            ShadowfaxAnalytics.logNotificationPermissionStatus(ECShoppingApplication.context, HashMap<String, Any>())

            // specifying to enable app notifications on register call
            val request = RegisterRequest.Builder()
                .enableAppNotification(true)
                .build()

            shadowfaxNotificationModule.register(request, object : IRequestCallback {
                override fun onError(requestErrorCode: Int, errorMsg: String?) {
                    // handle callback error if needed
                    cont.resume(false)
                }

                override fun onSuccess() {
                    // successfully registered
                    cont.resume(true)
                }
            })
        }
    }

    /**
     * create association to user with Shadowfax
     */
    fun associate(shadowfaxNotificationModule: ShadowfaxNotificationModule, account: IAccount, operation: String, callback: IRequestCallback?) {
        // checkNotNull throws IllegalStateException when account.token is null. That exception,
        // like UserInformationAlreadySetException, is caught and only printed, so callback is
        // never invoked in those cases.
        try {
            val builder = AssociateRequest.Builder()

            // tell server which type of association it is
            val request: AssociateRequest = builder.setAccessTokenForAuth(
                NAMESPACE,
                checkNotNull(account.token) { "account.token is null" },
                operation)
                .build()

            // The SDK result is forwarded to callback unchanged; with a null callback, success and
            // errors are both ignored.
            shadowfaxNotificationModule.associate(request, object :IRequestCallback {
                override fun onError(errCode: Int, msg: String?) {
                    callback?.onError(errCode, msg)
                }

                override fun onSuccess() {
                    // successfully associated notification with user
                    callback?.onSuccess()
                }
            })

        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun subscribe(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        callback: IRequestCallback?,
        vararg tags: String
    ) {
        // A null account.token or UserInformationAlreadySetException ends in the catch blocks
        // below, and callback is then not called.
        try {
            val sub = SubscribeRequest.Builder()
                .setAccessTokenForAuth(NAMESPACE, checkNotNull(account.token) { "account.token is null" })

            // Each tag is passed as both arguments of addSubscribeTag. For example, tags "a" and
            // "b" add the entries ("a","a") and ("b","b"). Calling with no tags builds a request
            // with no subscribe entries.
            tags.forEach { s ->
                sub.addSubscribeTag(s, s)
            }

            shadowfaxNotificationModule.manageSubscriptions(sub.build(),
                object : IRequestCallback {
                    override fun onError(errCode: Int, errorMsg: String?) {
                        callback?.onError(errCode, errorMsg)
                    }

                    override fun onSuccess() {
                        // successfully created/manipulated subscription
                        callback?.onSuccess()
                    }
                })
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun unsubscribe(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        callback: IRequestCallback?,
        vararg tags: String
    ) {
        // Same token check and exception handling as subscribe; only the tag-adding step differs.
        try {
            val sub = SubscribeRequest.Builder()
                .setAccessTokenForAuth(NAMESPACE, checkNotNull(account.token) { "account.token is null" })

            // addUnsubscribeTag takes the tag name alone, unlike the two-argument subscribe form.
            tags.forEach { s ->
                sub.addUnsubscribeTag(s)
            }

            shadowfaxNotificationModule.manageSubscriptions(sub.build(),
                object : IRequestCallback {
                override fun onError(errCode: Int, errorMsg: String?) {
                    callback?.onError(errCode, errorMsg)
                }

                override fun onSuccess() {
                    // successfully deleted subscription
                    callback?.onSuccess()
                }
            })
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the request without setAccessTokenForAuth, so no account is needed. Nothing is caught
     * here, so any exception from the SDK calls reaches the caller.
     */
    fun subscribeWithoutAssociation(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback?,
        vararg tags: String
    ) {
        val sub = SubscribeRequest.Builder()

        tags.forEach { s ->
            sub.addSubscribeTag(s, s)
        }

        val subscribeRequest = sub.build()

        shadowfaxNotificationModule.manageSubscriptions(subscribeRequest,
            object : IRequestCallback {
                override fun onSuccess() {
                    // successfully created/manipulated subscription
                    callback?.onSuccess()
                }

                override fun onError(errCode: Int, errorMsg: String?) {
                    callback?.onError(errCode, errorMsg)
                }
            })
    }
    /**
     * Mirror of subscribeWithoutAssociation that adds unsubscribe tags instead. It also catches
     * nothing.
     */
    fun unsubscribeWithoutAssociation(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback?,
        vararg tags: String
    ) {
        val sub = SubscribeRequest.Builder()

        tags.forEach { s ->
            sub.addUnsubscribeTag(s)
        }

        shadowfaxNotificationModule.manageSubscriptions(sub.build(), object : IRequestCallback {
            override fun onError(errCode: Int, errorMsg: String?) {
                callback?.onError(errCode, errorMsg)
            }

            override fun onSuccess() {
                // successfully deleted subscription
                callback?.onSuccess()
            }
        })
    }

    /**
     * Queries subscriptions tied to the account by attaching its access token. A null token or
     * UserInformationAlreadySetException is caught and printed, and callback gets no result.
     */
    fun getSubscriptions(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        account: IAccount,
        callback: IRequestCallback.IGetSubscriptionCallback?
    ) {
        try {
            // Necessary to Query a endpoints subscriptions on device
            val sub = GetSubscriptionRequest.Builder()
                .setAssociationWithAccessToken(NAMESPACE, checkNotNull(account.token) { "account.token is null" })
                .build()

            shadowfaxNotificationModule.getSubscriptions(sub, object : IRequestCallback.IGetSubscriptionCallback {
                override fun onError(errCode: Int, errorMsg: String?) {
                    callback?.onError(errCode, errorMsg)
                }

                override fun onSuccess(subscription: List<Subscription>) {
                    // successfully got subscriptions
                    callback?.onSuccess(subscription)
                    // Each subscription is logged at debug level only after the caller's callback
                    // has returned, one line per entry. An empty list logs nothing.
                    for (sub in subscription) {
                        Log.d(TAG, sub.toString())
                    }
                }
            })
        } catch (e: UserInformationAlreadySetException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Declares UserInformationAlreadySetException so Java callers must handle it; this function
     * does not catch it itself.
     */
    @Throws(UserInformationAlreadySetException::class)
    fun getSubscriptionsWithoutAssociation(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback.IGetSubscriptionCallback?
    ) {
        // withoutAssociation builds the query without an access token, so it needs no account.
        val sub = GetSubscriptionRequest.Builder().withoutAssociation()
            .build()
        shadowfaxNotificationModule.getSubscriptions(sub, object : IRequestCallback.IGetSubscriptionCallback {
            override fun onError(errCode: Int, errorMsg: String?) {
                callback?.onError(errCode, errorMsg)
            }

            override fun onSuccess(subscription: List<Subscription>) {
                // successfully got subscriptions
                callback?.onSuccess(subscription)
                for (sub in subscription) {
                    Log.d(TAG, sub.toString())
                }
            }
        })
    }

    /**
     * No request is built and no account is passed; the module is asked directly for its
     * associations.
     */
    fun getAssociations(
        shadowfaxNotificationModule: ShadowfaxNotificationModule,
        callback: IRequestCallback.GetAssociationCallback?
    ) {
        shadowfaxNotificationModule.getAssociations(object : IRequestCallback.GetAssociationCallback {
            override fun onError(errCode: Int, errorMsg: String?) {
                callback?.onError(errCode, errorMsg)
            }

            override fun onSuccess(associations: MutableList<Association>) {
                // successfully got associations
                callback?.onSuccess(associations)
                // Associations are logged at debug level after callback has been given the list,
                // one line per entry.
                for (assoc in associations) {
                    Log.d(TAG, assoc.toString())
                }
            }
        })
    }
}
