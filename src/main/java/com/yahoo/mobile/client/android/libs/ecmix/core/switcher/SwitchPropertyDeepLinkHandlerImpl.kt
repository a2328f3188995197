/*
 * Decides whether a URL belongs to a different shopping property than the current one and, if so,
 * opens that property's screen with the URL as its data. Two matchers are built on first use, one
 * for Auction and one for Store, and each supplies its own host and scheme tests.
 * handleSwitchPropertyDeepLink first lets the caller's own handler try the URL, then falls back to
 * these matchers. shouldSwitchToOtherProperty runs the same matcher checks but starts nothing.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import com.yahoo.mobile.client.android.ecstore.util.isAppScheme
import com.yahoo.mobile.client.android.ecstore.util.isStoreDomain
import com.yahoo.mobile.client.android.libs.ecmix.core.fragments.createIntent
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertyMatcher
import com.yahoo.mobile.client.android.libs.ecmix.navigation.SwitchPropertyDeepLinkHandler

import java.util.Locale

/**
 * The default implementation of [SwitchPropertyDeepLinkHandler].
 *
 * @param currentProperty The current property.
 */
open class SwitchPropertyDeepLinkHandlerImpl(
    override val currentProperty: ECSuperProperty
) : SwitchPropertyDeepLinkHandler {

    /**
     * The Auction matcher lowercases the host with the default locale before looking it up in
     * DeepLinkUtils.HOST_WHITE_LIST, and it accepts the scheme yecauction in any letter case.
     */
    private val aucPropertyMatcher by lazy {
        object : PropertyMatcher(ECSuperProperty.Auction) {
            override fun isAppDomain(uri: Uri): Boolean =
                uri.host?.lowercase(Locale.getDefault()) in DeepLinkUtils.HOST_WHITE_LIST

            override fun isAppScheme(uri: Uri): Boolean =
                "yecauction".equals(uri.scheme, ignoreCase = true)
        }
    }

    private val stoPropertyMatcher by lazy {
        object : PropertyMatcher(ECSuperProperty.Store) {
            /**
             * The Store matcher hands both checks to the isStoreDomain and isAppScheme extensions.
             */
            override fun isAppDomain(uri: Uri): Boolean = uri.isStoreDomain()

            override fun isAppScheme(uri: Uri): Boolean = uri.isAppScheme()
        }
    }

    override fun handleSwitchPropertyDeepLink(
        activity: FragmentActivity,
        url: String?,
        handlePropertyDeepLink: (() -> Boolean)?
    ): Boolean {
        // Only an explicit true from the callback counts as handled. A null callback or a false
        // result falls through to the cross-property check.
        return if (handlePropertyDeepLink?.invoke() == true) {
            true
        } else {
            handleSwitchToOtherProperty(activity, url)
        }
    }

    /**
     * Handle the URL switch to other property, otherwise this method will return false.
     *
     * @param activity The current activity.
     * @param url The URL to check.
     * @return Returns true when it's handled.
     */
    protected open fun handleSwitchToOtherProperty(
        activity: FragmentActivity,
        url: String?
    ): Boolean {
        val uri = parseUri(url)
        if (uri != null) {
            // Auction is checked before Store, so a URI that satisfies both matchers opens
            // Auction. When neither matches, the method returns false straight out of the when and
            // starts nothing.
            val intent = when {
                aucPropertyMatcher.shouldSwitchToProperty(
                    currentProperty,
                    uri
                ) -> ECSuperProperty.Auction.createIntent(activity)

                stoPropertyMatcher.shouldSwitchToProperty(
                    currentProperty,
                    uri
                ) -> ECSuperProperty.Store.createIntent(activity).apply {
                    // These two extras are added only on the Store intent.
                    putExtra("is_from_internal_link", true)
                    putExtra("finish_activity_on_back_pressed", false)
                }

                else -> return false
            }
            // The parsed URI is sent as the intent data with ACTION_VIEW. True is returned only
            // after startActivity has been called.
            intent.run {
                action = Intent.ACTION_VIEW
                data = uri
                activity.startActivity(this)
            }
            return true
        }
        return false
    }

    /**
     * Any exception thrown by Uri.parse becomes null, and every caller here treats null as not
     * handled.
     */
    protected fun parseUri(url: String?): Uri? = try {
        Uri.parse(url)
    } catch (e: Exception) {
        null
    }

    /**
     * Uses the same matchers in the same order as handleSwitchToOtherProperty, but only reports
     * the result, with no activity started.
     */
    override fun shouldSwitchToOtherProperty(url: String): Boolean {
        val uri = parseUri(url)
        if (uri != null) {
            if (aucPropertyMatcher.shouldSwitchToProperty(
                    currentProperty,
                    uri
                ) || stoPropertyMatcher.shouldSwitchToProperty(currentProperty, uri)
            ) {
                return true
            }
        }
        return false
    }
}
