/*
 * Opens URLs in a Custom Tabs browser, chooses which installed browser package to use, and can
 * keep a warmed-up service session to launch through. bindCustomTabsService picks a package via
 * getPackageNameToUse and binds to it. On connection, the client and a session are stored in the
 * object's shared fields, and the session relays every browser event to whatever callback
 * setCustomTabsCallback last stored. openChromeCustomTab checks that some browser supports Custom
 * Tabs, then launches with the stored session, which is null when no binding has connected.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlin.jvm.JvmStatic

object ChromeCustomTabsUtils {

    /**
     * Set only in onCustomTabsServiceConnected and cleared on disconnect; bindCustomTabsService
     * and isCustomTabsExisted both treat a non-null value as proof that a provider exists.
     */
    private var mCustomTabsClient: CustomTabsClient? = null
    private var mCustomTabsSession: CustomTabsSession? = null
    /**
     * Read at each event rather than captured, so it may be set before or after binding; while it
     * is null, events are dropped and extraCallbackWithResult yields null.
     */
    private var mCustomTabsCallback: CustomTabsCallback? = null

    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val DEV_PACKAGE = "com.chrome.dev"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

    @JvmStatic
    fun bindCustomTabsService(context: Context) : Boolean {
        val packageName = getPackageNameToUse(context)

        if (TextUtils.isEmpty(packageName)) return false

        // Is already connected
        if (mCustomTabsClient != null) return true

        // Returns whether the bind request was accepted, not whether it has connected; the client
        // and session fields are filled in later by the connection callback.
        return CustomTabsClient.bindCustomTabsService(context, packageName, object : CustomTabsServiceConnection() {

            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                mCustomTabsClient = client
                mCustomTabsClient?.warmup(0L)

                // The session's callback forwards each event to mCustomTabsCallback, so a caller
                // can swap listeners without rebinding.
                mCustomTabsSession = mCustomTabsClient?.newSession(object : CustomTabsCallback() {

                    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                        mCustomTabsCallback?.onNavigationEvent(navigationEvent, extras)
                    }

                    override fun extraCallback(callbackName: String, args: Bundle?) {
                        mCustomTabsCallback?.extraCallback(callbackName, args)
                    }

                    override fun onMessageChannelReady(extras: Bundle?) {
                        mCustomTabsCallback?.onMessageChannelReady(extras)
                    }

                    override fun extraCallbackWithResult(callbackName: String, args: Bundle?): Bundle? {
                        return mCustomTabsCallback?.extraCallbackWithResult(callbackName, args)
                    }

                    override fun onPostMessage(message: String, extras: Bundle?) {
                        mCustomTabsCallback?.onPostMessage(message, extras)
                    }

                    override fun onRelationshipValidationResult(
                        relation: Int,
                        requestedOrigin: Uri,
                        result: Boolean,
                        extras: Bundle?
                    ) {
                        mCustomTabsCallback?.onRelationshipValidationResult(relation, requestedOrigin, result, extras)
                    }

                })
            }

            // Clearing both makes isCustomTabsExisted rescan packages and lets a later
            // bindCustomTabsService bind again; the stored callback is kept.
            override fun onServiceDisconnected(name: ComponentName) {
                mCustomTabsSession = null
                mCustomTabsClient = null
            }

        })
    }

    /**
     * Returns null when no browsable http handler also exposes the Custom Tabs connection service,
     * or when several do and none matches the preference rules below.
     */
    private fun getPackageNameToUse(context: Context) : String? {
        var packageName: String? = null

        // Uri.fromParts with an empty scheme-specific part builds a bare http: URI, so this lists
        // the activities that accept generic browsable http views.
        val customTabsActivityHandlers = context.packageManager.queryIntentActivities(
            Intent().setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null)),
            0
        )

        val packagesSupportingCustomTabs = mutableListOf<String>()

        customTabsActivityHandlers.forEach {

            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(it.activityInfo.packageName)

            // A browser counts only if its package also resolves a service for the Custom Tabs
            // connection action.
            if (context.packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(it.activityInfo.packageName)
            }
        }

        if (packagesSupportingCustomTabs.isNotEmpty()) {
            // If we only have one, then go with it
            if (packagesSupportingCustomTabs.size == 1) {
                packageName = packagesSupportingCustomTabs[0]
            } else {

                // Try pick up Default/Stable first if available
                if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
                    packageName = STABLE_PACKAGE
                }

                // Then Beta
                else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
                    packageName = BETA_PACKAGE
                }

                // Then Dev
                else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
                    packageName = DEV_PACKAGE
                }

                // Then Local
                else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
                    packageName = LOCAL_PACKAGE
                }

                // Then system default
                else {
                    // Falls back to the user's default http handler, which is used only if it
                    // supports Custom Tabs and no handler is a specialized one; otherwise
                    // packageName stays null.
                    val defaultHandler = context.packageManager.resolveActivity(Intent().setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.fromParts("http", "", null)), 0)

                    val defaultPackageName = defaultHandler?.activityInfo?.packageName

                    if (!TextUtils.isEmpty(defaultPackageName) && !hasSpecializedHandlerIntents(context, Intent().apply {
                            action = Intent.ACTION_VIEW
                            addCategory(Intent.CATEGORY_BROWSABLE)
                            data = Uri.fromParts("http", "", null)
                        })) {
                        if (packagesSupportingCustomTabs.contains(defaultPackageName)) {
                            packageName = defaultPackageName
                        }
                    }
                }
            }
        }

        return packageName
    }

    /**
     * True when any activity resolved for the intent has a filter declaring both data authorities
     * and data paths, as a handler for specific sites would; an empty result gives false.
     */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent) : Boolean {
        try {
            val handlers = context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)

            if (handlers.isEmpty()) {
                return false
            }

            handlers.forEach {
                it.filter?.run {
                    if (countDataAuthorities() != 0 && countDataPaths() != 0 && it.activityInfo != null) {
                        return true
                    }
                }
            }
        } catch (e: RuntimeException) {
            // Runtime failures from the package manager count as no specialized handler, which
            // lets the default-browser fallback proceed.
            return false
        }

        return false
    }

    @JvmStatic
    fun isCustomTabsExisted(context: Context) : Boolean {
        // Without a connection, this re-runs the full package query on every call.
        return if (mCustomTabsClient == null) {
            val packageName = getPackageNameToUse(context)
            !packageName.isNullOrEmpty()
        } else {
            true
        }
    }

    @JvmStatic
    fun openChromeCustomTab(context: Context, uriString: String?) {
        // Null or empty strings are ignored and nothing is launched.
        uriString ?: return
        if (uriString.isEmpty()) return
        openChromeCustomTab(context, Uri.parse(uriString))
    }

    @JvmStatic
    fun openChromeCustomTab(context: Context, uri: Uri?) {
        uri ?: return
        if (!isCustomTabsExisted(context)) return

        try {
            // mCustomTabsSession is null here if binding never connected; the intent then launches
            // without a session, so navigation events do not reach mCustomTabsCallback.
            CustomTabsIntent.Builder(mCustomTabsSession)
                .apply {
                    setStartAnimations(context, R.anim.shp_enter, R.anim.shp_noop)
                    setExitAnimations(context, R.anim.shp_noop, R.anim.shp_exit)
                }.build()
                .launchUrl(context, uri)
        } catch (e: Exception) {
            // Launch errors, such as having no activity to handle the intent, are logged as
            // handled and not rethrown.
            YCrashManager.logHandledException(e)
        }
    }

    @JvmStatic
    fun setCustomTabsCallback(callback: CustomTabsCallback) {
        // Replaces any earlier callback; the session relay picks it up on the next event.
        mCustomTabsCallback = callback
    }

}
