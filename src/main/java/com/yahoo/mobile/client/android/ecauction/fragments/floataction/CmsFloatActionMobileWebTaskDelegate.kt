/*
 * Turns a theme promo into a fragment by fetching its CMS web content and blocking the caller
 * until a result arrives. execute bridges into the suspend mapToFragment, which wraps a one-shot
 * Rx stream in a coroutine. A link that maps to an app fragment wins; otherwise a promotion web
 * page is built, and any failure yields null.
 */
package com.yahoo.mobile.client.android.ecauction.fragments.floataction

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.models.ECCmsWebContent
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CmsFloatActionMobileWebTaskDelegate(private val themePromo: ECThemePromo) : ThemePromoModuleTaskInterface<AucFragment> {
    @Throws(InterruptedException::class)
    override fun execute(): AucFragment? {
        // runBlocking holds the calling thread until mapToFragment resumes, so execute returns a
        // finished fragment or null rather than a pending result.
        return runBlocking(Dispatchers.Main) {
            return@runBlocking mapToFragment()
        }
    }

    private suspend fun mapToFragment(): AucFragment? {
        // Only the first module id is sent, together with the promo's data key. firstOrError ends
        // the stream with exactly one success or one error, so the continuation is resumed once.
        return suspendCoroutine { continuation ->
            ApiClient.getInstance().getCmsWebContent(themePromo.moduleId.get(0), themePromo.datakey)
                    .cast(ECCmsWebContent::class.java)
                    .toObservable()
                    .filter { webContent -> !webContent.f_link.isNullOrEmpty() }
                    .firstOrError()
                    .subscribe({ webContent ->
                        val deepLinkFragment = webContent.f_link?.let { deepLink ->
                            DeepLinkUtils.mappingUrlToFragment(deepLink) as? AucFragment
                        }
                        // A deep link that maps to an AucFragment is used first. Any other link
                        // becomes a promotion web page tagged with the discover-banner referral.
                        deepLinkFragment?.let(continuation::resume)
                                ?: ECPromotionWebPageFragment.newInstance(webContent.f_link, webContent.f_title, FlurryTracker.CampaignReferral.DISCOVER_BANNER)
                                        .let(continuation::resume)
                    }, { throwable ->
                        Log.e(TAG, "Failed to convert link to corresponding fragment. Reason: $throwable")
                        // An error, including content with no non-empty link, still resumes with
                        // null, so execute does not stay blocked.
                        continuation.resume(null)
                    })
        }
    }

    companion object {
        private const val TAG = "CmsFloatActionMobileWebTaskDelegate"
    }
}
