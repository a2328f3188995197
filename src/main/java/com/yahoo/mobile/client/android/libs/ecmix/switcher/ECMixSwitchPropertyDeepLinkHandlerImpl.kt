/*
 * Checks deep links against the Shopping property before falling back to the inherited property
 * handling. A lazily built matcher uses shopping host and scheme tests. One method opens the
 * shopping screen with the link; the other only reports whether a switch would happen, using the
 * same checks.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils
import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.SwitchPropertyDeepLinkHandlerImpl
import com.yahoo.mobile.client.android.libs.ecmix.fragments.createIntent
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PropertyMatcher

class ECMixSwitchPropertyDeepLinkHandlerImpl(
    currentProperty: ECSuperProperty
) : SwitchPropertyDeepLinkHandlerImpl(currentProperty) {

    /**
     * The matcher is built on first use and then reused for every later link.
     */
    private val shpPropertyMatcher: PropertyMatcher by lazy {
        object : PropertyMatcher(ECSuperProperty.Shopping) {
            override fun isAppDomain(uri: Uri): Boolean {
                return DeepLinkUtils.isShoppingHost(uri)
            }

            override fun isAppScheme(uri: Uri): Boolean {
                return DeepLinkUtils.isShoppingScheme(uri)
            }
        }
    }

    override fun handleSwitchToOtherProperty(activity: FragmentActivity, url: String?): Boolean {
        // A null or unparseable url returns false at once, and the inherited handler is not
        // consulted.
        val uri = parseUri(url) ?: return false
        return if (shpPropertyMatcher.shouldSwitchToProperty(currentProperty, uri)) {
            val shoppingIntent =
                ECSuperProperty.Shopping.createIntent(activity).apply {
                    // Setting VIEW with the uri as data gives the shopping screen the original
                    // link to open.
                    action = Intent.ACTION_VIEW
                    data = uri
                }
            activity.startActivity(shoppingIntent)
            true
        } else {
            super.handleSwitchToOtherProperty(activity, url)
        }
    }

    override fun shouldSwitchToOtherProperty(url: String): Boolean {
        val uri = parseUri(url)
        // A null uri yields false. The inherited check runs only when the shopping matcher
        // declines.
        return uri != null && (shpPropertyMatcher.shouldSwitchToProperty(currentProperty, uri) || super.shouldSwitchToOtherProperty(url))
    }
}
