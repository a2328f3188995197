package com.yahoo.mobile.client.android.monocle

import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoader
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoadingStatusListener
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageSearchDelegate
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCLikeDelegate
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCLikeStatusListener
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCMetroExpressDelegate
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCMetroLocationCallback
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCMetroLocationGroupsCallback
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCTrackingDelegate
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId

import java.lang.ref.WeakReference

/** Creates a [Config] from this instance, throws [IllegalStateException] if any required properties are missing */
fun MonocleEnvironment.Params.createConfig(): MonocleEnvironment.Config {
    // Application mandatory configuration: throw
    val appProperty = this.appProperty ?: error("appProperty is missing")
    // Arguments are evaluated top to bottom, so when several required fields are missing, the
    // first one listed here names the error.
    return MonocleEnvironment.Config(
        // throw if Auction and metroExpressDelegate is missing
        metroExpressDelegate = metroExpressDelegate
            ?: if (appProperty == MNCAppProperty.Auction) error("metroExpressDelegate is missing") else null,
        // throw if SAS and imageSearchDelegate is missing
        imageSearchDelegate = imageSearchDelegate
            ?: if (appProperty == MNCAppProperty.Sas) error("imageSearchDelegate is missing") else null,
        // Critical error if missing: throw
        context = context ?: error("context is missing"),
        // The app's own property is never back-filled
        crossPropertyBackFill = (crossPropertyBackFill ?: emptyList()).filter { it != appProperty },
        customUserAgent = customUserAgent,
        httpClientConfiguration = httpClientConfiguration,
        imageLoader = imageLoader ?: error("imageLoader is missing"),
        // Application mandatory configuration: throw
        trackingDelegate = trackingDelegate ?: error("trackingDelegate is missing"),
        // Application mandatory configuration: throw
        likeDelegate = likeDelegate ?: error("likeDelegate is missing"),
        // Optional app level configurations
        moreButtonDelegate = moreButtonDelegate,
        appProperty = appProperty,
        spaceMap = getDefaultSpaceIdMap(appProperty).let { defaultMap ->
            mutableMapOf<MNCSpaceId, Long>().apply {
                // Defaults go in first so that any key also present in spaceIdMap takes the
                // caller's value.
                putAll(defaultMap)
                // A null spaceIdMap leaves the defaults for this appProperty unchanged.
                putAll(spaceIdMap ?: mapOf())
            }
        },
        suggestionDelegate = searchSuggestionDelegate,
        utherHostEnvironment = utherHostEnvironment,
        prismHostEnvironment = prismHostEnvironment,
        gqlHostEnvironment = gqlHostEnvironment,
        videoComponent = videoComponent
    )
}

/** Fill-up any missing params with defaults */
fun MonocleEnvironment.Params.setupMissingFields(): MonocleEnvironment.Params {

    // This fills the receiver in place and returns the same instance, so a later createConfig call
    // does not fail on the fields defaulted here.
    if (context == null) context = ContextRegistry.getApplicationContext()
    // appProperty must be settled before the Auction and Sas checks below, which compare against
    // it.
    if (appProperty == null) appProperty = MNCAppProperty.Yahoo
    // createConfig demands this delegate only for Auction, so only Auction gets a stub. All of its
    // methods do nothing, so the location callbacks are never invoked.
    if (metroExpressDelegate == null && appProperty == MNCAppProperty.Auction) {
        metroExpressDelegate = object : IMNCMetroExpressDelegate {
            override fun showFeeDetails(fragment: Fragment) {}
            override fun onUserLocationChanged(metroLocation: MNCMetroLocation) {}
            override fun loadPickerData(callback: IMNCMetroLocationGroupsCallback) {}
            override fun loadUserLocation(fragment: MNCSearchFragment, callback: IMNCMetroLocationCallback) {}
        }
    }
    // Sas is the only property for which createConfig requires an image search delegate.
    if (imageSearchDelegate == null && appProperty == MNCAppProperty.Sas) {
        imageSearchDelegate = object : IMNCImageSearchDelegate {
            override fun showProductItemPage(fragment: Fragment, item: MNCProduct) {}
        }
    }
    // The stub loads nothing and never calls the listener, so views keep whatever image they
    // already had.
    if (imageLoader == null) {
        imageLoader = object : IMNCImageLoader {
            override fun loadImage(imageUrl: String?, imageView: ImageView, listener: IMNCImageLoadingStatusListener?) {}

            override fun loadBlurredImage(
                imageUrl: String?,
                imageView: ImageView,
                radius: Int,
                sampling: Int,
                listener: IMNCImageLoadingStatusListener?
            ) {
            }
        }
    }
    // The stub drops every telemetry, duration, event and screen-view call.
    if (trackingDelegate == null) {
        trackingDelegate = object : IMNCTrackingDelegate {
            override fun logTelemetryEvent(eventName: String, parameters: Map<String, String>) {}

            override fun logEvent(
                eventName: String,
                spaceId: Long,
                isBeacon: Boolean,
                parameters: Map<String, Any>?,
                linkViews: List<Map<String, String>>?,
                screenName: String?
            ) {
            }

            override fun logDurationEvent(eventName: String, d: Long, parameters: Map<String, String>) {}

            override fun logScreenView(
                screen: String,
                spaceId: Long,
                isBeacon: Boolean,
                parameters: Map<String, Any>?,
                linkViews: List<Map<String, String>>?,
                refererScreenName: String?
            ) {
            }
        }
    }

    // The stub reports every target as not liked and never notifies the listener passed to
    // updateStatus.
    if (likeDelegate == null) {
        likeDelegate = object : IMNCLikeDelegate {
            override fun isLiked(target: Any): Boolean {
                return false
            }

            override fun updateStatus(
                target: Any,
                isLike: Boolean,
                listenerRef: WeakReference<IMNCLikeStatusListener>
            ) {
            }
        }
    }
    return this
}
