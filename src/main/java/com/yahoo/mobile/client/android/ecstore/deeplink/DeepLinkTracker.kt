package com.yahoo.mobile.client.android.ecstore.deeplink

import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker

/**
 * Records the deep links that the app opens: an app-launch event for links from outside the app,
 * and a web deep link event with the link, the page type and where the link came from.
 */
class DeepLinkTracker {

    fun log(args: DeepLinkArgs, screenName: YI13NTracker.ScreenName, linkType: String) {
        logFlurry(args, screenName)
        logSplunk(args, linkType, true)
    }

    /**
     * Only links from outside the app launch it, so links inside the app log nothing here.
     */
    fun logFlurry(args: DeepLinkArgs, screenName: YI13NTracker.ScreenName) {
        if (args.isFromExternalLink()) {
            FlurryTracker.logFlurryEvent(
                FlurryTracker.EVENTNAME_APP_LAUNCH_DEEPLINK,
                ECFlurryParams().setScreenName(screenName)
            )
        }
    }

    /**
     * [prompted] tells whether the app opened a page for the link.
     */
    fun logSplunk(args: DeepLinkArgs, linkType: String, prompted: Boolean) {
        val referrer = args.getReferrerUri()
        SplunkTracker.logWebDeepLink(
            args.requireLinkUrl(),
            linkType,
            prompted,
            args.hasSourceIntent(),
            args.getSourceType(),
            args.getAppLinkAppName(),
            referrer?.host,
            referrer?.scheme
        )
    }
}
