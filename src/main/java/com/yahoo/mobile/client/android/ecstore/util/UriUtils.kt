/*
 * Turns link strings into in-app navigation and classifies URIs for the store app. Each entry
 * point first checks that the activity is still alive, then parses the URL against a set of
 * patterns from DeepLinkRegistry and passes the resulting args to DeepLinkExecutor;
 * DeepLinkTracker logs links that cannot be handled. createDeepLinkRunnable does the parsing up
 * front and returns the navigation as deferred work, which pushFragmentByUri runs at once and
 * askLogInBeforeGo reaches again after a successful sign-in. The Uri extension functions match the
 * scheme, host and path against fixed hosts and lists, and parseSort maps query parameters to sort
 * menu ids.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.content.Intent
import android.net.Uri
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkActionType
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkExecutor
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkParser
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkRegistry
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.UrlRedirectPattern
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerName
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object UriUtils {

    @JvmStatic
    fun postDelayedPushChildFragment(activity: FragmentActivity?, fragment: Fragment?, delayMillis: Long) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed && fragment != null) {
            // launchWhenStarted waits until the activity is at least STARTED, so the push can run
            // well after this call; the liveness check is therefore repeated after the wait and
            // the delay, because the activity may finish in between.
            activity.lifecycleScope.launchWhenStarted {
                if (delayMillis > 0) {
                    delay(delayMillis)
                }

                if (!activity.isFinishing && !activity.isDestroyed) {
                    findNavigationController(activity)?.pushChildFragment(fragment, R.anim.sto_enter, R.anim.sto_exit)
                }
            }
        }
    }

    /**
     * Only store-template patterns are tried. The result is true only when a pattern matches and
     * the executor returns without throwing. A null parse result or any Throwable from parsing or
     * execution is logged as "linkStoreTemplate" with prompted false, and the method returns
     * false.
     */
    @JvmStatic
    fun pushFragmentByStoreTemplate(url: String?, activity: FragmentActivity?): Boolean {
        if (url == null || activity == null || activity.isFinishing || activity.isDestroyed) {
            return false
        }

        val tracker = DeepLinkTracker()
        try {
            DeepLinkParser(DeepLinkRegistry.patternsForStoreTemplate).parse(url)?.run {
                setLinkUrl(url)
                DeepLinkExecutor(activity, tracker).execute(this)
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        tracker.logSplunk(DeepLinkArgs().setLinkUrl(url), "linkStoreTemplate", false)

        return false
    }

    /**
     * True means a Runnable was built and run synchronously on this thread. For an external link
     * that does not reach the executor inside that Runnable, the result is still true.
     */
    @JvmStatic
    fun pushFragmentByUri(
        url: String?,
        activity: FragmentActivity?,
        isFromInternalLink: Boolean = false,
        intent: Intent? = null
    ): Boolean {
        val runnable = createDeepLinkRunnable(url, activity, isFromInternalLink, intent)
        if (runnable != null) {
            runnable.run()
            return true
        }
        return false
    }

    fun askLogInBeforeGo(url: String?, isFromInternalLink: Boolean, activity: FragmentActivity?) {
        if (activity == null) {
            return
        }

        // The sign-in screen is shown only once the activity is started, and only if it has not
        // finished or been destroyed by then.
        activity.lifecycleScope.launchWhenStarted {
            if (!activity.isFinishing && !activity.isDestroyed) {
                ECAccountUtils.displaySignInActivity(activity, object : ECAccountUtils.OnAccountSignInResponse {
                    override fun onSignInSuccess() {
                        // Retries after 1000 ms, in the activity's scope (this block's own scope has
                        // ended by the time sign-in returns). The source intent is not passed on.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            delay(1000)
                            pushFragmentByUri(url, activity, isFromInternalLink)
                        }
                    }

                    override fun onSignInFailure(errorCode: Int) {
                        // do nothing
                    }
                })
            }
        }
    }

    /**
     * Returns null for a missing or dead activity, an opaque URI, a URL that no registered pattern
     * matches, or any Throwable raised while parsing. Nothing navigates until the caller runs the
     * returned Runnable.
     */
    fun createDeepLinkRunnable(
        url: String?,
        activity: FragmentActivity?,
        isFromInternalLink: Boolean = false,
        intent: Intent? = null
    ): Runnable? {
        if (url == null || activity == null || activity.isDestroyed || activity.isFinishing) {
            return null
        }

        var uri = Uri.parse(url)
        val tracker = DeepLinkTracker()

        // An opaque URI such as "mailto:x" has no path to match against, so it is logged as
        // "linkHomePage" and dropped.
        if (!uri.isHierarchical) {
            tracker.logSplunk(
                DeepLinkArgs().also { args ->
                    args.setLinkUrl(url)
                    args.setIsFromInternalLink(isFromInternalLink)
                    args.setSourceIntent(intent)
                },
                linkType = "linkHomePage",
                prompted = false
            )
            return null
        }

        // The co-server name is read from the outer URI before any redirect is unwrapped.
        val coServer = CoServerName.of(uri)
        val pattern = UrlRedirectPattern()
        // For a redirect-style link, the target URL inside its arguments becomes the link that is
        // parsed and executed; any other link is used as given.
        val urlRealPath =
            if (pattern.isMatched(uri)) {
                pattern.parseArgs(uri).requireLinkUrl()
            } else {
                url
            }

        try {
            DeepLinkParser(DeepLinkRegistry.allPatterns).parse(urlRealPath)?.let { deepLinkArgs ->

                val deepLinkType = deepLinkArgs.requireActionType()
                // The args are filled in when the Runnable runs rather than when it is built, so
                // running it twice applies the same values to the same args object again.
                val deepLinkRunnable = Runnable {
                    deepLinkArgs
                        .apply {
                            setLinkUrl(urlRealPath)
                            setCoServerName(coServer)
                            setIsFromInternalLink(isFromInternalLink)
                            setSourceIntent(intent)
                        }
                        .also { DeepLinkExecutor(activity, tracker).execute(it) }
                }

                // Internal links bypass the switch-property handler and execute directly.
                return if (isFromInternalLink) {
                    deepLinkRunnable
                } else {
                    Runnable {
                        // Let the switch-property handler take the link first
                        val switchPropertyHandled = StoEnvironment.config.switchPropertyDeepLinkHandler
                            .handleSwitchPropertyDeepLink(activity, url) {
                                if (deepLinkType == DeepLinkActionType.NoMatch) {
                                    return@handleSwitchPropertyDeepLink false
                                } else {
                                    deepLinkRunnable.run()
                                    true
                                }
                            }
                        // The comparison with true makes both false and null count as not handled.
                        if (switchPropertyHandled == true) {
                            return@Runnable
                        }

                        // After a result that is not true, only a NoMatch link is executed here; a
                        // matched type does not run again at this point.
                        if (deepLinkType == DeepLinkActionType.NoMatch) {
                            deepLinkRunnable?.run()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return null
    }
}

fun Uri.isAppScheme(): Boolean {
    // The scheme is compared case-insensitively, so "YECSTORE:" also matches.
    return "yecstore".equals(this.scheme, ignoreCase = true)
}

fun Uri.isHost(host: String, ignoreCase: Boolean = true): Boolean {
    // Authority includes any user info and port, so a URI that has an explicit port does not equal
    // a bare host name.
    return host.equals(this.authority, ignoreCase)
}

/**
 * Partner domains are not part of this check; isPartnerDomain handles them separately.
 */
fun Uri.isStoreDomain(): Boolean {
    return isAppScheme() ||
            isDesktopDomain() ||
            isMobileDomain() ||
            isCampaignDomain() ||
            isHelpDomain() ||
            isEcouponDomain() ||
            isSearchDomain() ||
            isCartDomain()
}

fun Uri.isPathStartsWith(prefix: String): Boolean {
    // A null path is treated as empty, so an empty prefix matches even a URI that has no path.
    return (this.path ?: "").startsWith(prefix)
}

fun Uri.isPathContains(text: String, ignoreCase: Boolean = false): Boolean {
    return (this.path ?: "").contains(text, ignoreCase)
}

fun Uri.isPathEndsWith(postfix: String): Boolean {
    return (this.path ?: "").endsWith(postfix)
}

fun Uri.isHostContains(text: String): Boolean {
    // Unlike isHost, this comparison is case-sensitive.
    return (this.host ?: "").contains(text, ignoreCase = false)
}

fun Uri.isHttpsScheme(): Boolean {
    return "https".equals(this.scheme, ignoreCase = true)
}

fun Uri.isDesktopDomain(): Boolean {
    return matchAnyDomain(ECConstants.DOMAIN_STORE_PC_SITE_LIST)
}

fun Uri.isMobileDomain(): Boolean {
    // The extra preproduction hosts are accepted only in debug builds.
    val isDebugMobileDomain = if (ECSuperEnvironment.buildType.isDebug) {
        // PP env
        (isHost("tw-tp2.pp.mall.yahoo.com") || isHost("tw-tcv-sc.pp.mall.yahoo.com") || isHost("tw-tp2-user.pp.mall.yahoo.com"))
    } else {
        false
    }
    return isHost("m.tw.mall.yahoo.com") || isDebugMobileDomain
}

fun Uri.isCampaignDomain(): Boolean {
    // Debug builds also accept the PP campaign host
    val debugCampaignDomainMatch = if (ECSuperEnvironment.buildType.isDebug)
        isHost("tw-tp2-user.pp.mall.yahoo.com") else false
    return isHost("tw.user.mall.yahoo.com") ||
            debugCampaignDomainMatch
}

fun Uri.isHelpDomain(): Boolean {
    return isHost("tw.help.yahoo.com")
}

fun Uri.isEcouponDomain(): Boolean {
    return isHost("tw.rcv.mall.yahoo.com")
}

fun Uri.isSearchDomain(): Boolean {
    return isHost("tw.search.mall.yahoo.com")
}

fun Uri.isCartDomain(): Boolean {
    return matchAnyDomain(ECConstants.DOMAIN_STORE_CART_LIST)
}

fun Uri.isPartnerDomain(): Boolean {
    val allowList = DeepLinkRegistry.getPartnerAllowList()
    // Only https links qualify. Each non-empty allow-list entry is treated as a prefix of the text
    // after the first "://", which is the host followed by the path, so entries can include a
    // leading path.
    return if (isHttpsScheme()) {
        val uri = this.toString()
        val pathUrl = uri.substringAfter("://")
        allowList.any {
            it.isNotEmpty() && pathUrl.startsWith(it)
        }
    } else {
        false
    }
}

fun Uri.matchAnyDomain(domains: List<String>): Boolean {
    // A URI without a host never matches. The host is lowercased with the default locale and then
    // compared exactly, so the list entries must already be lowercase to match.
    val host = this.host ?: return false
    return domains.contains(host.lowercase(Locale.getDefault()))
}

@IdRes
fun Uri.parseSort(): Int {
    val s = this.getQueryParameter("s")
    val o = this.getQueryParameter("o")

    // Both parameters must match together. For example, s=price with o=asc gives price ascending,
    // while s=price alone, or any unknown pair, falls through to the popularity id.
    return when {
        s == "created" && o == "desc" -> R.id.ymnc_filter_sort_publish_desc
        s == "price" && o == "asc" -> R.id.ymnc_filter_sort_price_asc
        s == "price" && o == "desc" -> R.id.ymnc_filter_sort_price_desc
        // salerank with desc maps to the same id as the default branch.
        s == "salerank" && o == "desc" -> R.id.ymnc_filter_sort_popularity_sc
        else -> R.id.ymnc_filter_sort_popularity_sc // default value
    }
}
