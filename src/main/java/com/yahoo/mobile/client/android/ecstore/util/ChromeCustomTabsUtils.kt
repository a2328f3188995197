/*
 * Chooses an installed browser that offers a Custom Tabs service, binds to it once, and opens URLs
 * in a Custom Tab with the app's enter and exit animations. The bound client and its session live
 * in object-wide fields: the service connection sets them and the disconnect handler clears them.
 * The session's callback forwards each event to whatever callback setCustomTabsCallback stored, so
 * a callback can be registered before or after binding. Opening a URL needs only a capable
 * package, not a finished binding; until the connection arrives, the intent is built with a null
 * session.
 */
package com.yahoo.mobile.client.android.ecstore.util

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
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlin.jvm.JvmStatic

object ChromeCustomTabsUtils {

    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"
    private const val DEV_PACKAGE = "com.chrome.dev"

    /**
     * A non-null client tells later calls that the service is already connected, so they skip both
     * rebinding and the package lookup.
     */
    private var mCustomTabsClient: CustomTabsClient? = null
    private var mCustomTabsSession: CustomTabsSession? = null
    
    /**
     * This is read on every forwarded event rather than captured at bind time, so replacing it
     * takes effect on the existing session.
     */
    internal var mCustomTabsCallback: CustomTabsCallback? = null

    /*
     * Binds to the custom tabs service and warms it up.
     */
    @JvmStatic
    fun bindCustomTabsService(context: Context): Boolean {
        val packageName = getPackageNameToUse(context)

        // With no browser offering Custom Tabs, binding is never attempted and false tells the
        // caller.
        if (packageName.isNullOrEmpty()) {
            return false
        }

        if (mCustomTabsClient != null) {
            return true
        }

        // The client is set only when the connection callback runs, so a second call made before
        // then also issues a bind request.
        return CustomTabsClient.bindCustomTabsService(context, packageName, object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                mCustomTabsClient = client
                // The browser process is warmed up with no flags as soon as the connection exists,
                // before any URL is opened.
                mCustomTabsClient?.warmup(0L)
                //initialized the session
                mCustomTabsSession = mCustomTabsClient?.newSession(object : CustomTabsCallback() {
                    override fun extraCallback(callbackName: String, args: Bundle?) {
                        mCustomTabsCallback?.extraCallback(callbackName, args)
                    }

                    override fun onMessageChannelReady(extras: Bundle?) {
                        mCustomTabsCallback?.onMessageChannelReady(extras)
                    }

                    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                        mCustomTabsCallback?.onNavigationEvent(navigationEvent, extras)
                    }

                    override fun onPostMessage(message: String, extras: Bundle?) {
                        mCustomTabsCallback?.onPostMessage(message, extras)
                    }
                }
                )
            }

            // Clearing both fields sends the next bind call through a fresh bind, and any tab
            // opened meanwhile gets a null session.
            override fun onServiceDisconnected(name: ComponentName) {
                mCustomTabsClient = null
                mCustomTabsSession = null
            }
        })
    }

    /**
     * Picks the browser in a fixed order: none when no VIEW handler also offers the Custom Tabs
     * service, and the only one when there is exactly one. With several candidates, stable, beta,
     * dev and local Chrome are preferred in that order. If none of those is present, the system
     * default handler is used only when it supports Custom Tabs and no app claims the URL with a
     * specific host and path. For example, with Chrome stable and Chrome beta both installed, the
     * stable package wins.
     */
    private fun getPackageNameToUse(context: Context): String? {
        val pm = context.packageManager
        // Get default VIEW intent handler.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.yahoo.com"))
        val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo?.packageName
        }
        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String>()
        // Each app that can show the https page is kept only if it also resolves a service for
        // ACTION_CUSTOM_TABS_CONNECTION.
        resolvedActivityList?.forEach { info ->
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }
        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            return null
        } else if (packagesSupportingCustomTabs.size == 1) {
            return packagesSupportingCustomTabs[0]
        } else if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
            return STABLE_PACKAGE
        } else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
            return BETA_PACKAGE
        } else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
            return DEV_PACKAGE
        } else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
            return LOCAL_PACKAGE
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
                && !hasSpecializedHandlerIntents(context, activityIntent)
                && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
            return defaultViewHandlerPackageName
        }
        return null
    }

    /**
     * GET_RESOLVED_FILTER makes each result carry its matched IntentFilter. A handler counts as
     * specialized when that filter lists at least one data authority and one data path and has
     * activity info. Any RuntimeException from the package manager is treated as no specialized
     * handler.
     */
    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        return try {
            val pm = context.packageManager
            val handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            if (handlers == null || handlers.size == 0) {
                return false
            }
            handlers.forEach { resolveInfo ->
                val filter = resolveInfo.filter
                if (filter != null) {
                    // This skips only the current handler, while the return true below leaves the
                    // whole method on the first handler that qualifies.
                    if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) return@forEach
                    if (resolveInfo.activityInfo == null) return@forEach
                    return true
                }
            }
            false
        } catch (e: RuntimeException) {
            false
        }
    }

    @JvmStatic
    fun isCustomTabsExisted(context: Context): Boolean {
        // A live connection answers true without querying the package manager again.
        if (mCustomTabsClient != null) {
            return true
        }
        val packageName = getPackageNameToUse(context)
        return !packageName.isNullOrEmpty()
    }

    @JvmStatic
    fun openChromeCustomTab(context: Context, uriString: String?) {
        if (uriString.isNullOrEmpty()) {
            return
        }
        openChromeCustomTab(context, Uri.parse(uriString))
    }

    @JvmStatic
    fun setCustomTabsCallback(callback: CustomTabsCallback) {
        mCustomTabsCallback = callback
    }

    @JvmStatic
    fun openChromeCustomTab(context: Context, uri: Uri?) {
        if (uri == null) {
            return
        }
        if (!isCustomTabsExisted(context)) {
            return
        }
        try {
            // The enter animation slides the tab in over a still app, and the exit animation
            // reverses it.
            val builder = CustomTabsIntent.Builder(mCustomTabsSession)
            builder.setStartAnimations(context, R.anim.sto_enter, R.anim.sto_noop)
            builder.setExitAnimations(context, R.anim.sto_noop, R.anim.sto_exit)
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            YCrashManager.logHandledException(e)
        }
    }
}
